/*
 * Holds the login's cpf and senha; both are mutable and may be null.
 */
package belberex.com.lanrovel.data.models

data class LoginModel(var cpf: String?, var senha: String?)

package br.com.lanrovel.api.data.model.response

/**
 * Contact data of a CPF (api/UserData): where the reset e-mail and the SMS code go.
 */
data class UserData(
    var phone: String?,
    var email: String?
)

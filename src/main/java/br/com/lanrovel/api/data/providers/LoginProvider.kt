/*
 * Sends the login credentials as a LoginBody and reports the Login result asynchronously through
 * LoginCallback. A missing body or a network error becomes a failure message.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.requests.LoginBody
import br.com.lanrovel.api.data.model.response.Login
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginProvider {

    interface LoginCallback {
        fun onSuccess(login: Login)
        fun onFailure(message: String?)
    }

    /**
     * Both strings go into LoginBody unchanged, with no trimming or validation here.
     */
    fun setLogin(cpf: String, passoword: String, callback: LoginCallback) {
        //local variables
        val loginBody = LoginBody(cpf, passoword)

        // set login user
        val call = ApiServices.endpoints().loginUser(loginBody)
        call.enqueue(object : Callback<Login> {

            override fun onResponse(
                call: Call<Login>?,
                response: Response<Login>?
            ) {
                // The response is nullable in this override, so a null response passes a null
                // message to onFailure.
                response?.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(
                    response?.message()
                )
            }

            override fun onFailure(call: Call<Login>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
}

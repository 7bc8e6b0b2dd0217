/*
 * Sends password-recovery requests keyed by cpf. enviarEmail posts the cpf and returns a Forgot
 * result. redefinirSenha posts the cpf with a new password and its confirmation, and returns a
 * Message. Both run asynchronously through Retrofit's enqueue and report only through their
 * callback interfaces. A response without a body reaches onFailure with the HTTP message. A
 * transport error reaches onFailure with the throwable's message, and either message can be null.
 */
package br.com.lanrovel.api.data.providers

import android.content.Context
import br.com.lanrovel.api.data.model.requests.ForgotBody
import br.com.lanrovel.api.data.model.requests.RedefinirPassowordBody
import br.com.lanrovel.api.data.model.response.Forgot
import br.com.lanrovel.api.data.model.response.Message
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotProvider {

    interface ForgotEmailCallback {
        fun onSuccess(email: Forgot)
        fun onFailure(message: String?)
    }

    fun enviarEmail(
        context: Context,
        cpf: String, callback: ForgotEmailCallback
    ){
        // The cpf is wrapped alone in ForgotBody and sent as given, with no formatting or check
        // here.
        val call = ApiServices.endpoints().forgotEmail(ForgotBody(cpf))
        call.enqueue(object : Callback<Forgot> {
            // call and response are typed nullable, so a null response also routes to onFailure
            // with a null message.
            override fun onResponse(call: Call<Forgot>?, response: Response<Forgot>?) {
                response?.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response?.message())
            }

            override fun onFailure(call: Call<Forgot>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface ForgotCallback {
        fun onSuccess(sms: Message)
        fun onFailure(message: String?)
    }

    fun redefinirSenha(
        context: Context, cpf: String, newPassword: String, confirmPassword: String,
        callback: ForgotCallback){
        // This method does not compare newPassword with confirmPassword. Both are sent in
        // RedefinirPassowordBody after cpf, in that positional order.
        val call = ApiServices.endpoints().forgotRedefinir(RedefinirPassowordBody(cpf, newPassword, confirmPassword))
        call.enqueue(object : Callback<Message> {
            override fun onResponse(call: Call<Message>?, response: Response<Message>?) {
                response?.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response?.message())
            }

            override fun onFailure(call: Call<Message>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

}

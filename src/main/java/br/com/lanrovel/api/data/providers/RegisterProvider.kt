/*
 * Registers a user by packing eleven form values into a RegistrarBody and enqueuing one Retrofit
 * call, whose Resgistro result reaches RegisterCallback. Success needs a non-null body. Otherwise
 * the HTTP status message or the transport error message goes to onFailure.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.requests.RegistrarBody
import br.com.lanrovel.api.data.model.response.Resgistro
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterProvider {
    interface RegisterCallback {
        fun onSuccess(registro: Resgistro)
        fun onFailure(message: String?)
    }

    fun getRegistro(
        nometxt: String,
        sobrenometxt: String,
        emailtxt: String,
        cpftxt: String,
        telefonetxt: String,
        senhatxt: String,
        confsenhatxt: String,
        datatxt: String,
        ofertas: Boolean,
        checkTermo: Boolean,
        pushDeviceIds: String,
        callback: RegisterCallback
    ) {
        // Arguments are passed by position, so their order must match RegistrarBody's constructor.
        // The password and its confirmation are both sent, and they are not compared here.
        val registrarBody = RegistrarBody(
            nometxt,
            sobrenometxt,
            emailtxt,
            cpftxt,
            telefonetxt,
            senhatxt,
            confsenhatxt,
            datatxt,
            ofertas,
            checkTermo,
            pushDeviceIds
        )

        // set registro user
        val call = ApiServices.endpoints().registrarUser(registrarBody)
        call.enqueue(object : Callback<Resgistro> {

            override fun onResponse(
                call: Call<Resgistro>?,
                response: Response<Resgistro>?
            ) {
                // A null response or a null body falls through to onFailure, with a null message
                // when the response itself is null.
                response?.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(
                    response?.message()
                )
            }

            override fun onFailure(call: Call<Resgistro>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
}

/*
 * Wraps three SMS and phone calls to the remote API: sending an SMS to a phone number, checking a
 * token, and fetching UserData by a CPF. Each method enqueues one asynchronous Retrofit call and
 * reports through its own callback interface, treating a non-null body as success and anything
 * else as onFailure. No state is shared between the calls, so any order, such as sending before
 * validating, is the caller's to enforce.
 */
package br.com.lanrovel.api.data.providers

import android.content.Context
import br.com.lanrovel.api.data.model.response.Sms
import br.com.lanrovel.api.data.model.response.SmsValidate
import br.com.lanrovel.api.data.model.response.UserData
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SmsProvider {

    fun enviarSms(context: Context, phoneNumber:String, callback: SmsCallback) {
        // phoneNumber goes to the endpoint as given, with no formatting or checking here.
        ApiServices.endpoints().enviarSms(phoneNumber).enqueue(object : Callback<Sms> {
            override fun onResponse(
                call: Call<Sms>,
                response: Response<Sms>
            ) {
                response.body()?.let {
                    callback.onSuccess(it)
                }?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<Sms>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
    interface SmsCallback {
        fun onSuccess(sms: Sms)
        fun onFailure(message: String?)
    }

    fun validateSms(context: Context, token: String, callback: ValidadeCallback){
        // The token is forwarded unchanged, and if the server answers with an error status, body()
        // is null, so the result reaches onFailure with the status message rather than onSuccess.
        ApiServices.endpoints().verifcarSms(token).enqueue(object : Callback<SmsValidate>{
            override fun onResponse(call: Call<SmsValidate>, response: Response<SmsValidate>) {
                response.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<SmsValidate>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface ValidadeCallback {
        fun onSuccess(user: SmsValidate)
        fun onFailure(message: String?)
    }

    fun getPhone(context: Context, cpf: String, callback: PhoneCallback){
        ApiServices.endpoints().getPhone(cpf).enqueue(object : Callback<UserData>{
            override fun onResponse(call: Call<UserData>, response: Response<UserData>) {
                response.body()?.let {
                    callback.onSuccess(it)
                }?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<UserData>, t: Throwable?) {
                callback.onFailure(t?.message)
            }

        })
    }
    interface PhoneCallback {
        fun onSuccess(user: UserData)
        fun onFailure(message: String?)
    }
}

/*
 * Fetches a user by id and submits profile updates to the remote API, each as one asynchronous
 * Retrofit call with its own callback. A null response or a response without a body is reported
 * through onFailure, with a null message when the response itself is null.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.requests.UpdateUserBody
import br.com.lanrovel.api.data.model.response.UpdateUserResponse
import br.com.lanrovel.api.data.model.response.UserResponse
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserProvider {

    fun getUser(id:String, callback: GetUserCallback) {
        ApiServices.endpoints().getUser(id).enqueue(object : Callback<UserResponse> {
            override fun onResponse(call: Call<UserResponse>?, response: Response<UserResponse>?) {
                if (response != null) {
                    response.body()?.let {
                        callback.onSuccess(it)
                    } ?: callback.onFailure(response.message())
                } else {
                    callback.onFailure(null)
                }
            }

            override fun onFailure(call: Call<UserResponse>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    /**
     * All fields are sent together in a single UpdateUserBody. The arguments are passed by
     * position, so their order must match the body's constructor, and because most of them are
     * Strings, a swapped pair still compiles and sends the wrong data.
     */
    fun updatetUser(id:String, fistName:String, lastName: String, email: String, cpf:String, phone:String, password: String, confirmPassword: String, birthDate:String, allowsOffers: Boolean, pushDeviceIds:String, callback: UserUpdateCallback) {
        ApiServices.endpoints().updateUser(
            UpdateUserBody(id,fistName,lastName,email,cpf,phone,password,confirmPassword,birthDate,allowsOffers,pushDeviceIds)
        ).enqueue(object : Callback<UpdateUserResponse> {
            // A non-2xx status, such as a rejected update, leaves body() null, so the caller sees
            // the HTTP status message rather than any error body the server sent.
            override fun onResponse(call: Call<UpdateUserResponse>?, response: Response<UpdateUserResponse>?) {
                if (response != null) {
                    response.body()?.let {
                        callback.onSuccess(it)
                    } ?: callback.onFailure(response.message())
                } else {
                    callback.onFailure(null)
                }

            }

            override fun onFailure(call: Call<UpdateUserResponse>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface GetUserCallback {
        fun onSuccess(userResponse: UserResponse)
        fun onFailure(message: String?)
    }

    interface UserUpdateCallback {
        fun onSuccess(userResponse: UpdateUserResponse)
        fun onFailure(message: String?)
    }
}

/*
 * Loads the splash entries from the remote API as a list and hands them to a SplashCallback once
 * the asynchronous Retrofit call completes.
 */
package br.com.lanrovel.api.data.providers

import android.content.Context
import br.com.lanrovel.api.data.model.response.Splash
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashProvider {

    fun getSplash(context: Context, callback: SplashCallback){
        ApiServices.endpoints().getSplash().enqueue(object : Callback<List<Splash>>{
            override fun onResponse(call: Call<List<Splash>>, response: Response<List<Splash>>) {
                // An empty list is still a non-null body and goes to onSuccess, so only a missing
                // body or a transport error reaches onFailure.
                response.body()?.let {
                    callback.onSuccess(it)
                }?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<List<Splash>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }

        })
    }
    interface SplashCallback{
        fun onSuccess(splash: List<Splash>)
        fun onFailure(message: String?)
    }
}

/*
 * Requests the privacy policy and a MinhaLe object, each as a single object rather than a list,
 * through enqueued Retrofit calls with a callback per request. Both methods share one rule: a
 * present body goes to onSuccess, while a null body or a transport failure goes to onFailure with
 * a message that may be null.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.response.MinhaLe
import br.com.lanrovel.api.data.model.response.PrivacyPolicy
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeProvider {
    interface LePolityCallback {
        fun onSuccess(privacyPolicy: PrivacyPolicy)
        fun onFailure(message: String?)
    }

    fun getPolity(callback: LePolityCallback) {
        val call: Call<PrivacyPolicy> = ApiServices.endpoints().getPrivacyPolicy()
        call.enqueue(object : Callback<PrivacyPolicy> {

            override fun onResponse(
                call: Call<PrivacyPolicy>,
                response: Response<PrivacyPolicy>
            ) {
                // A non-2xx response has a null body here, so the HTTP status message becomes the
                // failure text.
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<PrivacyPolicy>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface MinhaLeCallback {
        fun onSuccess(minhale: MinhaLe)
        fun onFailure(message: String?)
    }

    /**
     * Every call sends a new request, and nothing is cached, so repeated calls reach the endpoint
     * again.
     */
    fun getMinhaLe(callback: MinhaLeCallback) {
        val call: Call<MinhaLe> = ApiServices.endpoints().getMinhaLe()
        call.enqueue(object : Callback<MinhaLe> {

            override fun onResponse(
                call: Call<MinhaLe>,
                response: Response<MinhaLe>
            ) {
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<MinhaLe>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
}

/*
 * Looks up nearby stores by sending coordinates plus state and city in a LojasBody. The resulting
 * list goes to LojasProxCallback once the enqueued request completes.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.requests.LojasBody
import br.com.lanrovel.api.data.model.response.LojasProximas
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LojasProvider {

    interface LojasProxCallback {
        fun onSuccess(lojas: List<LojasProximas>)
        fun onFailure(message: String?)
    }

    fun getLojasProx(
        lat: Double,
        lng: Double,
        state: String,
        city: String,
        callback: LojasProxCallback
    ) {
        // All four values are sent as given; nothing here checks coordinate ranges or empty state
        // and city strings.
        val call: Call<List<LojasProximas>> =
            ApiServices.endpoints().getLojasLocation(LojasBody(lat, lng, state, city))
        call.enqueue(object : Callback<List<LojasProximas>> {

            override fun onResponse(
                call: Call<List<LojasProximas>>,
                response: Response<List<LojasProximas>>
            ) {
                // An empty list still counts as success. Only a null body, as on an HTTP error, is
                // reported as failure.
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<List<LojasProximas>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
}

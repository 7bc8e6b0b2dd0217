/*
 * Loads Encartes from the API, either the whole list or one entry by id, and reports each result
 * to a caller-supplied callback. Both methods enqueue asynchronous Retrofit calls and return
 * immediately. They share one mapping: a non-null body goes to onSuccess. A null body goes to
 * onFailure with the HTTP message. A thrown error goes to onFailure with its possibly null
 * message.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.response.Encartes
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EncarteProvider {

    interface EncarteCallback {
        fun onSuccess(encartes: List<Encartes>)
        fun onFailure(message: String?)
    }

    fun getEncartes(callback: EncarteCallback) {
        val call = ApiServices.endpoints().getEncartes()
        call.enqueue(object : Callback<List<Encartes>> {
            override fun onResponse(call: Call<List<Encartes>>, response: Response<List<Encartes>>) {
                // An empty list from the server is a non-null body and is delivered through
                // onSuccess, not onFailure.
                response.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<List<Encartes>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface EncarteDetailsCallback {
        fun onSuccess(encartes: Encartes)
        fun onFailure(message: String?)
    }

    /**
     * The id goes to getEncarteDetails unchanged. This method does no checks on it, so an empty or
     * unknown id is left to the server's reply.
     */
    fun getDetailsEncartes(id: String, callback: EncarteDetailsCallback) {
        val call = ApiServices.endpoints().getEncarteDetails(id)
        call.enqueue(object : Callback<Encartes> {
            override fun onResponse(call: Call<Encartes>, response: Response<Encartes>) {
                response.body()?.let {
                    callback.onSuccess(it)
                } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<Encartes>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

}

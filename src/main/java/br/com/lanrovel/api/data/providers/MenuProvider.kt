/*
 * Loads the menu list with one enqueued Retrofit request and hands it to MenuCallback. A null body
 * or a transport error goes to onFailure instead.
 */
package br.com.lanrovel.api.data.providers

import android.content.Context
import br.com.lanrovel.api.data.model.response.Menu
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuProvider {
    interface MenuCallback {
        fun onSuccess(menu: List<Menu>)
        fun onFailure(message: String?)
    }

    fun getMenu(context: Context, callback: MenuCallback) {
        val call: Call<List<Menu>> = ApiServices.endpoints().getMenu()
        call.enqueue(object : Callback<List<Menu>> {

            override fun onResponse(
                call: Call<List<Menu>>,
                response: Response<List<Menu>>
            ) {
                // As in the other providers, an HTTP error yields a null body, so
                // response.message() becomes the failure text.
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<List<Menu>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
}

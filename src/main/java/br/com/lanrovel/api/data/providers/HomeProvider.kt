/*
 * Fetches three lists (social-media entries, static banners and footer banners), each through its
 * own asynchronous Retrofit request and its own callback interface. Every method follows the same
 * path: it builds the call from ApiServices.endpoints(), enqueues it, then maps the outcome to
 * exactly one of onSuccess or onFailure. No state is kept between requests, so the three methods
 * can be called in any order or at the same time.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.response.FooterBanner
import br.com.lanrovel.api.data.model.response.Social
import br.com.lanrovel.api.data.model.response.StaticBanner
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeProvider {
    /**
     * Each request ends in exactly one of these two calls, and the failure message may be null.
     */
    interface SocialCallback {
        fun onSuccess(response: List<Social>)
        fun onFailure(message: String?)
    }

    fun getSocialMedia(callback: SocialCallback) {
        val call: Call<List<Social>> = ApiServices.endpoints().getSocialMedia()
        call.enqueue(object : Callback<List<Social>> {

            override fun onResponse(
                call: Call<List<Social>>,
                response: Response<List<Social>>
            ) {
                // Retrofit leaves body() null for non-2xx responses, so an HTTP error reaches
                // onFailure with the status message; the error body is never read.
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            // Transport errors such as a lost connection land here, and the throwable's message
            // may be null.
            override fun onFailure(call: Call<List<Social>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })

    }

    interface StaticBannerCallback {
        fun onSuccess(response: List<StaticBanner>)
        fun onFailure(message: String?)
    }

    /**
     * Works the same way as getSocialMedia. An empty list from the server still goes to onSuccess;
     * only a null body counts as failure.
     */
    fun getStaticBanner(callback: StaticBannerCallback) {
        val call: Call<List<StaticBanner>> = ApiServices.endpoints().getStaticBanner()
        call.enqueue(object : Callback<List<StaticBanner>> {

            override fun onResponse(
                call: Call<List<StaticBanner>>,
                response: Response<List<StaticBanner>>
            ) {
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<List<StaticBanner>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface FooterBannerCallback {
        fun onSuccess(response: List<FooterBanner>)
        fun onFailure(message: String?)
    }

    fun getFooterBanner(callback: FooterBannerCallback) {
        val call: Call<List<FooterBanner>> = ApiServices.endpoints().getFooterBanner()
        call.enqueue(object : Callback<List<FooterBanner>> {

            override fun onResponse(
                call: Call<List<FooterBanner>>,
                response: Response<List<FooterBanner>>
            ) {
                response.body()?.let { callback.onSuccess(it) } ?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<List<FooterBanner>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }
}

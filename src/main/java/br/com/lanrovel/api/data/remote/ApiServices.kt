/*
 * Builds one Retrofit client when the object is first used, with Gson conversion and basic HTTP
 * logging over OkHttp, from AppConstants.BASE_URL. endpoints() turns that client into Endpoints
 * proxies.
 */
package br.com.lanrovel.api.data.remote

import br.com.lanrovel.api.util.AppConstants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServices {
    private val client = run {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so ".../v2" becomes
        // ".../v2/" and "api/Login" resolves beneath v2.
        val baseUrl = if (AppConstants.BASE_URL.endsWith("/")) {
            AppConstants.BASE_URL
        } else {
            "${AppConstants.BASE_URL}/"
        }

        // Request and response bodies carry passwords, so only request/response lines are logged
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()

        Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
    }

    /**
     * Each call creates a new proxy, but every proxy shares this one client.
     */
    fun endpoints() : Endpoints = client.create(Endpoints::class.java)
}

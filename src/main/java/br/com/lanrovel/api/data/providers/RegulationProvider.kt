/*
 * Fetches three read-only documents from the remote API: terms of use, privacy policy and a
 * RegulamentoMinhaLe document. Each has its own asynchronous Retrofit call and its own callback
 * interface. The class holds no state, so every call issues a fresh request, and each call ends in
 * exactly one of onSuccess or onFailure. A present response body counts as success, while an empty
 * body or a transport failure both end in onFailure with a message that may be null.
 */
package br.com.lanrovel.api.data.providers

import android.content.Context
import br.com.lanrovel.api.data.model.response.PrivacyPolicy
import br.com.lanrovel.api.data.model.response.RegulamentoMinhaLe
import br.com.lanrovel.api.data.model.response.TermsOfUse
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegulationProvider {

    /**
     * enqueue returns at once and the result arrives later through the callback, so callers must
     * not expect the terms to be ready when this method returns.
     */
    fun getTermsOfUse(context:Context, callback:TermsCallback){
        ApiServices.endpoints().getTermsOfUse().enqueue(object :Callback<TermsOfUse>{
            override fun onResponse(call: Call<TermsOfUse>, response: Response<TermsOfUse>) {
                // let returns the Unit from onSuccess, which is non-null, so the elvis branch runs
                // only when body() is null, for example on a non-2xx status, and then the HTTP
                // status message is passed instead.
                response.body()?.let {
                    callback.onSuccess(it)
                }?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<TermsOfUse>, t: Throwable?) {
                // Network and conversion errors land here, and t may carry no message, so
                // onFailure can receive null.
                callback.onFailure(t?.message)
            }

        })

    }

    fun getPolity(context: Context, callback: PolityCallback){
        ApiServices.endpoints().getPrivacyPolicy().enqueue(object :Callback<PrivacyPolicy>{
            override fun onResponse(call: Call<PrivacyPolicy>, response: Response<PrivacyPolicy>) {
                response.body()?.let {
                    callback.onSuccess(it)
                }?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<PrivacyPolicy>, t: Throwable?) {
                callback.onFailure(t?.message)
            }

        })
    }
    fun getMinhaLe(context: Context, callback: MinhaLeCallback){
        ApiServices.endpoints().getTermsMinhaLe().enqueue(object :Callback<RegulamentoMinhaLe>{
            override fun onResponse(call: Call<RegulamentoMinhaLe>, response: Response<RegulamentoMinhaLe>) {
                response.body()?.let {
                    callback.onSuccess(it)
                }?: callback.onFailure(response.message())
            }

            override fun onFailure(call: Call<RegulamentoMinhaLe>, t: Throwable?) {
                callback.onFailure(t?.message)
            }

        })
    }

    interface TermsCallback{
        fun onSuccess(termsOfUse: TermsOfUse)
        fun onFailure(message: String?)
    }
    interface PolityCallback{
        fun onSuccess(privacyPolicy: PrivacyPolicy)
        fun onFailure(message: String?)
    }
    interface MinhaLeCallback{
        fun onSuccess(minhaLe: RegulamentoMinhaLe)
        fun onFailure(message: String?)
    }
}

/*
 * Reads and records a user's acceptance of the terms of use through two API calls keyed by a
 * credential string. Both report a TermsOfUseAccepted result through the same callback interface.
 * The calls are asynchronous and independent, so setting acceptance and then reading it back
 * requires waiting for the first callback before starting the second.
 */
package br.com.lanrovel.api.data.providers

import br.com.lanrovel.api.data.model.response.TermsOfUseAccepted
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TermsOfUseProvider {

    fun getTermsOfUse(credential: String, callback: TermsOfUseAcceptedCallback) {
        ApiServices.endpoints().getTermsOfUseAccepted(credential).enqueue(object : Callback<TermsOfUseAccepted> {
            override fun onResponse(call: Call<TermsOfUseAccepted>?, response: Response<TermsOfUseAccepted>?) {
                // The callback signature allows a null response, and in that case there is no
                // status message to report, so onFailure gets null.
                if (response != null) {
                    response.body()?.let {
                        callback.onSuccess(it)
                    } ?: callback.onFailure(response.message())
                } else {
                    callback.onFailure(null)
                }
            }

            override fun onFailure(call: Call<TermsOfUseAccepted>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    fun setTermsOfUse(credential: String, callback: TermsOfUseAcceptedCallback) {
        // Result handling matches getTermsOfUse, but this endpoint writes the acceptance for the
        // credential.
        ApiServices.endpoints().setTermsOfUseAccepted(credential).enqueue(object : Callback<TermsOfUseAccepted> {
            override fun onResponse(call: Call<TermsOfUseAccepted>?, response: Response<TermsOfUseAccepted>?) {
                if (response != null) {
                    response.body()?.let {
                        callback.onSuccess(it)
                    } ?: callback.onFailure(response.message())
                } else {
                    callback.onFailure(null)
                }
            }

            override fun onFailure(call: Call<TermsOfUseAccepted>?, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    interface TermsOfUseAcceptedCallback {
        fun onSuccess(termsOfUseAccepted: TermsOfUseAccepted)
        fun onFailure(message: String?)
    }
}

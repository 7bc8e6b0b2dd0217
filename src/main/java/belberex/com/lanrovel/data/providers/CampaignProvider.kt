/*
 * Wraps asynchronous Retrofit calls for campaigns and coupons and passes each result to a listener
 * the caller supplies. Each public method enqueues one request on ApiServices.endpoints() and
 * returns at once; the result arrives later through the matching nested callback interface. A
 * response with a body goes to onSuccess. A missing body sends the response's message to
 * onFailure, and a transport error sends the throwable's message, which may be null. Only the two
 * campaign lookups change the data, by dropping closed campaigns through filterCampaign, and the
 * class holds no fields.
 */
package belberex.com.lanrovel.data.providers

import br.com.lanrovel.api.data.model.response.CampaignActive
import br.com.lanrovel.api.data.model.response.CouponActive
import br.com.lanrovel.api.data.model.response.CouponActiveAll
import br.com.lanrovel.api.data.model.response.CouponAtivo
import br.com.lanrovel.api.data.model.response.CouponHistorico
import br.com.lanrovel.api.data.remote.ApiServices
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CampaignProvider {

    /**
     * Fetches campaigns for the given cpf and gives the caller only those whose status is not
     * CLOSED.
     */
    fun getCampaign(cpf: String, callback: CouponCallback) {
        ApiServices.endpoints().getCampaign(cpf).enqueue(object : Callback<List<CampaignActive>> {
            override fun onResponse(
                call: Call<List<CampaignActive>>,
                response: Response<List<CampaignActive>>
            ) {
                // Retrofit leaves the body null for non-2xx responses, so that case reports the
                // HTTP status message instead of data.
                val data = response.body()
                if (data != null) {
                    val campaigns = filterCampaign(data)
                    callback.onSuccess(campaigns)
                } else {
                    callback.onFailure(response.message())
                }
            }

            // Called for network or conversion errors; t may be null here, and then the caller
            // receives a null message.
            override fun onFailure(call: Call<List<CampaignActive>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    /**
     * Same flow as getCampaign, including the CLOSED filter, but it calls the getCampaignCPF
     * endpoint.
     */
    fun getCampaignCPF(cpf: String, callback: CouponCallback) {
        ApiServices.endpoints().getCampaignCPF(cpf).enqueue(object : Callback<List<CampaignActive>> {
            override fun onResponse(
                call: Call<List<CampaignActive>>,
                response: Response<List<CampaignActive>>
            ) {
                val data = response.body()
                if (data != null) {
                    val campaigns = filterCampaign(data)
                    callback.onSuccess(campaigns)
                } else {
                    callback.onFailure(response.message())
                }
            }

            override fun onFailure(call: Call<List<CampaignActive>>, t: Throwable?) {
                callback.onFailure(t?.message)
            }
        })
    }

    /**
     * Builds a new list in the same order and drops entries whose campaign status is exactly
     * CLOSED. A null campaign or a null status gives null, which does not equal CLOSED, so such
     * entries are kept. For statuses OPEN, CLOSED and null, the result holds the first and third
     * entries. An empty input returns an empty list.
     */
    private fun filterCampaign(campaign: List<CampaignActive>): List<CampaignActive> {

        var listCampaign = ArrayList<CampaignActive>()
        for (i in campaign) {
            val status = i.campaign?.status
            if (status != "CLOSED") {
                listCampaign.add(i)
            }
        }
        return listCampaign

    }

    /**
     * Fetches every coupon for the user and passes the list on unfiltered.
     */
    fun getCouponAtivoAll(
        userId: String,
        callback: CouponAtivoAllCallback

    ) {
        ApiServices.endpoints().getCouponActiveAll(userId)
            .enqueue(object : Callback<List<CouponActiveAll>> {
                override fun onResponse(
                    call: Call<List<CouponActiveAll>>,
                    response: Response<List<CouponActiveAll>>
                ) {
                    val data = response.body()
                    if (data != null) {
                        callback.onSuccess(data)
                    } else {
                        callback.onFailure(response.message())
                    }
                }

                override fun onFailure(call: Call<List<CouponActiveAll>>, t: Throwable?) {
                    callback.onFailure(t?.message)
                }
            })
    }

    /**
     * Looks up the single coupon for one campaign and user, with no filtering.
     */
    fun getCouponActive(
        idCampaignImported: String,
        userId: String,
        callback: CouponActiveCallback

    ) {
        ApiServices.endpoints().getCouponActive(idCampaignImported, userId)
            .enqueue(object : Callback<CouponActive> {
                override fun onResponse(
                    call: Call<CouponActive>,
                    response: Response<CouponActive>
                ) {
                    val data = response.body()
                    if (data != null) {
                        callback.onSuccess(data)
                    } else {
                        callback.onFailure(response.message())
                    }
                }

                override fun onFailure(call: Call<CouponActive>, t: Throwable?) {
                    callback.onFailure(t?.message)
                }
            })
    }


    /**
     * Sends the activation request for the campaign and user and passes the server's CouponAtivo
     * result to the callback.
     */
    fun setCouponActive(
        idCampaignImported: String,
        userId: String,
        callback: CouponActiveTrueCallback
    ) {
        ApiServices.endpoints().setCouponActive(idCampaignImported, userId)
            .enqueue(object : Callback<CouponAtivo> {
                override fun onResponse(
                    call: Call<CouponAtivo>,
                    response: Response<CouponAtivo>
                ) {
                    val data = response.body()
                    if (data != null) {
                        callback.onSuccess(data)
                    } else {
                        callback.onFailure(response.message())
                    }
                }

                override fun onFailure(call: Call<CouponAtivo>, t: Throwable?) {
                    callback.onFailure(t?.message)
                }
            })
    }

    /**
     * Fetches the user's coupon history and passes it on as returned.
     */
    fun getCouponHistorico(
        userId: String,
        callback: CouponHistoricoCallback
    ) {
        ApiServices.endpoints().getCouponHistory(userId)
            .enqueue(object : Callback<List<CouponHistorico>> {
                override fun onResponse(
                    call: Call<List<CouponHistorico>>,
                    response: Response<List<CouponHistorico>>
                ) {
                    val data = response.body()
                    if (data != null) {
                        callback.onSuccess(data)
                    } else {
                        callback.onFailure(response.message())
                    }
                }

                override fun onFailure(call: Call<List<CouponHistorico>>, t: Throwable?) {
                    callback.onFailure(t?.message)
                }
            })
    }

    /**
     * Each interface pairs a typed onSuccess with onFailure(message). One of the two is called per
     * request, on Retrofit's callback executor, which on Android is the main thread by default.
     */
    interface CouponCallback {
        fun onSuccess(campaign: List<CampaignActive>)
        fun onFailure(message: String?)
    }

    interface CouponAtivoAllCallback {
        fun onSuccess(campaign: List<CouponActiveAll>)
        fun onFailure(message: String?)
    }

    interface CouponActiveCallback {
        fun onSuccess(coupon: CouponActive)
        fun onFailure(message: String?)
    }

    interface CouponActiveTrueCallback {
        fun onSuccess(coupon: CouponAtivo)
        fun onFailure(message: String?)
    }

    interface CouponHistoricoCallback {
        fun onSuccess(campaign: List<CouponHistorico>)
        fun onFailure(message: String?)
    }
}

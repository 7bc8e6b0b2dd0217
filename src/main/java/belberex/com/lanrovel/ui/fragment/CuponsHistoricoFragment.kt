/*
 * Fetches the user's coupon history through CampaignProvider and shows it in a RecyclerView beside
 * the total amount saved, formatted in Brazilian reais. onCreateView wires the views and the
 * session, then request checks connectivity and callService sends the session credential. A
 * successful callback hands the list to showViewCoupon, while failure, an exception or no
 * connection only hides the progress bar. The RecyclerView and coupon list sit in the companion,
 * so every instance of the fragment shares them.
 */
package belberex.com.lanrovel.ui.fragment

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.CouponHistorico

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.data.providers.CampaignProvider
import belberex.com.lanrovel.ui.adapter.CouponHistoricoAdapter
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet

import java.text.NumberFormat
import java.util.Locale

class CuponsHistoricoFragment : Fragment() {
    private var adapterCoupon: CouponHistoricoAdapter? = null
    private var leSession: LeSessionManager? = null
    private var progressBar: ProgressBar? = null

    companion object {
        var cupomlists: RecyclerView? = null
        /**
         * Assigned only in showViewCoupon; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var coupon: ArrayList<CouponHistorico>
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_cupons_historico, container, false);
        cupomlists = root.findViewById(R.id.cupomlistHistorico)
        // Created before setViews because callService reads its credential.
        this.leSession = LeSessionManager(activity)
        // Must be set before request runs, since showProgress dereferences it with !!.
        this.progressBar = root.findViewById(R.id.pbProgressoCuponsHistory) as ProgressBar
        setViews()
        setListeners()
        return root
    }

    private fun setListeners() {
    }

    private fun setViews() {
        request()
    }

    private fun callService() {
        val campaignProvider = CampaignProvider()
        // Exceptions raised while the call is issued hide the progress bar and show the generic
        // error dialog.
        try {
            campaignProvider.getCouponHistorico(leSession?.credential.toString(), object : CampaignProvider.CouponHistoricoCallback {
                override fun onSuccess(campaign: List<CouponHistorico>) {
                    showViewCoupon(campaign)
                }

                override fun onFailure(message: String?) {
                    // The message is ignored; neither the list nor the empty placeholder changes.
                    showProgress(false)
                }
            })
        } catch (e: Exception) {
            showProgress(false)
            DialogService.showMessageError(activity)
        }
    }

    private fun request() {
        val leInternet = LeInternet(activity)
        // Without connectivity no request is made, and the screen is left with its progress bar
        // hidden.
        if (leInternet.internetStatus) {
            callService()
        } else {
            showProgress(false)
        }
    }

    private fun populateCoupon(coupons: List<CouponHistorico>): ArrayList<CouponHistorico> {
        val list = ArrayList<CouponHistorico>()
        list.addAll(coupons)
        return list

    }

    private fun showViewCoupon(campaign: List<CouponHistorico>?) {
        showProgress(false)
        try {
            // A null list throws here and is only logged; the !! below then throws too and the
            // error dialog appears.
            if (campaign!!.isNotEmpty()) {

                view!!.findViewById<ConstraintLayout>(R.id.item_lista_vazia).visibility = View.GONE
                view!!.findViewById<ConstraintLayout>(R.id.item_list).visibility = View.VISIBLE
            } else {
                view!!.findViewById<ConstraintLayout>(R.id.item_lista_vazia).visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.item_list).visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.d("showViewCoupon", e.toString())
        }


        try {
            var resultado = 0
            // populateCoupon copies the response into a new ArrayList to match the companion's
            // type.
            coupon = populateCoupon(campaign!!)
            // Total amount saved across all coupons
            for (i in 0 until coupon.size) {
                // A null valueSaved throws here and the catch shows the error dialog; for values
                // 10 and 25, resultado becomes 35.
                resultado += coupon[i].valueSaved!!
            }
            val defaultCurrency = NumberFormat.getCurrencyInstance(java.util.Locale("pt", "BR"))

            val tvTotalValor = view!!.findViewById<TextView>(R.id.tv_valor)
            // The integer total is formatted as pt-BR currency, so 35 displays as R$ 35,00.
            tvTotalValor.text = defaultCurrency.format(resultado.toDouble())
            adapterCoupon = CouponHistoricoAdapter(coupon, activity)
            cupomlists!!.adapter = adapterCoupon
            // The adapter and the vertical layout manager are rebuilt each time a result arrives.
            cupomlists!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        } catch (e: Exception) {
            // A failure while showing the dialog is swallowed, so this method does not throw from
            // here.
            try {
                DialogService.showMessageError(activity)
            } catch (e: Exception) {
            }
        }
    }

    private fun showProgress(show: Boolean) {
        progressBar!!.visibility = if (show) View.VISIBLE else View.GONE
    }
}

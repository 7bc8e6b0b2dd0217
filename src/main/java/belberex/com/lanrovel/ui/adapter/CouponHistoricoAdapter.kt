/*
 * Shows coupon history in a RecyclerView the same way the active-coupon adapter does, but inflates
 * row_campaign_layout_historico and reads each row from the coupon of a CouponHistorico. For each
 * position, onBindViewHolder passes the entry and the adapter's context to ViewHolder.bindItems.
 * That method finds the four views, loads the card image through Picasso, formats the start and
 * end dates, and colours the start of the name.
 */
package belberex.com.lanrovel.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.CouponHistorico

import com.squareup.picasso.Picasso

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.StringUtils

class CouponHistoricoAdapter(private val cupons: ArrayList<CouponHistorico>, private val context: Context) : RecyclerView.Adapter<CouponHistoricoAdapter.ViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_campaign_layout_historico, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: CouponHistoricoAdapter.ViewHolder, position: Int) {
        holder.bindItems(context, cupons[position])
    }

    override fun getItemCount() = cupons.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindItems(context: Context, cupons: CouponHistorico) {

            // As in the active-coupon row, tv_name comes from the br.com.lanrovel R class while
            // the other ids use the app's R; if the layout lacks any of the four views, its cast
            // fails.
            val txtName    = itemView.findViewById(br.com.lanrovel.R.id.tv_name) as TextView
            val txtDateStart      = itemView.findViewById(R.id.valstart) as TextView
            val txtDateend        = itemView.findViewById(R.id.valend) as TextView
            val imgCampaign = itemView.findViewById(R.id.iv_product) as ImageView

            Picasso.get()
                .load(cupons.coupon?.imageNameCard)
                .fit()
                .transform(RoundedTransformation(10, 0))
                .placeholder(R.drawable.place_cupon)
                .error(R.drawable.error).into(imgCampaign)

            txtDateStart.text = cupons.coupon?.startDate?.let { StringUtils.mudarDateMobile(it, "") }
            txtDateend.text   = cupons.coupon?.endDate?.let { StringUtils.mudarDateMobile(it, "") }

            // Highlights the first 14 characters; falls back to the plain text if the name is missing or too short
            try {
                // For example, "Weekly discount deal" (20 characters) gets characters 0 to 13
                // coloured, while a 10-character name makes setSpan throw and the row shows
                // coupon.text instead.
                val s = SpannableString(cupons.coupon?.name)
                s.setSpan(ForegroundColorSpan(Color.parseColor("#ed1b2f")), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                txtName.text = s
            }catch (e: Exception) {
                txtName.text = cupons.coupon?.text
            }
        }
    }
}

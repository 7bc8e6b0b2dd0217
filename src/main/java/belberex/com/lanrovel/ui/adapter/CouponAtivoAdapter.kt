/*
 * Shows active coupons in a RecyclerView, filling each row_campaign_layout_ativo row from the
 * campaign of one CouponActiveAll. Each row gets a Picasso card image, start and end dates passed
 * through StringUtils.mudarDateMobile, and a name whose first 14 characters are coloured. The
 * adapter keeps the caller's list and its own context, and hands both to ViewHolder.bindItems for
 * each position, so the list's size and order decide the rows.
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

import br.com.lanrovel.api.data.model.response.CouponActiveAll

import com.squareup.picasso.Picasso

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.StringUtils

/**
 * The list is held by reference, not copied, so after the caller changes it this adapter needs a
 * notify call before the rows match.
 */
class CouponAtivoAdapter(private val cupons: ArrayList<CouponActiveAll>, private val context: Context) : RecyclerView.Adapter<CouponAtivoAdapter.ViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponAtivoAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_campaign_layout_ativo, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: CouponAtivoAdapter.ViewHolder, position: Int) {
        holder.bindItems(context, cupons[position])
    }

    override fun getItemCount() = cupons.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindItems(context: Context, cupons: CouponActiveAll) {

            // tv_name resolves through the br.com.lanrovel R class, unlike the other ids; the row
            // layout must contain all four.
            val txtName    = itemView.findViewById(br.com.lanrovel.R.id.tv_name) as TextView
            val txtDateStart      = itemView.findViewById(R.id.valstart) as TextView
            val txtDateend        = itemView.findViewById(R.id.valend) as TextView
            val imgCampaign = itemView.findViewById(R.id.iv_product) as ImageView

            // CornerType.TOP is passed here, unlike the two-argument call in the history adapter;
            // the placeholder shows while loading and the error drawable if the load fails.
            Picasso.get()
                .load(cupons.campaign?.imageNameCard)
                .fit()
                .transform(RoundedTransformation(10, 0, RoundedTransformation.CornerType.TOP))
                .placeholder(R.drawable.place_cupon)
                .error(R.drawable.error).into(imgCampaign)

            // A missing campaign or date sets the text to null, which a TextView shows as empty,
            // so a recycled row never keeps the previous coupon's date.
            txtDateStart.text = cupons.campaign?.startDate?.let { StringUtils.mudarDateMobile(it, "") }
            txtDateend.text   = cupons.campaign?.endDate?.let { StringUtils.mudarDateMobile(it, "") }

            // Highlights the first 14 characters; falls back to the plain text if the name is missing or too short
            try {
                val s = SpannableString(cupons.campaign?.name)
                s.setSpan(ForegroundColorSpan(Color.parseColor("#ed1b2f")), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                txtName.text = s
            }catch (e: Exception) {
                txtName.text = cupons.campaign?.text
            }
        }
    }
}

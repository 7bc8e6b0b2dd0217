/*
 * Shows footer banners in a RecyclerView, one pager_row_banners_button row per FooterBanner. While
 * Picasso loads a banner image a progress bar is visible, and it is hidden when the load succeeds
 * or fails. Tapping a banner logs a home_banner_rodape click event, then opens the banner's link
 * through OpenNetwork only when LeInternetDialog reports internetStatus true.
 */
package belberex.com.lanrovel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.FooterBanner

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.transformation.RoundedTransformation

import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.OpenNetwork

class FooterBannerAdapter(private val footerBanner: ArrayList<FooterBanner>, private val context: Context) : RecyclerView.Adapter<FooterBannerAdapter.ViewHolder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val v = LayoutInflater.from(parent.context).inflate(R.layout.pager_row_banners_button, parent, false)
		return ViewHolder(v)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.bindItems(footerBanner[position], context)
	}

	override fun getItemCount(): Int {
		return footerBanner.size
	}

	class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		fun bindItems(footerBanner: FooterBanner, context: Context) {

			val imgBanner: ImageView = itemView.findViewById(R.id.imageView)
			val imgBannerProgress: ProgressBar = itemView.findViewById(R.id.image_banner_progressBar)

			// The bar is made visible on every bind because a recycled row may have hidden it for
			// an earlier banner.
			imgBannerProgress.visibility = View.VISIBLE
			Picasso.get()
				.load(footerBanner.imageUrl)
				.fit()
				.transform(RoundedTransformation(10, 0))
				.error(R.drawable.error)
				.into(imgBanner, object : Callback {
				override fun onSuccess() {
					imgBannerProgress.visibility = View.GONE
				}
				override fun onError(e: Exception) {
					imgBannerProgress.visibility = View.GONE
				}
			})

			// The event is logged before the connection check, so taps made offline are still
			// recorded; when offline, or when the link is null, the tap does nothing further.
			imgBanner.setOnClickListener {

				LeTagIntegration().logEvents(context, "home_banner_rodape", "click")
				when (LeInternetDialog(context).internetStatus) {
					true -> {
						// The same link is passed as all three of openNetwork's first arguments.
						footerBanner.link?.let { link -> OpenNetwork.openNetwork(link, link, link, context) }
					}
					false -> {}
				}
			}
		}
	}
}

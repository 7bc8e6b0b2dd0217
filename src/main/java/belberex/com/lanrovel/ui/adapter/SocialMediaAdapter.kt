/*
 * An adapter that shows social network icons. Each icon loads its image through Picasso with a
 * rounding transformation and with placeholder and error drawables. On a tap, and only if
 * LeInternetDialog reports a connection and the item has a link, it logs an analytics click event
 * chosen by the network name in the link. It then opens the link through OpenNetwork.
 */
package belberex.com.lanrovel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.Social

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.transformation.RoundedTransformation
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.OpenNetwork

/**
 * Rows are inflated with parent.context, while the constructor's context is used for the
 * connectivity check, analytics and opening links.
 */
class SocialMediaAdapter (private val social: ArrayList<Social>, private val context: Context) : RecyclerView.Adapter<SocialMediaAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_social, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(context, social[position])
    }

    override fun getItemCount(): Int {
        return social.size
    }

    /**
     * It is nested, not inner, because the context and the item arrive as arguments.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(context: Context, social: Social) {
            val view = itemView.findViewById<CircleImageView>(R.id.image_social)
            // The listener is replaced on every bind, so a recycled icon opens the link of the
            // current item.
            view.setOnClickListener {
                if (LeInternetDialog(context).internetStatus && social.link != null) {
                    // The branches are checked in order. A link that contains both "facebook" and
                    // "youtube" logs only home_facebook. A link that matches none of them logs
                    // nothing but is still opened.
                    when {
                        social.link!!.contains("facebook") -> LeTagIntegration().logEvents(context, "home_facebook", "click")
                        social.link!!.contains("instagram") -> LeTagIntegration().logEvents(context, "home_instagram", "click")
                        social.link!!.contains("youtube") -> LeTagIntegration().logEvents(context, "home_youtube", "click")
                    }
                    // The same link is passed for all three URL arguments.
                    if (social.link != null) OpenNetwork.openNetwork(
                        social.link!!, social.link!!, social.link!!, context
                    )
                }
            }
            // fit() sizes the image to the view's measured bounds, so Picasso waits for layout
            // before it decodes the image.
            Picasso.get()
                .load(social.imageUrl)
                .fit()
                .transform(RoundedTransformation(10, 0))
                .placeholder(R.drawable.place_social).error(R.drawable.error).into(view)
        }
    }

}

/*
 * Wraps a ViewPager that fills this FrameLayout. Each call to setImageList installs a new
 * PagerAdapter. Its pages are plain ImageViews loaded by Picasso, and every page shares the
 * caller's list and ProgressBar. The click listener field is read only when a page is tapped, so
 * setItemClickListener can be called before or after setImageList.
 */
package belberex.com.lanrovel.data.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import br.com.lanrovel.api.data.model.response.StaticBanner

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.interfaces.ItemClickListener

/**
 * A slider of banner images: one page per banner, swiped by the user. The progress bar given with
 * the list is hidden once the first image has loaded, and a tap reports the banner's position.
 */
open class LeImageSliderBanner(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private var itemClickListener: ItemClickListener? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImageList(banners: ArrayList<StaticBanner>, progressBar: ProgressBar) {
        // An empty list creates no page, so no Picasso callback would ever run; the bar is hidden
        // here instead.
        if (banners.isEmpty()) progressBar.visibility = View.GONE
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = banners.size

            // instantiateItem returns the ImageView itself as the page key, so a reference
            // comparison is enough.
            override fun isViewFromObject(view: View, page: Any) = view == page

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setOnClickListener { itemClickListener?.onItemSelected(position) }
                // Success and failure both hide the bar, so it disappears when the first page
                // finishes either way; a failed load shows R.drawable.error.
                Picasso.get().load(banners[position].imageUrl).error(R.drawable.error).into(image, object : Callback {
                    override fun onSuccess() {
                        progressBar.visibility = View.GONE
                    }

                    override fun onError(e: Exception?) {
                        progressBar.visibility = View.GONE
                    }
                })
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
                // The page key is the ImageView added in instantiateItem, so it can be removed as
                // a View.
                container.removeView(page as View)
            }
        }
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }
}

/*
 * Builds the home screen. onCreateView inflates the layout, keeps its sliders and lists in
 * nullable fields, wires a chip group that switches among three offer panels plus a store-locator
 * click, then calls request. request and onResume each check connectivity before starting provider
 * calls. Their success callbacks pass the returned lists to the showView methods, which set
 * adapters or slider images on those fields. The coupon campaign is requested by both callService
 * and callServiceCupom, so on first display it is fetched from onCreateView and again from
 * onResume. onFailure callbacks do nothing; only exceptions thrown out of the provider calls
 * themselves show the error dialog.
 */
package belberex.com.lanrovel.ui.fragment

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lanrovel.api.data.model.response.CampaignActive
import br.com.lanrovel.api.data.model.response.FooterBanner
import br.com.lanrovel.api.data.model.response.Social
import br.com.lanrovel.api.data.model.response.StaticBanner
import br.com.lanrovel.api.data.providers.HomeProvider

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.component.LeImageSliderBanner
import belberex.com.lanrovel.data.component.LeImageSliderClubeMinhaLe
import belberex.com.lanrovel.data.component.LeImageSliderOfertas
import belberex.com.lanrovel.data.interfaces.ItemClickListener
import belberex.com.lanrovel.data.models.LeCuponsModel
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.data.providers.CampaignProvider
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.maps.ActivityMaps
import belberex.com.lanrovel.ui.adapter.FooterBannerAdapter
import belberex.com.lanrovel.ui.adapter.LeCuponsAdapter
import belberex.com.lanrovel.ui.adapter.SocialMediaAdapter
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.OpenNetwork

class HomeFragment : Fragment() {
    /**
     * View references filled in onCreateView; the showView methods reach them through safe calls,
     * so before inflation those calls change nothing.
     */
    private var imageSliderBanner: LeImageSliderBanner? = null
    private var imageSliderOfertas: LeImageSliderOfertas? = null
    private var imageSliderClubeMinhaLe: LeImageSliderClubeMinhaLe? = null
    private var imageSliderProgress: ProgressBar? = null
    private var recyclerViewBanners: RecyclerView? = null
    private var recyclerSocial: RecyclerView? = null
    private var imageSliderCupons: RecyclerView? = null
    private var leSession: LeSessionManager? = null
    private var chipGroup: ChipGroup? = null
    private var localizar: ConstraintLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // The session's credential is what both coupon requests send, turned into a string; a null
        // session or credential becomes the text "null".
        leSession = LeSessionManager(activity)
        chipGroup = view.findViewById(R.id.chipGroup)
        localizar = view.findViewById(R.id.loja_item)
        imageSliderCupons = view.findViewById(R.id.image_slider_cupons)
        imageSliderBanner = view.findViewById(R.id.image_slider_banner)
        imageSliderOfertas = view.findViewById(R.id.image_slider_ofertas)
        imageSliderClubeMinhaLe = view.findViewById(R.id.image_slider_clube)
        imageSliderProgress = view.findViewById(R.id.image_slider_progressBar)
        recyclerViewBanners = view.findViewById(R.id.recyclerViewBanners)
        recyclerSocial = view.findViewById(R.id.list_social)

        // When the check is cleared, checkedId is View.NO_ID, findViewById returns null, and the
        // null check leaves every panel as it was.
        chipGroup?.setOnCheckedChangeListener { _, checkedId ->
            val chip = view.findViewById<Chip>(checkedId)
            if (chip != null) {
                // Panels are chosen by comparing the chip's label with string resources, so a
                // label that matches none of the three leaves visibility unchanged. A match leaves
                // exactly one panel visible.
                if (chip.text == getString(R.string.text_ofertas_dia)) {
                    imageSliderClubeMinhaLe?.visibility = View.GONE
                    imageSliderCupons?.visibility = View.GONE
                    imageSliderOfertas?.visibility = View.VISIBLE
                } else if (chip.text == getString(R.string.text_clube)) {
                    imageSliderClubeMinhaLe?.visibility = View.VISIBLE
                    imageSliderCupons?.visibility = View.GONE
                    imageSliderOfertas?.visibility = View.GONE
                } else if (chip.text == getString(R.string.text_cupons)) {
                    imageSliderClubeMinhaLe?.visibility = View.GONE
                    imageSliderOfertas?.visibility = View.GONE
                    imageSliderCupons?.visibility = View.VISIBLE
                }
            }
        }

        // Relies on fragment_home containing loja_item.
        localizar!!.setOnClickListener {
            val context: Context = activity
            // Offline, the click does nothing further here.
            if (LeInternetDialog(context).internetStatus) {
                // Casts the host to ActivityMain, so this click assumes that activity hosts the
                // fragment. When permissions are missing they are only requested, and the user
                // must tap again to open the map.
                if (!(activity as ActivityMain).checkPermissions()) {
                    (activity as ActivityMain).requestPermissions()
                } else {
                    // The event is logged only on the path that actually opens the map.
                    LeTagIntegration().logEvents(
                        activity.applicationContext,
                        "home_localizar_lojas",
                        "click"
                    )
                    startActivity(Intent(activity, ActivityMaps::class.java))
                }
            }
        }
        // Runs after every field above is set, because the callbacks write into those views.
        request()
        return view
    }

    /**
     * Sends the same coupon request as the first part of callService. onResume uses it so the
     * coupon panel is refreshed each time the fragment resumes.
     */
    private fun callServiceCupom() {
        CampaignProvider().apply {
            try {
                this.getCampaign(this@HomeFragment.leSession?.credential.toString(), object : CampaignProvider.CouponCallback{
                    override fun onSuccess(campaign: List<CampaignActive>) {
                        showViewCoupon(campaign)
                    }

                    // On failure the coupon panel keeps whatever adapter it already had.
                    override fun onFailure(message: String?) {

                    }

                })
            } catch (e: Exception) {
                DialogService.showMessageError(activity)
            }
        }
    }

    /**
     * Starts four independent requests. Each sits in its own try, so an exception while starting
     * one does not stop the rest.
     */
    private fun callService() {
        CampaignProvider().apply {
            try {
                this.getCampaign(this@HomeFragment.leSession?.credential.toString(), object : CampaignProvider.CouponCallback{
                    override fun onSuccess(campaign: List<CampaignActive>) {
                        showViewCoupon(campaign)
                    }

                    override fun onFailure(message: String?) {

                    }

                })
            } catch (e: Exception) {
                DialogService.showMessageError(activity)
            }
        }

        HomeProvider().apply {
            try {
                this.getSocialMedia(object : HomeProvider.SocialCallback{
                    override fun onSuccess(social: List<Social>) {
                        showViewSocial(social)
                    }

                    override fun onFailure(message: String?) {

                    }
                })
            } catch (e: Exception) {
                DialogService.showMessageError(activity)
            }

            try {
                this.getStaticBanner(object : HomeProvider.StaticBannerCallback{
                    override fun onSuccess(response: List<StaticBanner>) {
                        showViewStaticBanner(response)
                    }

                    override fun onFailure(message: String?) {

                    }
                })
            } catch (e: Exception) {
                DialogService.showMessageError(activity)
            }

            try {
                this.getFooterBanner(object : HomeProvider.FooterBannerCallback{
                    override fun onSuccess(response: List<FooterBanner>) {
                        showViewFooterBanner(response)
                    }

                    override fun onFailure(message: String?) {

                    }
                })
            } catch (e: Exception) {
                DialogService.showMessageError(activity)
            }
        }
    }

    /**
     * Turns each campaign into a LeCuponsModel and sets a fresh horizontal adapter on the coupon
     * list.
     */
    private fun showViewCoupon(cupons: List<CampaignActive>) {
        try {
            val leCuponsModel = ArrayList<LeCuponsModel>()
            leCuponsModel.clear()
            // An empty result hides the coupon header, yet it still falls through and sets an
            // empty adapter.
            if (cupons.isEmpty()) {
                view.findViewById<View>(R.id.include_text_cupons)?.visibility = View.GONE
            }

            // For the name "Cupom de 15% de desconto acima de 50", the title is "15% d" and
            // valorCompras is " acima de 50".
            for (i in cupons.indices) {
                // The text after the first "desconto" in the campaign name becomes valorCompras,
                // and characters 9 to 13 of the name (substring(9, 14), five characters) become
                // the title. A name without "desconto", a name shorter than 14
                // characters, or a null isCouponActive throws. The catch below then shows the
                // error dialog, and no adapter is set.
                val array = cupons[i].campaign?.name?.split("desconto")
                // The two branches differ only in the active flag passed to the model.
                if (cupons[i].isCouponActive!!) {
                    leCuponsModel.add(LeCuponsModel(cupons[i].campaign?.name?.substring(9, 14), array?.get(1), true))
                } else {
                    leCuponsModel.add(LeCuponsModel(cupons[i].campaign?.name?.substring(9, 14), array?.get(1), false))
                }
            }
            // A new layout manager and adapter replace the old ones on every call, so repeated
            // requests do not stack items.
            imageSliderCupons?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            imageSliderCupons?.adapter = LeCuponsAdapter(leCuponsModel, activity)
        } catch (_: Exception) {
            // If showing the error dialog also fails, the failure is only logged.
            try {
                DialogService.showMessageError(activity)
            } catch (ae: Exception) {
                Log.e("showViewCoupon", ae.toString())
            }
        }
    }

    /**
     * Skips every home request when LeInternet reports no connection.
     */
    private fun request() {
        if (LeInternet(activity).internetStatus) {
            callService()
        }
    }

    /**
     * Gives a copy of the banner list to the slider and opens a banner's link when it is tapped.
     */
    private fun showViewStaticBanner(staticBanners: List<StaticBanner>) {
        val staticBanner = ArrayList<StaticBanner>()
        staticBanner.addAll(staticBanners)

        // Requires the progress bar to exist, because the slider receives it as a non-null
        // argument.
        imageSliderBanner?.setImageList(staticBanner, imageSliderProgress!!)
        imageSliderBanner?.setItemClickListener(object : ItemClickListener {
            // The position indexes the original list, which has the same order as the copy given
            // to the slider.
            override fun onItemSelected(position: Int) {
                if (LeInternetDialog(activity).internetStatus) {
                    LeTagIntegration().logEvents(
                        activity.applicationContext,
                        "home_banner_fixo",
                        staticBanners[position].id.toString()
                    )
                    // A banner without a link is still logged but opens nothing. A link that is
                    // present is passed as all three arguments.
                    staticBanners[position].link?.let { link ->
                        OpenNetwork.openNetwork(link, link, link, activity)
                    }
                }
            }
        })
    }

    /**
     * Fills the footer banner list horizontally. The layout manager is set before the adapter is
     * built.
     */
    private fun showViewFooterBanner(footerBanner: List<FooterBanner>) {
        val footerBannerList = ArrayList<FooterBanner>()
        footerBannerList.addAll(footerBanner)

        recyclerViewBanners?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        try {
            // If building the adapter throws, the error is logged and the list keeps its layout
            // manager without an adapter.
            recyclerViewBanners?.adapter = FooterBannerAdapter(footerBannerList, activity)
        } catch (ae: Exception) {
            Log.e("showViewFooterBanner", ae.toString())
        }
    }

    /**
     * Same pattern as the footer banners, applied to the social media list.
     */
    private fun showViewSocial(social: List<Social>) {
        val socialMedia = ArrayList<Social>()
        socialMedia.addAll(social)
        recyclerSocial?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        try {
            recyclerSocial?.adapter = SocialMediaAdapter(socialMedia, activity)
        } catch (ae: Exception) {
            Log.e("showViewSocial", ae.toString())
        }
    }

    /**
     * Fires on every resume, including the first one, so right after creation the coupons are
     * requested twice.
     */
    override fun onResume() {
        super.onResume()
        if (LeInternet(activity).internetStatus) {
            callServiceCupom()
        }
    }
}

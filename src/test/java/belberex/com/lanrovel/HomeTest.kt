/*
 * Robolectric tests of the ActivityMain home screen. They cover the coupon carousel and banners,
 * the chips, the menu opened by the centre button, the logged-in and logged-out entries, losing
 * the connection, the menu address from the last location, and analytics events. Each test starts
 * through home(). It launches the screen, sends a connectivity broadcast and waits until the
 * coupon carousel has items. Tests that need it swap in shadows for the geocoder or for analytics
 * through @Config.
 */
package belberex.com.lanrovel

import android.content.Context
import android.location.Location
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import belberex.com.lanrovel.data.component.LeImageSliderBanner
import belberex.com.lanrovel.data.component.LeNavigationView
import belberex.com.lanrovel.data.network.ServiceFetchAddressIntent
import belberex.com.lanrovel.ui.activity.contact.ActivityContactUs
import belberex.com.lanrovel.ui.activity.cupons.ActivityCupons
import belberex.com.lanrovel.ui.activity.encarte.ActivityEncartes
import belberex.com.lanrovel.ui.activity.le.ActivityMinhaLe
import belberex.com.lanrovel.ui.activity.mydata.ActivityMyData
import belberex.com.lanrovel.ui.activity.regulation.ActivityRegulation
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.utils.LeApplication
import br.com.lanrovel.api.util.AppConstants
import com.google.android.material.chip.Chip
import host.AppRunner
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppRunner::class)
class HomeTest {

    private fun home(): ActivityMain {
        val main = launch(ActivityMain::class.java)
        Host.connectivityBroadcast()
        Host.waitUntil("the coupon carousel") { itemCount(main.findViewById(R.id.image_slider_cupons)) > 0 }
        return main
    }

    private fun visible(main: ActivityMain, id: Int) = main.findViewById<FrameLayout>(id).visibility == View.VISIBLE

    /**
     * Opens the menu through the navigation view's centre button and gives the UI 100 ms to
     * settle.
     */
    private fun openMenu(main: ActivityMain) {
        main.findViewById<LeNavigationView>(R.id.buttonLanrovel).centreButton.performClick()
        Host.idleFor(100)
    }

    @Test
    fun homeShowsTheUsersCouponsBannersFooterAndSocialLinks() {
        loginMaria()
        val main = home()
        val coupons = main.findViewById<RecyclerView>(R.id.image_slider_cupons)
        Host.waitUntil("banners and social links") {
            itemCount(main.findViewById(R.id.recyclerViewBanners)) == 2 && itemCount(main.findViewById(R.id.list_social)) == 3
        }
        // The CLOSED campaign is left out; Maria's activated coupon takes the active row
        assertEquals(3, itemCount(coupons))
        // The row titles are the coupon values in carousel order; the third row is the active
        // coupon.
        assertEquals(listOf("R$ 10", "R$ 05", "R$ 08"), (0..2).map { coupons.row(it).findViewById<TextView>(R.id.tv_title).text.toString() })
        assertEquals(main.getString(R.string.cupon_ativo), coupons.row(2).findViewById<TextView>(R.id.bt_garanta).text.toString())
        val slider = main.findViewById<LeImageSliderBanner>(R.id.image_slider_banner)
        // The slider's first child is its ViewPager, whose page count is the number of static
        // banners.
        assertEquals(2, (slider.getChildAt(0) as ViewPager).adapter!!.count)
        // The offers chip hides the coupon carousel and shows the offers slider; the coupons chip
        // brings the carousel back.
        main.findViewById<Chip>(R.id.chip_ofertas).performClick()
        assertEquals(View.GONE, coupons.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.image_slider_ofertas).visibility)
        main.findViewById<Chip>(R.id.chip_cupons).performClick()
        assertEquals(View.VISIBLE, coupons.visibility)
    }

    @Test
    fun tappingAStaticBannerOpensItsLink() {
        val main = home()
        val pager = main.findViewById<LeImageSliderBanner>(R.id.image_slider_banner).getChildAt(0) as ViewPager
        // The pager creates its pages lazily, so the test waits for a first child before tapping
        // it.
        Host.waitUntil("the banner pages") { pager.adapter != null && pager.childCount > 0 }
        pager.getChildAt(0).performClick()
        // The tap must start an activity whose data is the banner's link.
        assertEquals("https://www.example.com/clube", shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun centreButtonAndBackOpenAndCloseTheMenuWithTheServersTitles() {
        val main = home()
        openMenu(main)
        assertTrue(visible(main, R.id.container_menu))
        assertTrue(!visible(main, R.id.container_home))
        // The labels come from the server, so the test waits for them instead of reading them at
        // once.
        Host.waitUntil("menu titles from the server") { Host.texts(main).contains("Meus Cupons") }
        assertTrue(Host.texts(main).contains("Entre Agora"))
        // The server shows Sair, but only to a logged-in user
        assertEquals(View.GONE, main.findViewById<View>(R.id.menu7).visibility)
        // Back while the menu is open closes it and shows home again, without leaving the screen.
        main.onBackPressed()
        assertTrue(!visible(main, R.id.container_menu))
        assertTrue(visible(main, R.id.container_home))
    }

    @Test
    fun loggedOutMenuAsksForLoginAndEntriesOpenTheirScreens() {
        val main = home()
        openMenu(main)
        // Logged out, the first two entries show login prompts instead of opening screens;
        // confirming the first one leads to ActivityLogin.
        main.findViewById<View>(R.id.menu1).performClick()
        assertEquals(main.getString(R.string.msg_login), dialogMessage())
        clickDialogButton()
        assertEquals(ActivityLogin::class.java.name, nextStarted(main))
        main.findViewById<View>(R.id.menu2).performClick()
        assertEquals(main.getString(R.string.msg_cupon_login), dialogMessage())
        main.findViewById<View>(R.id.menu4).performClick()
        // The flyer entry opens its screen without a login.
        assertEquals(ActivityEncartes::class.java.name, nextStarted(main))
    }

    @Test
    fun loggedInMenuShowsTheUserOpensEachScreenAndSairLogsOut() {
        loginMaria()
        val main = home()
        openMenu(main)
        // The avatar shows only the first letter of the user's name.
        assertEquals("M", main.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertTrue(Host.texts(main).contains("Maria"))
        // Maps each entry id to the screen it must start when logged in.
        val screens = mapOf(R.id.menu1 to ActivityMyData::class.java, R.id.menu2 to ActivityCupons::class.java, R.id.menu3 to ActivityMinhaLe::class.java,
            R.id.menu5 to ActivityContactUs::class.java, R.id.menu6 to ActivityRegulation::class.java)
        for ((entry, screen) in screens) {
            main.findViewById<View>(entry).performClick()
            assertEquals(screen.name, nextStarted(main))
        }
        // menu7 logs out: it starts ActivityLogin and finishes the home screen.
        main.findViewById<View>(R.id.menu7).performClick()
        assertEquals(ActivityLogin::class.java.name, nextStarted(main))
        assertTrue(main.isFinishing)
    }

    @Test
    fun losingTheConnectionShowsTheConnectionPanelAndItsRetrySnackbar() {
        val main = home()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Removing the active network and broadcasting the change swaps home for the connection
        // panel.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        Host.connectivityBroadcast()
        Host.idleFor(100)
        assertTrue(visible(main, R.id.container_conection))
        assertTrue(!visible(main, R.id.container_home))
        // Retrying while still offline must show the conection_faled text, found in the view tree.
        main.findViewById<View>(R.id.tv_tente).performClick()
        Host.idleFor(500)
        assertTrue(Host.texts(main).contains(main.getString(R.string.conection_faled)))
    }

    @Test
    @Config(shadows = [FixedGeocoder::class])
    fun theLastLocationBecomesTheAddressShownInTheMenu() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the device's last location before launch; the FixedGeocoder shadow from @Config
        // answers the address lookup.
        deviceAt(-23.5614, -46.6559)
        val main = home()
        Host.idleFor(100)
        // The request made before the location arrived carries none; the one after it does
        val services = generateSequence { shadowOf(app).nextStartedService }.toList()
        // Every started service must be the address-fetch service.
        assertTrue(services.all { it.component!!.className == ServiceFetchAddressIntent::class.java.name })
        val request = services.last { it.hasExtra(AppConstants.LOCATION_DATA_EXTRA) && it.getParcelableExtra<Location>(AppConstants.LOCATION_DATA_EXTRA) != null }
        // Robolectric only records started services, so the request that carries a location is run
        // by hand.
        Robolectric.buildIntentService(ServiceFetchAddressIntent::class.java, request).handleIntent()
        openMenu(main)
        // The resolved address must reach the menu's location line.
        assertEquals("Av. Paulista, 1000 - Bela Vista, São Paulo - SP", main.findViewById<TextView>(R.id.tv_local).text.toString())
    }

    @Test
    @Config(shadows = [RecordedAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
    fun installConversionAndScreenEventsReachAnalytics() {
        val main = home()
        // Events logged during launch are cleared, so single() counts only the ones that follow.
        RecordedAnalytics.events.clear()
        (main.application as LeApplication).sendInstallToFirebase(mapOf("is_first_launch" to "true", "af_status" to "Organic"))
        val install = RecordedAnalytics.events.single { it.first == "install" }.second!!
        // An organic install reports media_source and campaign as lower-case organic, while
        // install_type keeps the value as sent.
        assertEquals("organic", install.getString("media_source"))
        assertEquals("organic", install.getString("campaign"))
        assertEquals("Organic", install.getString("install_type"))

        openMenu(main)
        // Opening the menu must log exactly one select_content event.
        val menu = RecordedAnalytics.events.single { it.first == "select_content" }.second!!
        assertEquals("home_menu", menu.getString("content_type"))
        assertEquals("click", menu.getString("item_id"))
        assertTrue(visible(main, R.id.container_menu))
    }
}

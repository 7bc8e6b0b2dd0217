package belberex.com.lanrovel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Address
import android.os.Bundle
import android.widget.AbsSpinner
import android.widget.SpinnerAdapter
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import com.google.firebase.analytics.FirebaseAnalytics
import host.Host
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAdapterView
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** Seeded users of the server replacement. */
const val MARIA_CPF = "52998224725"
const val MARIA_ID = "5f0c1a2b-0001-4c1e-9a10-000000000001"
const val JOAO_CPF = "11144477735"

/** The session a successful login of Maria leaves. */
fun loginMaria() {
    LeSessionManager(RuntimeEnvironment.getApplication()).apply {
        setLogin(true)
        credential = MARIA_CPF
        userId = MARIA_ID
        userName = "Maria"
        email = "maria.souza@example.com"
    }
}

fun <T : Activity> launch(activity: Class<T>, intent: Intent? = null): T {
    Host.server
    return Robolectric.buildActivity(activity, intent).setup().get()
}

fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

/** The user closes every dialog left open. */
fun closeDialogs() = ShadowDialog.getShownDialogs().forEach { it.dismiss() }

fun clickDialogButton() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSpinAndWinRedeem).performClick()

fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

fun itemCount(list: RecyclerView) = list.adapter?.itemCount ?: 0

/** The views of a list's first row, laid out as the user sees them. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, 4000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The device's geocoder, answering with the address a test sets. */
@Implements(Geocoder::class)
class FixedGeocoder {
    companion object {
        var address: Address? = null

        @JvmStatic
        @Implementation
        fun isPresent() = true
    }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = listOfNotNull(address)
}

/** Firebase Analytics, keeping each event that the app logs. */
@Implements(FirebaseAnalytics::class)
class RecordedAnalytics {
    companion object {
        val events = ArrayList<Pair<String, Bundle?>>()
    }

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }
}

/** Grants the location permission and puts the device at the given point, in São Paulo. */
fun deviceAt(latitude: Double, longitude: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val location = Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() }
    shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    FixedGeocoder.address = Address(Locale("pt", "BR")).apply {
        setAddressLine(0, "Av. Paulista, 1000 - Bela Vista, São Paulo - SP")
        subAdminArea = "São Paulo"
        adminArea = "São Paulo"
    }
}

/** Spinners as on a device: a selection made in code is reported after layout, with its view. */
@Implements(AbsSpinner::class)
class DeviceSpinner : ShadowAdapterView<SpinnerAdapter>()

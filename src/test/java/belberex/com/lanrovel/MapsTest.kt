/*
 * Checks the store map screen. It covers nearby stores shown as markers and as a list, a details
 * row with route and contact, search including a search with no match, and the error and
 * fresh-location paths. The position comes from deviceAt, and addresses come from FixedGeocoder,
 * which Config installs as a shadow. maps() launches the screen, takes the GoogleMap from
 * getMapAsync into the map field and waits for five stores, so markers can be counted afterwards.
 */
package belberex.com.lanrovel

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belberex.com.lanrovel.ui.activity.contact.ActivityContactUs
import belberex.com.lanrovel.ui.activity.maps.ActivityMaps
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import host.AppRunner
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AppRunner::class)
@Config(shadows = [FixedGeocoder::class])
class MapsTest {

    /**
     * Set in the getMapAsync callback inside maps(), so it is only usable after maps() has run.
     */
    private lateinit var map: GoogleMap

    private fun maps(): ActivityMaps {
        val screen = launch(ActivityMaps::class.java)
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // Five rows is the unfiltered count every test here expects.
        Host.waitUntil("the stores") { itemCount(screen.findViewById(R.id.recycler)) == 5 }
        return screen
    }

    private fun ActivityMaps.listed(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recycler)
        // Reads each row's title in list order.
        return (0 until itemCount(list)).map { list.row(it).findViewById<TextView>(R.id.tv_title_mapslist).text.toString() }
    }

    private fun ActivityMaps.search(text: String) {
        findViewById<EditText>(R.id.searchView).setText(text)
        findViewById<View>(R.id.buttonSearchView).performClick()
    }

    @Test
    fun nearbyStoresShowAsMarkersAndAListWithDetailsRouteAndContact() {
        deviceAt(-23.5614, -46.6559)
        val screen = maps()
        assertEquals(listOf("Loja Paulista", "Loja Pinheiros", "Loja Campinas", "Loja Copacabana", "Loja Savassi"), screen.listed())
        assertEquals(5, map.markers.size)
        // A store whose name holds the chosen one's does not take its place
        screen.viewModel.getAllShops()!![0].name = "Loja Pinheiros Shopping"
        screen.findViewById<RecyclerView>(R.id.recycler).row(1).findViewById<View>(R.id.tv_title_mapslist).performClick()
        val details = screen.findViewById<RecyclerView>(R.id.recyclerDetails)
        assertEquals(View.VISIBLE, details.visibility)
        val row = details.row(0)
        assertEquals("Loja Pinheiros", row.findViewById<TextView>(R.id.tv_title_mapslist).text.toString())
        assertEquals("Rua dos Pinheiros, 500 - Pinheiros, São Paulo - SP", row.findViewById<TextView>(R.id.textView_endereco).text.toString())
        row.findViewById<View>(R.id.image_rota).performClick()
        // The route opens a maps URL with the store's latitude and longitude as the destination.
        assertEquals("http://maps.google.com/maps?daddr=-23.567,-46.692", shadowOf(screen).nextStartedActivity.dataString)
        row.findViewById<View>(R.id.image_phone).performClick()
        assertEquals(ActivityContactUs::class.java.name, nextStarted(screen))
    }

    @Test
    fun searchByNameCityOrStateAndReloadingAllStores() {
        deviceAt(-23.5614, -46.6559)
        val screen = maps()
        // A lowercase query still matches, so the search ignores case.
        screen.search("pinheiros")
        assertEquals(listOf("Loja Pinheiros"), screen.listed())
        screen.search("Campinas")
        assertEquals(listOf("Loja Campinas"), screen.listed())
        screen.search("São Paulo")
        // São Paulo also matches Loja Campinas, so the search reaches beyond the store name.
        assertEquals(listOf("Loja Paulista", "Loja Pinheiros", "Loja Campinas"), screen.listed())
        // The map keeps three distinct marker latitudes, one for each matching store.
        assertEquals(3, map.markers.map { it.position.latitude }.distinct().size)
        // The location button brings all five stores back.
        screen.findViewById<View>(R.id.buttonMyLocationView).performClick()
        assertEquals(5, screen.listed().size)

        screen.search("Manaus")
        // A search with no match shows a toast and clears the search field.
        assertEquals("Nenhuma Loja localizada!", ShadowToast.getTextOfLatestToast())
        assertEquals("", screen.findViewById<EditText>(R.id.searchView).text.toString())
        screen.findViewById<View>(R.id.tv_voltar).performClick()
        assertEquals(5, screen.listed().size)
    }

    @Test
    fun anAddressThatCannotBeFoundEndsTheWaitWithAnError() {
        deviceAt(-23.5614, -46.6559)
        // With no address from the geocoder, loading must end in the error dialog.
        FixedGeocoder.address = null
        val screen = launch(ActivityMaps::class.java)
        Host.waitUntil("the error") { dialogMessage() != null }
        // Once the wait ends, the progress bar is hidden and the location button is shown again.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.pbProgresoMaps).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.buttonMyLocationView).visibility)
        assertEquals(screen.getString(R.string.msg_error), dialogMessage())
    }

    @Test
    fun withoutALastLocationOneFreshUpdateIsUsed() {
        deviceAt(-22.9711, -43.1822)
        val locations = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With no last known GPS fix, the screen has to wait for a location update.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val screen = launch(ActivityMaps::class.java)
        // Gives the screen time to ask for updates before one is simulated.
        Host.idleFor(200)
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = -22.9711; longitude = -43.1822 })
        Host.waitUntil("the stores") { itemCount(screen.findViewById(R.id.recycler)) == 5 }
        // The fresh position near Copacabana puts that store first.
        assertEquals("Loja Copacabana", screen.listed().first())
    }
}

package belberex.com.lanrovel.utils

import android.content.Context
import android.net.Uri

object MapsRoute {

    /**
     * Opens the route to the address in the maps app, or in the browser when the app is missing.
     */
    fun mapsRouteIntent(address: String, context: Context) {
        val destination = Uri.encode(address)
        OpenNetwork.openNetwork(
            "com.google.android.apps.maps",
            "google.navigation:q=$destination",
            "https://www.google.com/maps/dir/?api=1&destination=$destination",
            context
        )
    }
}

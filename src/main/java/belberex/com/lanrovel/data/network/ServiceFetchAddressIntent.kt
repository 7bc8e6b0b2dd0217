/*
 * Handles one intent at a time on the IntentService worker thread. An intent without a
 * ResultReceiver is dropped with no reply. A missing location, a geocoder IOException and an empty
 * result all send FAILURE_RESULT with the same no_geocoder_available text. The session is written
 * only on success, before SUCCESS_RESULT carries the address text.
 */
package belberex.com.lanrovel.data.network

import android.app.IntentService
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import java.io.IOException
import java.util.Locale

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import br.com.lanrovel.api.util.AppConstants

/**
 * Turns the location sent by ActivityMain into an address, keeps it in the session with its
 * coordinates, city and state, and answers the receiver with the address or the reason it failed.
 */
class ServiceFetchAddressIntent : IntentService("ServiceFetchAddressIntent") {

    override fun onHandleIntent(intent: Intent?) {
        val receiver = intent?.getParcelableExtra<ResultReceiver>(AppConstants.RECEIVER) ?: return
        val location = intent.getParcelableExtra<Location>(AppConstants.LOCATION_DATA_EXTRA)
        if (location == null) {
            deliver(receiver, AppConstants.FAILURE_RESULT, getString(R.string.no_geocoder_available))
            return
        }
        val address = try {
            // Asks for at most one match in the pt-BR locale; firstOrNull turns an empty or null
            // list into null.
            Geocoder(this, Locale("pt", "BR")).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            Log.e("ServiceFetchAddress", "geocoder failed", e)
            null
        }
        if (address == null) {
            deliver(receiver, AppConstants.FAILURE_RESULT, getString(R.string.no_geocoder_available))
            return
        }
        val text = (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
        LeSessionManager(this).apply {
            endereco = text
            latitude = location.latitude.toString()
            longitude = location.longitude.toString()
            // subAdminArea becomes the city and adminArea the state; either can be null.
            city = address.subAdminArea
            state = address.adminArea
        }
        deliver(receiver, AppConstants.SUCCESS_RESULT, text)
    }

    private fun deliver(receiver: ResultReceiver, resultCode: Int, message: String) {
        receiver.send(resultCode, Bundle().apply { putString(AppConstants.RESULT_DATA_KEY, message) })
    }
}

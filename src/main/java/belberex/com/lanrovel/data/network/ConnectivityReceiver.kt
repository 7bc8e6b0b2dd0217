/*
 * The listener sits in the companion object, so one listener serves every receiver instance and
 * stays until it is replaced or cleared. While it is null, broadcasts are ignored. The online flag
 * is read from LeInternet.internetStatus on each broadcast.
 */
package belberex.com.lanrovel.data.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import belberex.com.lanrovel.utils.LeInternet

/**
 * Tells the listener whether the device is online each time connectivity changes.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        connectivityReceiverListener?.onNetworkConnectionChanged(LeInternet(context).internetStatus)
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }
}

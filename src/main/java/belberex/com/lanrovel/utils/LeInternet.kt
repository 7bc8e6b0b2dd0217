/*
 * Checks connectivity afresh on each read of internetStatus, using the ConnectivityManager's
 * active network; with no active network the result is false.
 */
package belberex.com.lanrovel.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * The connectivity check of LeInternetDialog, without its dialog.
 */
class LeInternet(private val context: Context) {

    val internetStatus: Boolean
        get() {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connMgr.activeNetworkInfo?.isConnectedOrConnecting == true
        }
}

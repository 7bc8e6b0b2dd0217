/*
 * Checks connectivity and, when the device is offline, shows a dismissible "no internet" dialog.
 * Reading internetStatus is what opens the dialog, so each read while offline opens another one.
 */
package belberex.com.lanrovel.utils

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import belberex.com.lanrovel.R

class LeInternetDialog(private val context: Context) {

    // método para checar conexão à internet
    // CHECK FOR INTERNET CONNECTION
    val internetStatus: Boolean
        get() {
            var activeNetwork = false
            val connMgr = context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null activeNetworkInfo means there is no default network, and a network that is
            // still connecting counts as online.
            val networkInfo = connMgr.activeNetworkInfo
            if (networkInfo != null) {
                if (networkInfo.isConnectedOrConnecting)
                    activeNetwork = true
            }
            if (!activeNetwork)
                showNoInternetDialog()
            return activeNetwork
        }

    // Mostra a dialog de No Internet Connection
    fun showNoInternetDialog() {
        // Any exception while inflating or showing the dialog is caught, so the caller gets
        // neither a dialog nor an error.
        try {
            var dialog = Dialog(context, R.style.df_dialog)
            dialog.setContentView(R.layout.dialog_no_internet)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            // The dialog's one button only dismisses it, and the back key or a touch outside also
            // closes it.
            dialog.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            dialog.show()

        } catch (e: Exception) {
        }

    }
}

/*
 * Opens a link in a given app, falling back to a browser URL and finally to an error message.
 */
package belberex.com.lanrovel.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import belberex.com.lanrovel.R

object OpenNetwork {

    fun openNetwork(appPackage: String, appAddress: String, webAddress: String, context: Context) {
        val uri = Uri.parse(appAddress)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(appPackage)

        // Only an ActivityNotFoundException from the app-bound intent leads to the web fallback.
        // That intent has no package, so any handler may open it, and if it fails msg_ops is
        // shown.
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)))
            } catch (e: Exception) {
                val messageOps = context.getString(R.string.msg_ops)
                DialogService.showMessage(context, messageOps )
            }

        }

    }

}

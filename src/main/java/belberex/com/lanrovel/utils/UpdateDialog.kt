/*
 * Shows a cancelable dialog asking the user to update, and sends them to this app's store listing
 * when its button is tapped. showMessage builds the dialog only while the hosting Activity is not
 * finishing, then wires the button to openGooglePlay and dismisses the dialog. openGooglePlay
 * prefers the Play Store app and otherwise opens the listing's web page.
 */
package belberex.com.lanrovel.utils

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog

import belberex.com.lanrovel.R

object UpdateDialog {


    fun showMessage(context: Context) {
        if (!isActivityFinishing(context)) {


            MaterialDialog.Builder(context)

            val dialog = Dialog(context, R.style.df_dialog)

            dialog.setContentView(R.layout.dialog_store_update)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)



            dialog.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {

                    openGooglePlay(context)
                    dialog.dismiss()

                }
            })

            dialog.show()
        }
    }

    fun isActivityFinishing(context: Context): Boolean {

        // The context must be an Activity; any other Context fails this cast.
        return (context as Activity).isFinishing

    }

    private fun openGooglePlay(context: Context) {

        val packageName = context.packageName
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
        var findGooglePlay = false

        // Looks through every activity that can handle the market URI and takes the first one
        // belonging to the Play Store package.
        for (info in context.packageManager.queryIntentActivities(marketIntent, 0)) {
            if (info.activityInfo.applicationInfo.packageName == "com.android.vending") {

                val activity = info.activityInfo
                val componentName = ComponentName(activity.applicationInfo.packageName, activity.name)

                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                // Naming the component makes the Play Store handle the intent rather than another
                // market app or a chooser.
                marketIntent.component = componentName
                context.startActivity(marketIntent)
                findGooglePlay = true
                break
            }
        }

        // No Play Store app found: open the store page in a browser instead
        if (!findGooglePlay) {

            val playStoreLink = "https://play.google.com/store/apps/details?id=$packageName"

            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)))

        }

    }


}

/*
 * Sets up app-wide services when the process starts: a Picasso singleton and AppsFlyer
 * attribution. AppsFlyer delivers conversion results asynchronously to an anonymous listener. The
 * listener logs every attribute and, only on a first launch, passes the map to
 * sendInstallToFirebase, which sends it on as a Firebase "install" event. The listener must be
 * passed to init before startTracking begins reporting.
 */
package belberex.com.lanrovel.utils

import android.app.Application
import android.os.Bundle
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import java.util.Date

class LeApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val built = Picasso.Builder(this).build()
        // Registering the built instance here, before other code asks Picasso for its instance,
        // makes later calls share this one.
        Picasso.setSingletonInstance(built)

        val conversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any?>?) {
                if (conversionData != null) {
                    for (attrName in conversionData.keys) {
                        Log.i("AppsFlyer_5.1.1", "conversion_attribute:  " + attrName + " = " + conversionData[attrName])
                    }
                }
                // The flag is compared with the string "true", so the install event fires only
                // when the SDK reports exactly that text. The !! cannot fail, because a null map
                // gives a null flag and skips the branch.
                val isFirstLaunch = conversionData?.get("is_first_launch")
                if (isFirstLaunch == "true") {
                    sendInstallToFirebase(conversionData!!)
                }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                Log.e("AppsFlyer_5.1.1", "error onAttributionFailure :  " + errorMessage)
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                if (attributionData != null) {
                    for (attrName in attributionData.keys) {
                        Log.d("AppsFlyer_5.1.1", "onAppOpen_attribute: " + attrName + " = " + attributionData[attrName])
                    }
                }
            }

            override fun onAttributionFailure(errorMessage: String?) {
                Log.e("AppsFlyer_5.1.1", "error onAttributionFailure :  " + errorMessage)
            }
        }

        // init registers the dev key and the listener, and startTracking then starts the session
        // that produces the callbacks above.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, applicationContext)
        AppsFlyerLib.getInstance().startTracking(this)
    }


    private val devKey = "YOUR_APPSFLYER_DEV_KEY"
    /**
     * Builds one Firebase "install" event from the conversion map. A missing install_time falls
     * back to the current epoch milliseconds, and a missing media_source or campaign falls back to
     * "organic". click_time and af_status go through Any?.toString(), so a missing key is sent as
     * the text "null".
     */
    fun sendInstallToFirebase(conversionData: Map<String, Any?>) {

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()

        var installTime = ""
        if (conversionData["install_time"] != null) {
            installTime = conversionData["install_time"].toString()
        } else {
            installTime = Date().time.toString()
        }

        var clickTime = conversionData["click_time"].toString()

        var mediaSource = ""
        if (conversionData["media_source"] != null) {
            mediaSource = conversionData["media_source"].toString()
        } else {
            mediaSource = "organic"
        }

        var campaign = ""
        if (conversionData["campaign"] != null) {
            campaign = conversionData["campaign"].toString()
        } else {
            campaign = "organic"
        }

        var installType = conversionData["af_status"].toString()

        bundle.putString("install_time", installTime)
        bundle.putString("click_time", clickTime)
        bundle.putString("media_source", mediaSource)
        bundle.putString("campaign", campaign)
        bundle.putString("install_type", installType)
        mFirebaseAnalytics.logEvent("install", bundle)
    }
}

/*
 * Sends each user action to both AppsFlyer and Firebase Analytics. Each method stores value under
 * a fixed AppsFlyer key and uses param as the AppsFlyer event name, then maps param onto a
 * standard Firebase event. The firebaseAnalytics field is reassigned from the given context before
 * every use, so the methods can be called in any order.
 */
package belberex.com.lanrovel.utils

import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

class LeTagIntegration {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun logEvents(context: Context, param: String, value: String) {
        // AppsFlyer event
        val afEvent: MutableMap<String, Any> = HashMap()
        afEvent["af_content_view"] = value
        // param is the AppsFlyer event name here, and below it is also both the content type and
        // the item name of the Firebase event.
        AppsFlyerLib.getInstance().trackEvent(context, param, afEvent)

        // Firebase Event
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, param)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, value)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, param)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    fun logEventsLogin(context: Context, param: String, value: String) {
        // AppsFlyer event
        val afEvent: MutableMap<String, Any?> = HashMap()
        afEvent["af_login"] = value
        AppsFlyerLib.getInstance().trackEvent(context, param, afEvent)

        // Firebase event
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // value goes only to AppsFlyer, and the Firebase login event records just param as the
        // method.
        bundle.putString(FirebaseAnalytics.Param.METHOD, param)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    fun logEventsSignUp(context: Context, param: String, value: String) {
        // AppsFlyer event
        val afEvent: MutableMap<String, Any?> = HashMap()
        afEvent["af_complete_registration"] = value
        AppsFlyerLib.getInstance().trackEvent(context, param, afEvent)

        // Firebase event
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val bundle = Bundle()
        // As with login, value is not sent to Firebase, only param as the method.
        bundle.putString(FirebaseAnalytics.Param.METHOD, param)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }
}

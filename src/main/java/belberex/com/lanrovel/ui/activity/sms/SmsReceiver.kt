/*
 * Handles SMS Retriever broadcasts and pulls the first run of six digits from the message text.
 * That code goes to the listener the activity bound, and a message without one calls onError.
 * Broadcasts that arrive before any listener is bound are ignored.
 */
package belberex.com.lanrovel.ui.activity.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsReceiver : BroadcastReceiver() {

    /**
     * This finds the first six consecutive digits anywhere in the text, so "Code 1234567" yields
     * "123456".
     */
    private val codePattern = Regex(pattern = "(\\d{6})")

    companion object {

        // The listener is static and shared by all receiver instances, and the last bindListener
        // call wins.
        lateinit var smsListener: SmsListener

        fun bindListener(smsListener: SmsListener) {
            this.smsListener = smsListener
        }
        fun isSmsListenerInitialized() = ::smsListener.isInitialized
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action && isSmsListenerInitialized()) {
            val extras = intent.extras
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status
            // Status codes other than SUCCESS and TIMEOUT fall through without calling the
            // listener.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    val code = codePattern.find(message)?.value
                    if (code != null) {
                        smsListener.onSuccess(code)
                    } else {
                        smsListener.onError()
                    }
                }

                CommonStatusCodes.TIMEOUT -> smsListener.onError()
            }
        }

    }



}

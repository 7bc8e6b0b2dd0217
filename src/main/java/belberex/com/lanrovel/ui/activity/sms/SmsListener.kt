/*
 * Callback that receives either an extracted code or a failure.
 */
package belberex.com.lanrovel.ui.activity.sms

interface SmsListener {
    fun onSuccess(code: String)
    fun onError()
}

/*
 * Shows the privacy policy text fetched through RegulationProvider, together with its last-update
 * date. onCreate hides the content container and the date label, shows the progress bar, and calls
 * callService only when LeInternetDialog reports internetStatus true. When offline, only the
 * spinner is hidden and the content stays hidden. The callback's onSuccess hands the policy to
 * showView, which fills and reveals the views. onFailure, or an exception thrown by the call,
 * hides the spinner and shows DialogService's error message.
 */
package belberex.com.lanrovel.ui.activity.polity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import br.com.lanrovel.api.data.model.response.PrivacyPolicy
import br.com.lanrovel.api.data.providers.RegulationProvider
import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import org.jetbrains.anko.internals.AnkoInternals
import java.text.SimpleDateFormat
import java.util.Locale

class ActivityPolity : AppCompatActivity() {

    private var content_text: TextView? = null
    private var update_text: TextView? = null
    private var voltar: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var leSession: LeSessionManager? = null


    override fun onCreate(save: Bundle?) {
        super.onCreate(save)
        setContentView(R.layout.privacy_policy)
        progressBar = findViewById(R.id.pbPrivacyPolicy)
        showProgress(true)
        voltar = findViewById(br.com.lanrovel.R.id.buttonBackView)
        content_text = findViewById(br.com.lanrovel.R.id.tv_content_polity)
        update_text = findViewById(br.com.lanrovel.R.id.tv_ultima_att)
        leSession = LeSessionManager(this)
        // Both stay hidden until showView has filled them, so a failed or skipped load never shows
        // empty placeholders.
        findViewById<LinearLayout>(R.id.linear).visibility = View.GONE
        findViewById<TextView>(R.id.tv_ultima_att).visibility = View.GONE

        voltar!!.setOnClickListener { finish() }

        if (LeInternetDialog(this).internetStatus) {
            callService()
        } else {
                showProgress(false)
        }
    }

    private fun callService() {
            val provider = RegulationProvider()

            try {
                provider.getPolity(applicationContext, object : RegulationProvider.PolityCallback {
                    override fun onSuccess(privacyPolicy: PrivacyPolicy) {
                        showView(privacyPolicy)
                    }

                    override fun onFailure(message: String?) {
                            showProgress(false)
                            DialogService.showMessageError(this@ActivityPolity)
                    }
                })
            } catch (e: Exception) {
                    showProgress(false)
                    DialogService.showMessageError(this@ActivityPolity)
            }


    }

    private fun showView(polity: PrivacyPolicy) {
            showProgress(false)
            try {
                // updateAt wins when non-empty; otherwise createAt is used, and a null createAt
                // sets the label text to null.
                if (!TextUtils.isEmpty(polity.updateAt) && null != update_text) {
                    update_text!!.text = formatRefreshDate(polity.updateAt!!)
                }

                if (TextUtils.isEmpty(polity.updateAt) && null != update_text) {
                    update_text!!.text = polity.createAt?.let { formatRefreshDate(it) }
                }

                // HtmlCompat parses the markup, but toString keeps only the plain characters, so
                // styling and links are dropped before the trim.
                if(!TextUtils.isEmpty(polity.content) && null != content_text) {
                    content_text!!.text = polity.content?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim() }
                }

                // Reached only if nothing above threw; a ParseException from formatRefreshDate
                // goes to the catch and leaves both views hidden.
                findViewById<LinearLayout>(R.id.linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ultima_att).visibility = View.VISIBLE
            } catch (e: Exception) {
                DialogService.showMessageError(this)
            }

    }

    /**
     * Rewrites a timestamp matching the first pattern as day/month/year after the text_att_termos
     * prefix, dropping the time. parse reads only the leading match, so trailing text is ignored,
     * and a non-matching string throws ParseException to the caller.
     */
    private fun formatRefreshDate(dateInString: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("pt", "BR"))
        val date = format.parse(dateInString)
        val brFormat = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
        return getString(R.string.text_att_termos) + " " + brFormat.format(date!!)
    }

    private fun showProgress(show: Boolean) {
        progressBar!!.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/**
 * Builds an explicit intent for ActivityPolity with no extras; ActivityRegulation opens it from
 * its privacy link.
 */
fun Context.createPolityIntent(): Intent = AnkoInternals.createIntent(this, ActivityPolity::class.java, arrayOf())

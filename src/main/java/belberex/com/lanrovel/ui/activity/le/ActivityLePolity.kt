/*
 * Shows a policy text fetched through RegulationProvider, with its last-change date. onCreate
 * inflates the layout by data binding, attaches ViewModelPolity, shows the spinner and hides the
 * content views. callService then runs only when LeInternetDialog reports a connection. A
 * successful response goes to showView, which fills the date and the text and reveals both views.
 * A failed or throwing request hides the spinner and shows an error dialog. When offline, only the
 * spinner is hidden, so the content stays hidden.
 */
package belberex.com.lanrovel.ui.activity.le

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import org.jetbrains.anko.internals.AnkoInternals

import br.com.lanrovel.api.data.model.response.RegulamentoMinhaLe
import br.com.lanrovel.api.data.providers.RegulationProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.databinding.LePolityBinding
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog

import java.text.SimpleDateFormat
import java.util.Locale

class ActivityLePolity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the first showProgress call; showProgress dereferences it with
     * !!, so it must be set before any call.
     */
    private var progressBar: ProgressBar? = null
    private var leSession: LeSessionManager? = null

    lateinit var viewModelPolity: ViewModelPolity
    lateinit var binding: LePolityBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before findViewById, because DataBindingUtil.setContentView inflates the
        // layout; an earlier lookup would return null.
        setupViewModel()
        // This lookup has to come before showProgress(true), which would otherwise hit a null
        // progressBar.
        progressBar = findViewById(R.id.pbProgressoLePolity)
        showProgress(true)
        setup()
        setupObservables()
    }

    private fun setup() {

        leSession = LeSessionManager(this)

        // Both views stay hidden until showView makes them visible, so a failed or offline load
        // never shows empty placeholders.
        findViewById<LinearLayout>(R.id.linear).visibility = View.GONE
        findViewById<TextView>(R.id.tv_ultima_att_polity).visibility = View.GONE

        val internetStatus = LeInternetDialog(this).internetStatus
        if (internetStatus) {
            callService()
        } else {
            showProgress(false)
        }


    }

    private fun setupViewModel() {
        // ViewModelProviders.of(this) returns the same ViewModelPolity for this activity across
        // configuration changes.
        this.viewModelPolity = ViewModelProviders.of(this).get(ViewModelPolity::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.le_polity)
        binding.lifecycleOwner = this
        binding.viewModelPolity = viewModelPolity

    }

    private fun setupObservables() {

        // Calling voltar() here creates the LiveData, which onClickVoltar later dereferences with
        // !!. When it emits, the screen closes whatever value arrives.
        viewModelPolity.voltar().observe(this, Observer {
            finish()
        })

    }

    /**
     * Turns a server timestamp such as yyyy-MM-dd'T'HH:mm:ss into the text_att_termos label
     * followed by the date as dd/MM/yyyy. The time is dropped. parse reads from the start of the
     * string and ignores any trailing characters. Input that does not match throws, and showView's
     * catch handles it.
     */
    private fun formatRefreshDate(dateInString: String): String {
        val simpleDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("pt", "BR"))
        val date = simpleDate.parse(dateInString)
        return getString(R.string.text_att_termos) + " " + SimpleDateFormat(
            "dd/MM/yyyy",
            Locale("pt", "BR")
        ).format(date)
    }

    private fun callService() {
        val provider = RegulationProvider()
        try {
            // Both callbacks update views, and the spinner is hidden on success as well as on
            // failure.
            provider.getMinhaLe(applicationContext, object : RegulationProvider.MinhaLeCallback {
                override fun onSuccess(regulamentoMinhaLe: RegulamentoMinhaLe) {
                    showView(regulamentoMinhaLe)
                }


                override fun onFailure(message: String?) {
                    showProgress(false)
                    DialogService.showMessageError(this@ActivityLePolity)
                }
            })
        } catch (exception: Exception) {
            // This catch only covers exceptions thrown while getMinhaLe is being called. Errors
            // raised later inside showView are handled there.
            showProgress(false)
            DialogService.showMessageError(this)
        }
    }

    private fun showView(regulamentoMinhaLe: RegulamentoMinhaLe) {

        showProgress(false)



        try {
            // The date prefers updateAt and falls back to createAt. TextUtils.isEmpty is true for
            // null as well as for "", so a missing updateAt also selects createAt. If both are
            // empty, the text becomes null.
            if (!TextUtils.isEmpty(regulamentoMinhaLe.updateAt)) {
                findViewById<TextView>(R.id.tv_ultima_att_polity)?.text =
                    regulamentoMinhaLe?.updateAt?.let {
                        formatRefreshDate(
                            it
                        )
                    }
            }
            if (TextUtils.isEmpty(regulamentoMinhaLe.updateAt)) {
                findViewById<TextView>(R.id.tv_ultima_att_polity)?.text =
                    regulamentoMinhaLe?.createAt?.let {
                        formatRefreshDate(
                            it
                        )
                    }
            }
            if (!TextUtils.isEmpty(regulamentoMinhaLe.content)) {
                findViewById<TextView>(R.id.tv_content_polity)?.text =
                    regulamentoMinhaLe?.content?.let {
                        // fromHtml followed by toString drops the markup and keeps only the plain
                        // text, and trim removes surrounding whitespace. Empty content leaves the
                        // view's existing text.
                        HtmlCompat.fromHtml(
                            it,
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        ).toString().trim()
                    }

            }
            // These lines are reached only if nothing above threw. A bad date therefore leaves
            // both views hidden, and an error dialog is shown instead.
            findViewById<LinearLayout>(R.id.linear).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_ultima_att_polity).visibility = View.VISIBLE
        } catch (exception: Exception) {
            DialogService.showMessageError(this)
        }
    }

    private fun showProgress(value: Boolean) {
        progressBar!!.visibility = if (value) View.VISIBLE else View.GONE
    }

}

/**
 * Builds an explicit intent for ActivityLePolity with no extras.
 */
fun Context.createLePolityIntent(): Intent = AnkoInternals.createIntent(this, ActivityLePolity::class.java, emptyArray<Pair<String, Any?>>())

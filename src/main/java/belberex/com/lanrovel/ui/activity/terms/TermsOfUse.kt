package belberex.com.lanrovel.ui.activity.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import org.jetbrains.anko.intentFor

import br.com.lanrovel.api.data.model.response.TermsOfUseAccepted
import br.com.lanrovel.api.data.providers.RegulationProvider
import br.com.lanrovel.api.data.providers.TermsOfUseProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.databinding.TermsOfUseBinding
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog

import java.text.SimpleDateFormat
import java.util.Locale

class TermsOfUse : AppCompatActivity() {
    /**
     * Variable of view model holder
     */
    lateinit var viewModelTerms: ViewModelTerms

    /**
     * Variable of class binding
     */
    lateinit var binding: TermsOfUseBinding

    /**
     * Variable of progress bar
     */
    private var progressBar: ProgressBar? = null

    /**
     * Variable of class leSesson
     */
    private var leSession: LeSessionManager? = null

    /**
     * The order matters. setupViewModel sets the content view, so the progress bar lookup must
     * come after it; before that, findViewById returns null. The observers are registered last,
     * once the views and leSession exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViewModel()
        // showProgress uses progressBar!!, so it must not be called before this assignment.
        progressBar = findViewById(R.id.pbProgresotermos)
        showProgress(true)
        setup()
        setupObservable()
    }

    /**
     * View load
     */
    private fun setup() {
        // A null check on the root layout allows for layouts that lack this view. The content
        // stays hidden until showView runs.
        if (findViewById<ConstraintLayout?>(R.id.constraintLayout_terms) != null) {
            findViewById<ConstraintLayout>(R.id.constraintLayout_terms).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.linear).visibility = View.GONE

        val leInternetDialog = LeInternetDialog(this)

        // When offline, only the progress bar is hidden. The content stays gone and no message is
        // shown.
        if (leInternetDialog.internetStatus) {
            callService()
        } else {
            showProgress(false)
        }
    }

    /**
     * Setup view model
     */
    private fun setupViewModel() {
        viewModelTerms = ViewModelProviders.of(this).get(ViewModelTerms::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.terms_of_use)
        binding.lifecycleOwner = this
        binding.viewModelTerms = viewModelTerms
        leSession = LeSessionManager(this)
    }

    /**
     * Create the Observer
     */
    private fun setupObservable() {
        // Success closes the screen; a failed acceptance is logged and shown, and the screen stays
        // open. This throws if the session has no credential.
        viewModelTerms.aceitar().observe(this, Observer<Boolean> {
            val termsOfUseProvider = TermsOfUseProvider()
            termsOfUseProvider.setTermsOfUse(
                leSession!!.credential!!,
                object: TermsOfUseProvider.TermsOfUseAcceptedCallback {

                    override fun onSuccess(termsOfUseAccepted: TermsOfUseAccepted) {
                        finish()
                    }

                    override fun onFailure(message: String?) {
                        Log.e("errorTermsOfUseAccepted", "FAIL ON TERMS OF USE ACCEPTED VALIDATION.")
                        DialogService.showMessageError(this@TermsOfUse)
                    }
                })
        })

        viewModelTerms.voltar().observe(this, Observer<Boolean> {
            finish()
        })

        viewModelTerms.recusar().observe(this, Observer<Boolean> {
            finish()
        })
    }

    /**
     * Method to make the call to api lanrovel
     */
    private fun callService() {
        val termsProvider = RegulationProvider()

        // The catch only covers exceptions thrown while starting the request, not failures
        // reported through onFailure.
        try {
            termsProvider.getTermsOfUse(
                applicationContext,
                object : RegulationProvider.TermsCallback {
                    override fun onSuccess(termsOfUse: br.com.lanrovel.api.data.model.response.TermsOfUse) {
                        showView(termsOfUse)
                    }

                    override fun onFailure(message: String?) {
                        showProgress(false)
                        DialogService.showMessageError(this@TermsOfUse)
                    }
                }
            )
        } catch (e: Exception) {
            showProgress(false)
            DialogService.showMessageError(this)
        }
    }

    /**
     * Method to show view
     *
     * @param termsOfUse
     */
    private fun showView(termsOfUse: br.com.lanrovel.api.data.model.response.TermsOfUse) {
        showProgress(false)

        try {
            // update date
            if (!TextUtils.isEmpty(termsOfUse.updateAt)) {
                val dateUpdate = findViewById<TextView?>(R.id.tv_ultima_att_terms)
                dateUpdate?.text = termsOfUse.updateAt?.let { formatRefreshDate(it) }
            }

            // createAt is the fallback when updateAt is null or empty. If createAt is also null,
            // the label is cleared. If it is empty, parsing throws and the catch below shows the
            // error dialog.
            if (TextUtils.isEmpty(termsOfUse.updateAt)) {
                // created date
                val dateCreated = findViewById<TextView?>(R.id.tv_ultima_att_terms)
                dateCreated?.text = termsOfUse.createAt?.let { formatRefreshDate(it) }
            }

            if (!TextUtils.isEmpty(termsOfUse.content)) {
                val contentUse = findViewById<TextView?>(R.id.tv_content_terms)
                contentUse?.text = termsOfUse.content?.let {
                    // Flag 0 is legacy mode. toString() drops links and styling, and trim()
                    // removes the trailing blank lines that paragraphs add.
                    HtmlCompat.fromHtml(it, 0).toString().trim()
                }
            }

            if (findViewById<ConstraintLayout>(R.id.constraintLayout_terms) != null) {
                findViewById<ConstraintLayout>(R.id.constraintLayout_terms).visibility = View.VISIBLE
            }

            findViewById<LinearLayout>(R.id.linear).visibility = View.VISIBLE

        } catch (e: Exception) {
            // An exception here leaves the content hidden; the progress bar is already gone.
            DialogService.showMessageError(this)
        }
    }

    /**
     * Method to format date
     *
     * @param dateInString
     * @return the label text followed by the date as dd/MM/yyyy
     */
    private fun formatRefreshDate(dateInString: String): String {
        // parse(String) needs a match only for a leading part, so trailing seconds fractions or
        // offsets are ignored. Parsing and formatting both use the device's default zone, so the
        // day shown is the day written.
        val inDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("pt", "BR"))
        val date = inDateFormat.parse(dateInString)

        val outDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))

        return getString(R.string.text_att_termos) + " " + outDateFormat.format(date)
    }

    /**
     * Progress visibility
     *
     * @param show
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            progressBar!!.visibility = View.VISIBLE
        } else {
            progressBar!!.visibility = View.GONE
        }
    }
}

/**
 * This intent carries no extras; the screen needs no input.
 */
fun Context.createTermsOfUseIntent() : Intent {
    return intentFor<TermsOfUse>()
}

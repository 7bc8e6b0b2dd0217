/*
 * Shows the terms of use and records the user's answer. onCreate binds the views and the session
 * and wires the back, accept and refuse buttons. It then loads the terms through
 * RegulationProvider when LeInternetDialog reports a connection. showView renders a loaded
 * TermsOfUse: it hides the progress bar, fills in the date and the plain-text content, then
 * reveals the layout. Accepting sends the session credential through TermsOfUseProvider; a
 * logged-in user then goes to ActivityMain, and any other user is returned to the caller with
 * RESULT_OK. Refusing marks the session as logged out and closes the screen.
 */
package belberex.com.lanrovel.ui.activity.terms

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat

import br.com.lanrovel.api.data.model.response.TermsOfUse
import br.com.lanrovel.api.data.model.response.TermsOfUseAccepted
import br.com.lanrovel.api.data.providers.RegulationProvider
import br.com.lanrovel.api.data.providers.TermsOfUseProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.register.ActivityRegister
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityTermsOfUse : AppCompatActivity() {

    private var progressBar: ProgressBar? = null
    private var voltar: ImageView? = null
    private var content_text: TextView? = null
    private var update_text: TextView? = null
    private var button_recusar:  AppCompatButton? = null
    private var button_aceitar:  AppCompatButton? = null

    /**
     * Session shared by the button handlers. It is created in onCreate, and the handlers use it
     * through !!.
     */
    private var leSession: LeSessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_terms_of_use)
        progressBar = findViewById(R.id.pbActivityProgressotermos)

       voltar = findViewById(R.id.ic_back_terms)
       content_text = findViewById(R.id.tv_content_terms)
       update_text = findViewById(R.id.tv_ultima_att_terms)
       button_recusar = findViewById(R.id.button_recusar)
       button_aceitar = findViewById(R.id.button_aceitar)
       leSession = LeSessionManager(this)

      voltar!!.setOnClickListener(object: View.OnClickListener {
          override fun onClick(v: View?) {
              finish()
          }
      })
        button_aceitar!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val termsOfUseProvider = TermsOfUseProvider()
                // Both !! need a session holding a credential. A null credential throws
                // NullPointerException inside the click handler.
                termsOfUseProvider.setTermsOfUse(leSession!!.credential!!, object : TermsOfUseProvider.TermsOfUseAcceptedCallback {
                    override fun onSuccess(termsOfUseAccepted: TermsOfUseAccepted) {
                            // Only the success path logs the login_entrar event before opening
                            // home.
                            if(leSession!!.isLoggedIn== true) {
                                var integration = LeTagIntegration()
                                integration.logEvents(
                                    applicationContext,
                                    "login_entrar",
                                    "click"
                                )
                                mostrarHome()
                            } else {
                                // When the user is not logged in, the acceptance goes back as the
                                // activity result, with a "terms accepted" extra set to true, and
                                // the screen closes.
                                var resultIntent = Intent()
                                resultIntent.putExtra("terms accepted", true)
                                setResult(RESULT_OK, resultIntent)
                                finish()
                            }

                    }

                    // A failed request is only logged here. Navigation is the same as on success,
                    // so the caller still receives true.
                    override fun onFailure(message: String?) {
                       Log.e("errorTermsOfUseAccepted", "FAIL ON TERMS OF USE ACCEPTED VALIDATION.")
                        if(leSession!!.isLoggedIn== true) {
                            mostrarHome()
                        } else {
                            var resultIntent = Intent()
                            resultIntent.putExtra("terms accepted", true)
                            setResult(RESULT_OK, resultIntent)
                            finish()
                        }
                    }
                })

            }
        })

        button_recusar!!.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                    // Refusing clears the login flag and closes the screen without setting any
                    // result.
                    leSession!!.setLogin(false)
                    finish()

            }
        })


        val leInternet = LeInternetDialog(this)
        if (leInternet.internetStatus){

            callService()

        }else {

            // Offline, only the progress bar is hidden. showView never runs, so this code does not
            // make the terms layout visible.
            showProgress(false)
        }

    }

    private fun callService() {

        val termsProvider = RegulationProvider()
        try {
       termsProvider.getTermsOfUse(applicationContext, object : RegulationProvider.TermsCallback {

                override fun onSuccess(termsOfUse: TermsOfUse) {

                    showView(termsOfUse)

                }

                override  fun onFailure(message: String?) {
                    showProgress(false)
                    // this@ActivityTermsOfUse is needed because a plain this inside the object
                    // expression refers to the callback.
                    DialogService.showMessageError(this@ActivityTermsOfUse)
                }
            })
        }catch (e: Exception){
            // Covers exceptions thrown while starting the request, with the same error dialog as
            // onFailure.
            showProgress(false)
            DialogService.showMessageError(this)
        }

    }

    private fun showView(termos: TermsOfUse) {
        showProgress(false)

        // A non-empty updateAt is shown. Otherwise createAt is used, and a null createAt leaves
        // the label empty.
        if (!TextUtils.isEmpty(termos.updateAt)) {
            update_text?.text = termos.updateAt?.let { formatRefreshDate(it) }

        }
         if (TextUtils.isEmpty(termos.updateAt)) {
            update_text?.text = termos.createAt?.let { formatRefreshDate(it) }
        }

        if(!TextUtils.isEmpty(termos.content) ){

            // The HTML is parsed into styled text, then flattened to a plain String and trimmed.
            // Links and styling are lost, and blank lines at either end are removed.
            content_text?.text = termos.content?.let {
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY

                ).toString().trim()
            }
        }
        // The content layout is revealed only after the text has been filled in.
        val view = findViewById<ConstraintLayout>(R.id.constraintLayout_terms)
        view?.visibility = View.VISIBLE

    }


    /**
     * Reformats a timestamp given as yyyy-MM-dd'T'HH:mm:ss into dd/MM/yyyy, placed after the
     * text_att_termos string and a space. parse reads from the start of the text and ignores
     * trailing characters such as fractions or a zone. Text that does not begin with the pattern
     * makes it throw ParseException.
     */
    private fun formatRefreshDate(dateInString: String): String {

        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale("pt", "BR"))
        val date: Date = formatter.parse(dateInString)
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR"))
        val updatedDate: String = sdf.format(date)

        return getString(R.string.text_att_termos) + " " + updatedDate


    }

    /**
     * Looks the bar up by id on each call. true shows it, and false sets GONE, which also frees
     * its space in the layout.
     */
    private fun showProgress(showProgress: Boolean) {
        val progress = findViewById<ProgressBar>(R.id.pbActivityProgressotermos)
        progress!!.visibility = if (showProgress) View.VISIBLE else View.GONE
    }

    /**
     * Starts ActivityMain without calling finish, so this screen stays on the back stack.
     */
    internal fun mostrarHome() {
        startActivity(Intent(this, ActivityMain::class.java))
    }

    private fun mostrarRegistro() {
        startActivity(Intent(this, ActivityRegister::class.java))
    }
}

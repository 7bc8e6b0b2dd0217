/*
 * Shows an information screen with back, regulation and register buttons, whose body text comes
 * from LeProvider. onCreate inflates the layout, binds the views and attaches click handlers. The
 * regulation and register handlers log an event through LeTagIntegration before starting their
 * activity. It then shows the spinner and goes through setViews and request to callService, which
 * runs only when LeInternet reports a connection. Success fills the title and content and reveals
 * the scrowVisi container. Failure or an exception hides it. Every touch also closes the soft
 * keyboard.
 */
package belberex.com.lanrovel.ui.activity.le

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.HtmlCompat

import br.com.lanrovel.api.data.model.response.MinhaLe
import br.com.lanrovel.api.data.providers.LeProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.register.ActivityRegister
import belberex.com.lanrovel.ui.activity.regulation.ActivityRegulation
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration

class ActivityMinhaLe : AppCompatActivity() {

    /**
     * Nullable view references, assigned once in onCreate. The click listeners are attached with
     * !!, so each id must exist in the inflated layout.
     */
    private var inscrever: AppCompatButton? = null
    private var regulamento: AppCompatButton? = null
    private var title: TextView? = null
    private var content: TextView? = null
    private var voltar: LinearLayout? = null
    private var leSession: LeSessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the findViewById calls below, or they find no views.
        setContentView(R.layout.clube_minha_le)

        this.leSession = LeSessionManager(this)

        // image_back and tv_content come from br.com.lanrovel.R, not this module's R; the
        // inflated layout must hold those ids.
        voltar = findViewById(br.com.lanrovel.R.id.image_back)
        // These ids come from this module's R, unlike image_back and tv_content.
        inscrever = findViewById(R.id.button_increver)
        regulamento = findViewById(R.id.bt_regulamentos)
        title = findViewById(R.id.tv_title)
        content = findViewById(br.com.lanrovel.R.id.tv_content)

        // Going back only finishes this activity, returning to whatever started it.
        voltar!!.setOnClickListener { mostrarHome() }
        regulamento!!.setOnClickListener {
            // The event is logged before navigation, so it is recorded even if the next screen
            // fails to open.
            val leLog = LeTagIntegration()
            leLog.logEvents(applicationContext,"sobre_minha_le_regulamento","click")
            goToRegulation() }
        inscrever!!.setOnClickListener {
            val leLog = LeTagIntegration()
            leLog.logEvents(applicationContext,"sobre_minha_le_inscricao","click")
            val intent = Intent(this, ActivityRegister::class.java)
            startActivity(intent)
        }
        // The spinner is shown before request runs, and every path out of request and callService
        // hides it again.
        showProgress(true)
        this.setViews()
        this.setListeners()

    }

    private fun setViews() {
        this.request()
    }

    private fun callService() {
        val provider = LeProvider()

        try {
            provider.getMinhaLe(object : LeProvider.MinhaLeCallback {

                override fun onSuccess(minhaLe: MinhaLe) {

                    // The fields are filled before the spinner is hidden and the container
                    // revealed, so the user never sees the layout's default text.
                    showViewMinhaLe(minhaLe)

                    showProgress(false)
                    findViewById<LinearLayout>(R.id.scrowVisi).visibility = View.VISIBLE
                }


                // A reported failure only hides the content. An error dialog appears only when
                // getMinhaLe throws.
                override fun onFailure(message: String?) {
                    showProgress(false)
                    findViewById<LinearLayout>(R.id.scrowVisi).visibility = View.GONE
                }
            })

        } catch (exception: Exception) {
            // Handles exceptions thrown synchronously by getMinhaLe. The content is hidden and an
            // error dialog is shown.
            DialogService.showMessageError(this)
            findViewById<LinearLayout>(R.id.scrowVisi).visibility = View.GONE
            showProgress(false)
        }
    }

    private fun showViewMinhaLe(minhaLe: MinhaLe) {
        // An empty or null title keeps the layout's own text, and the same applies to content
        // below.
        if (!TextUtils.isEmpty(minhaLe.title)) {
            title?.text = minhaLe.title
        }

        if (!TextUtils.isEmpty(minhaLe.content)) {
            content?.text = minhaLe.content?.let {
                // The HTML is turned into trimmed plain text, so links and styling are not kept.
                HtmlCompat.fromHtml(
                    it,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                ).toString().trim()
            }
        }
    }

    /**
     * Voltar para Home
     * */
    private fun mostrarHome() {
        this.finish()
    }


    /** Hide the keyboard when the screen is touched */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This runs before the event reaches any view, so every touch, including one on an input
        // field, first closes the keyboard. Nothing happens when no view has focus.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Mensagem por Toast
     * */
    private fun showMensagem(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    /**
     * Mostrar o Progress loading
     * @param value true / false
     * */
    private fun showProgress(value: Boolean) {
        // The ProgressBar is looked up on every call instead of being cached in a field.
        findViewById<ProgressBar>(R.id.progressBarMinhaLe).also {
            it.visibility = if (value) View.VISIBLE else View.GONE
        }
    }

    /**
     * Abrir intent para ir ao app
     * @param packaged pacote id
     * @param appEndereco url do app
     * @param web url para web
     * */
    private fun openNetwork(packaged: String, appEndereco: String, web: String) {

        val uri = Uri.parse(appEndereco)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage(packaged)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(web)))
        }

    }

    /**
     * Ir para Regulamento
     * @see ActivityRegulation
     * */
    private fun goToRegulation() {
        // Opens the regulation screen on top of this one. This activity stays in the back stack.
        startActivity(Intent(this, ActivityRegulation::class.java))
    }

    /**
     * Verificar connecção com a internet
     * @see LeInternet
     * */
    private fun request() {
        // Requests only when online; otherwise the spinner is hidden and the no-connection
        // message is shown.
        if (LeInternet(this).internetStatus) {
            // This path leads to callService, which hides the spinner itself on every outcome.
            callService()
        } else {
            showProgress(false)
            LeInternetDialog(this).showNoInternetDialog()
        }
    }

    private fun setListeners() {

    }
}

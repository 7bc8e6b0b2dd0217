/*
 * Runs a contact form that loads the subject list and an HTML text block from ContactUsProvider,
 * validates the email and message, and sends an HTML-formatted message for the chosen subject.
 * onCreate hides the send button and form and shows the progress bar. It then starts both loads
 * only when a connection is reported, and each load's success callback reveals the form. The
 * spinner titles and stringsEmails are built from the same sorted list, so a spinner position
 * indexes the matching address, which onItemSelected copies into emailSubtxt for enviarContact.
 * The send button disables itself on click, and every outcome except the success dialog enables it
 * again.
 */
package belberex.com.lanrovel.ui.activity.contact

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import br.com.lanrovel.api.data.model.response.ContactSubjectsResponse
import br.com.lanrovel.api.data.model.response.ContactUsContent
import br.com.lanrovel.api.data.model.response.Message
import br.com.lanrovel.api.data.providers.ContactUsProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternet
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils

import kotlinx.android.synthetic.main.contact_us.*

/**
 * Pantalla de contacto: permite elegir un asunto y enviar un mensaje.
 */
class ActivityContactUs : AppCompatActivity(), AdapterView.OnItemSelectedListener
{


    // Correos de destino de cada asunto
    private var stringsEmails: Array<String> = emptyArray()


    // Asignamos el mensaje mínimo permitido
    private val minimalCaracter = 25
    // Becomes true once a send succeeds, so clearing input_email does not trigger validation
    // errors; nothing in this class sets it back to false, so live validation while typing stays
    // off afterwards.
    private var clearEmail: Boolean = false
    // Destination address of the selected subject; stays null until onItemSelected runs, and
    // enviarContact treats null as no subject chosen.
    private var emailSubtxt: String? = null
    private var leSession: LeSessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.contact_us)

        leSession = LeSessionManager(this)

        // Ocultar componentes
        buttonEnviar.visibility = View.GONE
        main_contact.visibility = View.GONE

        // The double-bang is safe here only because leSession was assigned just above.
        if (leSession!!.isLoggedIn) {
            input_email.setText(leSession!!.email)
        }
        spinner.onItemSelectedListener = this


        /**
         * Vuelve a la ventana anterior sin acción ( back )
         */
        image_back.setOnClickListener {
            finish()
        }

        // Stays visible until a provider callback or the offline branch below hides it.
        showProgress(true)

        // correo
        buttonEnviar.setOnClickListener {
            // Disabled first to block repeated sends while a request is pending.
            buttonEnviar.isEnabled = false

            val internetStatus = LeInternetDialog(this).internetStatus
            // Any value other than true counts as offline and only enables the button again.
            if (internetStatus == true) {
                LeTagIntegration().logEvents(applicationContext, "fale_conosco_enviar", "click")
                enviarContact()
            } else {
                buttonEnviar.isEnabled = true
            }
        }

        /**
         * Validar el email al escribir
         */
        input_email.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Skipped after a successful send so emptying the field does not show an error.
                if (!clearEmail) {
                    verificarEmail()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })


        // Offline, only the progress bar is hidden; the button and main_contact stay GONE because
        // no load runs.
        if (LeInternet(this).internetStatus) {
            callService()
        } else {
            showProgress(false)
        }
    }

    /**
     * Validacion de campos
     */
    private fun verificarEmail(): Boolean {
        // Returns true when the email is invalid, so callers read false as valid. The checks run
        // in order (format, length, empty) and each overwrites the error text, so an empty field
        // always ends with the empty-field message.
        var focusView: View? = null
        var cancel = false
        // Restablecer erros.
        emailLayoutR.error = null
        val mEmail = input_email.text.toString()

        // Verificar si el campo es valido.
        if (!StringUtils.validateEmailFormat(mEmail)) {
            emailLayoutR.error = getString(R.string.error_email)
            focusView = emailLayoutR
            cancel = true
        }
        if (StringUtils.isEmailLongo(mEmail)) {
            emailLayoutR.error = getString(R.string.error_field_email_longo)
            focusView = emailLayoutR
            cancel = true
        }

        // Verificar si el campo no esta vacio.
        if (TextUtils.isEmpty(mEmail)) {
            emailLayoutR.error = getString(R.string.error_field)
            focusView = emailLayoutR
            cancel = true
        }

        if (cancel) {
            // Si encontramos algún error ( agregado en el área de verificación )
            // Presentar el primer campo con error
            focusView!!.requestFocus()
        }
        return cancel
    }

    // sendForm works as an error flag: true means the message check failed and nothing is sent.
    private fun enviarContact() {
        var sendForm = false
        val subject = getSubject()

        val emailSender = getUserEmail()

        val emailSenderNotice = getSubjectMessage()

        var contentEmail = ""
        val message = ed_campo.text.toString()
        // The message must have at least minimalCaracter (25) characters; a 24-character text
        // shows error_field_obs and sends nothing.
        if (!TextUtils.isEmpty(message) && message.length >= minimalCaracter) {

            contentEmail = getMessage(message).toString()
        } else {

            DialogService.showMessage(this, getString(R.string.error_field_obs))
            sendForm = true
        }

        // verificarEmail runs only when the message passed, and it may move focus to the email
        // field as a side effect.
        if (!sendForm && !verificarEmail()) {
            showProgressEnviar(true)
            // If no subject has been selected, emailSubtxt is null, no request is sent and the
            // error is shown.
            emailSubtxt?.apply {
                // Inside apply, this is the selected destination address, passed as emailSubject;
                // the content joins subject, sender and message segments with spaces into one HTML
                // body.
                callServiceEnviar(subject, input_email.text.toString(), this, "$emailSenderNotice $emailSender $contentEmail")
            } ?: run {
                showProgressEnviar(false)
                // Here this is the activity, because the plain run has no receiver.
                DialogService.showMessageError(this)
                buttonEnviar.isEnabled = true
            }
        } else {
            buttonEnviar.isEnabled = true
        }
    }

    // Builds a segment such as "<b>label</b> Title<br />" from the spinner's currently shown
    // title.
    private fun getSubjectMessage(): String {
        var emailSenderNotice = "<b>" + getString(R.string.contact_subject_text) + "</b> "
        emailSenderNotice = emailSenderNotice + spinner.selectedItem.toString()
        emailSenderNotice = emailSenderNotice + "<br />"
        return emailSenderNotice
    }

    private fun getUserEmail(): String {
        var emailSender = "<b>" + getString(R.string.contact_email_label) + "</b> "
        emailSender = emailSender + input_email.text.toString()
        emailSender = emailSender + "<br />"
        return emailSender
    }

    // Has no trailing line break because it is the last segment of the body.
    private fun getMessage(message: String): String {
        var contentEmail = "<b>" + getString(R.string.contact_message_label) + "</b> "
        contentEmail = contentEmail + message
        return contentEmail
    }

    private fun getSubject(): String {
        return getString(R.string.contact_subject)
    }

    // Starts two independent loads; whichever succeeds first reveals the form and hides the
    // progress bar.
    private fun callService() {
        val provider = ContactUsProvider()

        try {
            provider.getContactUsSubject(object : ContactUsProvider.ContactUsCallback {
                override fun onSuccess(data: List<ContactSubjectsResponse>) {
                    // Runs before the adapter is replaced, so it applies to whatever adapter the
                    // spinner holds at that moment.
                    spinner.setSelection(0)
                    if (data != null && data.isNotEmpty()) {
                        // Sorted by upper-cased title, with null titles first; spinner items and
                        // emails both come from this one list, which keeps their indexes aligned.
                        updateComponents(data.sortedBy { it.title?.toUpperCase() })
                    }

                    contact_scrow.visibility = View.VISIBLE
                    buttonEnviar.visibility = View.VISIBLE
                    main_contact.visibility = View.VISIBLE

                    showProgress(false)

                }

                override fun onFailure(message: String?) {
                    showProgress(false)
                    contact_scrow.visibility = View.VISIBLE
                    DialogService.showMessageError(this@ActivityContactUs)
                }
            })
        } catch (e: Exception) {
            showProgress(false)
            DialogService.showMessageError(this)
        }

        try {
            provider.getContactContent(object : ContactUsProvider.ContactUsContentCallback {
                override fun onSuccess(data: ContactUsContent) {
                    spinner.setSelection(0)
                    contact_scrow.visibility = View.VISIBLE
                    updateContent(data)

                    buttonEnviar.visibility = View.VISIBLE
                    main_contact.visibility = View.VISIBLE

                    showProgress(false)
                }

                override fun onFailure(message: String?) {
                    showProgress(false)
                    contact_scrow.visibility = View.VISIBLE
                    DialogService.showMessageError(this@ActivityContactUs)
                }

            })
        } catch (e: Exception) {
            showProgress(false)
            DialogService.showMessageError(this)
        }
    }

    // The title argument is the fixed subject string resource, not the spinner title.
    private fun callServiceEnviar(
            title: String,
            email: String,
            emailSubject: String,
            content: String

    ) {
        ContactUsProvider().enviarContact(title, email, emailSubject, content, object : ContactUsProvider.ContactEnviarUsCallback {
            override fun onSuccess(messages: Message) {
                showMessage(messages)
                showProgressEnviar(false)

            }

            override fun onFailure(message: String?) {
                showProgressEnviar(false)
                DialogService.showMessageError(this@ActivityContactUs)
                buttonEnviar.isEnabled = true
            }
        })
    }

    fun showMessage(message: Message) {
        // Success is detected only by this exact server text; any other message is shown as a
        // dialog and the button is enabled again.
        if (message.message == "Enviado com sucesso!") {
            spinner.setSelection(0)
            // Set before the fields are cleared so the text watcher skips validation on the empty
            // email.
            clearEmail = true
            input_email.setText("")
            ed_campo.setText("")
            val dialog = Dialog(this, R.style.df_dialog)
            dialog.setContentView(R.layout.dialog_create_message)
            dialog.setCancelable(true)
            dialog.findViewById<TextView>(R.id.tv_message).text = message.message
            dialog.setCanceledOnTouchOutside(true)

            // This button closes both the dialog and the screen.
            dialog.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                dialog.dismiss()
                finish()
            }
            dialog.show()
        } else {
            DialogService.showMessage(this, message.message!!)
            buttonEnviar.isEnabled = true
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Assumes stringsEmails is at least as long as the spinner's item list, which holds when
        // both are filled by updateComponents.
        emailSubtxt = stringsEmails[position]
        Log.d("onItemSelected", stringsEmails[position])
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    private fun updateContent(contactUsContent: ContactUsContent) {
        try {
            // On a parsing error the exception is only logged and tv_content keeps its previous
            // text.
            val htmlAsSpanned = Html.fromHtml(contactUsContent.content)
            tv_content.text = htmlAsSpanned
        } catch (e: Exception) {
            Log.e("updateContent", e.toString())
        }

    }

    private fun updateComponents(data: List<ContactSubjectsResponse>) {
        try {
            // The spinner is filled before the emails; if the spinner step throws, stringsEmails
            // is not updated and a generic error dialog appears.
            updateComponentsSpinner(data)
            updateComponentsEmail(data)

        } catch (e: Exception) {
            DialogService.showMessage(this@ActivityContactUs, getString(R.string.msg_error))

        }

    }

    private fun updateComponentsSpinner(contactSubjectsResponse: List<ContactSubjectsResponse>?) {
        if (contactSubjectsResponse != null) {
            // Titles may be null, so the adapter receives a nullable String array.
            val stringsItems = Array(contactSubjectsResponse.size) { contactSubjectsResponse[it].title }
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, stringsItems)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = adapter
        }
    }

    private fun updateComponentsEmail(contactSubjectsResponse: List<ContactSubjectsResponse>?) {
        if (contactSubjectsResponse != null) {
            // A null email becomes an empty string, so selecting that subject sets emailSubtxt to
            // "" rather than null and sending still proceeds.
            stringsEmails = Array(contactSubjectsResponse.size) { contactSubjectsResponse[it].email.orEmpty() }
        }

    }


    // On every touch while any view has focus, this re-validates the email (even after clearEmail
    // is set) and hides the keyboard before normal dispatch.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            verificarEmail()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Muestra el progreso de la UI [Visible] o [Gone]
     *
     */
    private fun showProgress(value: Boolean) {
        // Drives the same progress bar as showProgressEnviar, so loading and sending share one
        // indicator.
        pbProgresoContactbaixo.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun showProgressEnviar(value: Boolean) {
        pbProgresoContactbaixo.visibility = if (value) View.VISIBLE else View.GONE

    }


}

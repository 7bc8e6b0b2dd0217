/*
 * A screen for setting a new password for the credential stored in the session. onCreate copies
 * that credential into the shared cpf field and wires the back arrow, the continue button and a
 * text watcher on each password field. Each keystroke reruns the field checks through
 * validationTime, which writes errors straight onto the TextInputLayouts. The continue button runs
 * verificarRed, which sends both passwords and cpf through ForgotProvider only when every check
 * passes. The provider's callback then hides the progress bar and either shows a success dialog
 * leading to ActivityMain or shows a message dialog.
 */
package belberex.com.lanrovel.ui.activity.senha

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import br.com.lanrovel.api.data.model.response.Message
import br.com.lanrovel.api.data.providers.ForgotProvider

import com.google.android.material.textfield.TextInputLayout

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.LeTagIntegration
import belberex.com.lanrovel.utils.StringUtils

/**
 * The class keeps no validation state: every check reads the two EditTexts again and reports only
 * through the layouts' error text and its Boolean return.
 */
class RedefinePassword : AppCompatActivity() {

    /**
     * Built in onCreate and read once there for the credential, so it stays null only until the
     * screen is created.
     */
    private var leSession: LeSessionManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redefinir_senha)

        leSession = LeSessionManager(this)

        this.findViewById<ImageView>(R.id.image_back).setOnClickListener { finish() }
        // Written on every onCreate into the companion field, so the latest screen's session value
        // is what verificarRed sends.
        cpf = leSession?.credential


        this.findViewById<AppCompatButton>(R.id.buttonContinue).setOnClickListener {
            // When internetStatus is false the click does nothing here, and no validation or
            // request takes place.
            if (LeInternetDialog(this).internetStatus)
                verificarRed()
        }

        this.findViewById<EditText>(R.id.et_password_new).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Either field changing reruns all checks, so errors appear and clear while the user
            // types.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                validationTime()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        this.findViewById<EditText>(R.id.et_password_confirm).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                validationTime()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


    }

    /**
     * Returns true when the new password must block submission. It clears the error first so a
     * corrected value loses its old message. When both checks fail, the weak-password message is
     * set last and replaces the empty-field one.
     */
    private fun newPassoword(): Boolean {
        val password: EditText = findViewById(R.id.et_password_new)
        val strPassword = password.text.toString()
        var cancel = false
        this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error = null

        if (TextUtils.isEmpty(strPassword)) {
            this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error = resources.getString(R.string.error_field)
            this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).setErrorIconDrawable(null)

            cancel = true
        }
        if(!StringUtils.isValidPassword(strPassword)){
            this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error = resources.getString(R.string.error_field_senha_fraca)
            this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).setErrorIconDrawable(null)

            cancel = true
        }
        return cancel
    }

    /**
     * Applies the same two checks as newPassoword to the confirmation field, writing to its own
     * layout and returning true to block submission.
     */
    private fun confirmPassoword(): Boolean {
        val password: EditText = findViewById(R.id.et_password_confirm)
        val strPassword = password.text.toString()
        var cancel = false
        this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error = null

        if (TextUtils.isEmpty(strPassword)) {
            this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error = resources.getString(R.string.error_field)
            this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).setErrorIconDrawable(null)

            cancel = true
        }
        if(!StringUtils.isValidPassword(strPassword)){
            this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error = resources.getString(R.string.error_field_senha_fraca)
            this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).setErrorIconDrawable(null)

            cancel = true
        }
        return cancel
    }

    /**
     * Returns true when StringUtils.isSenhaConfere rejects the pair. It sets the same message on
     * both layouts, since either field may be the one the user changes.
     */
    private fun verficaSenhas(): Boolean {
        val passwordNova: EditText = findViewById(R.id.et_password_new)
        val strPasswordNova = passwordNova.text.toString()

        val password: EditText = findViewById(R.id.et_password_confirm)
        val strPassword = password.text.toString()

        var cancel = false
        this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error = null
        this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error = null

        if (!StringUtils.isSenhaConfere(strPasswordNova,strPassword)) {
            this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error = resources.getString(R.string.error_field_senha)
            this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).setErrorIconDrawable(null)

            this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error = resources.getString(R.string.error_field_senha)
            this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).setErrorIconDrawable(null)

            cancel = true
        }
        return cancel
    }


    /**
     * Empty fields are skipped so that a field the user has not reached yet is not flagged. The
     * match check runs only once both have text. Return values are ignored, because only the
     * on-screen errors matter while typing.
     */
    fun validationTime() {
        val passwordNew: EditText = findViewById(R.id.et_password_new)
        val strPasswordNew = passwordNew.text.toString()

        val passwordConfi: EditText = findViewById(R.id.et_password_confirm)
        val strPasswordConfi = passwordConfi.text.toString()


        if (strPasswordNew.isNotEmpty()) {
            newPassoword()
        }
        if (strPasswordConfi.isNotEmpty()) {
           confirmPassoword()
        }
        if (strPasswordNew.isNotEmpty() && strPasswordConfi.isNotEmpty()) {
            verficaSenhas()
        }


    }

    private fun verificarRed() {

        val passwordNew: EditText = findViewById(R.id.et_password_new)
        val strPasswordNew = passwordNew.text.toString()

        val passwordConfi: EditText = findViewById(R.id.et_password_confirm)
        val strPasswordConfi = passwordConfi.text.toString()

        this.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error = null
        this.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error = null

        // The && chain stops at the first check that returns true. For example, with a weak new
        // password, confirmPassoword and verficaSenhas are not run, and the confirmation layout
        // keeps the error cleared just above. The request is sent only when all three return
        // false.
        if(!newPassoword() && !confirmPassoword() && !verficaSenhas()){

            // Shown before the request and hidden again in both callbacks.
            showProgress(true)

            val tag = LeTagIntegration()
            // The analytics event is logged only for submissions that passed validation.
            tag.logEvents(applicationContext,"redefinir_senha_salvar", "click")

            val provider = ForgotProvider()
            provider.redefinirSenha(applicationContext,
                    cpf.toString(),
                    strPasswordNew,
                    strPasswordConfi,

                    object : ForgotProvider.ForgotCallback{
                        override fun onSuccess(message: Message) {
                            // A reply that comes after the screen was left shows nothing.
                            if (isFinishing) return
                            showProgress(false)

                            // Success is detected by exact equality with this text. Any other
                            // server message, even another wording of success, goes to the generic
                            // message dialog and the screen stays open.
                            if(message.message.equals("Senha alterada com sucesso!")){
                                val dialog = Dialog(this@RedefinePassword, R.style.df_dialog)
                                dialog.setContentView(R.layout.dialog_create_message)
                                dialog.setCancelable(true)
                                dialog.findViewById<TextView>(R.id.tv_message).text = message.message
                                dialog.setCanceledOnTouchOutside(true)
                                // Only this button navigates onward. Dismissing the dialog with
                                // back or a touch outside closes it but leaves this screen open.
                                dialog.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                                    dialog.dismiss()
                                    mostrarHome()
                                }
                                dialog.show()
                            }
                            else{
                                DialogService.showMessage(this@RedefinePassword, message.message!!)
                            }
                        }

                        override fun onFailure(message: String?) {
                            if (isFinishing) return
                            showProgress(false)
                            // The failure text passed to the callback is not shown; the user
                            // always sees this fixed string resource.
                            val msDefault = getString(R.string.forgot_error_recuperar)
                            DialogService.showMessage(this@RedefinePassword, msDefault)
                        }

                    })

        }
    }


    /**
     * finish removes this screen, so pressing back from ActivityMain does not return here.
     */
    internal fun mostrarHome() {
        val intent = Intent(this@RedefinePassword, ActivityMain::class.java)
        startActivity(intent)
        finish()
    }


    internal fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        this.findViewById<ProgressBar>(R.id.pbProgresoRed).visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object{
        /**
         * A companion var is one value for the whole process, shared by every instance of this
         * activity, and it is kept after the screen finishes.
         */
        var cpf: String?= null
    }
}

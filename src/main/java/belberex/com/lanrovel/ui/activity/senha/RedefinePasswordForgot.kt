/*
 * Screen where a user sets a new password: it reads a cpf from the launching intent, checks the
 * two password fields, and sends both through ForgotProvider. Continue first checks connectivity
 * with LeInternetDialog, then runs the three checks; the request goes out, with the progress bar
 * shown, only if none reports an error. Any touch while a view has focus re-checks the filled
 * fields and hides the keyboard, so errors appear as the user moves around. A reply with the exact
 * success text opens a dialog leading to login; other replies and failures show a message dialog.
 */
package belberex.com.lanrovel.ui.activity.senha

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.app.Dialog

import androidx.appcompat.app.AppCompatActivity

import br.com.lanrovel.api.data.model.response.Message
import br.com.lanrovel.api.data.providers.ForgotProvider

import belberex.com.lanrovel.R
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.utils.DialogService
import belberex.com.lanrovel.utils.LeInternetDialog
import belberex.com.lanrovel.utils.StringUtils

import kotlinx.android.synthetic.main.activity_redefinir_senha.*

class RedefinePasswordForgot : AppCompatActivity() {

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance and overwritten on each
         * onCreate; verificarRed sends it through cpf.toString(), which yields the text "null"
         * when no value was passed.
         */
        var cpf: String? = null
    }

    private lateinit var leSession: LeSessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redefinir_senha)

        leSession = LeSessionManager(this)

        image_back.setOnClickListener {
            finish()
        }

        val args = intent.extras
        // The !! throws if the activity was started without any extras.
        cpf = args!!.getString("cpf")

        buttonContinue.setOnClickListener {
            if (LeInternetDialog(this).internetStatus)
                verificarRed()
        }
    }

    private fun verificarRed() {
        val newPassword = et_password_new.text.toString()
        val confirmPassword = et_password_confirm.text.toString()

        senhaNewPassoword.error = null
        senhaConfiPassoword.error = null

        // Each check returns true when it found an error, and && stops at the first false operand,
        // so the first failing check skips the rest; for example, an empty new password marks only
        // that field on this press.
        if (!newPassoword() && !confirmPassoword() && !verficaSenhas()) {

            showProgress(true)
            ForgotProvider().redefinirSenha(
                applicationContext,
                cpf.toString(),
                newPassword,
                confirmPassword,
                object : ForgotProvider.ForgotCallback {
                    override fun onSuccess(message: Message) {
                        // A reply that comes after the screen was left shows nothing.
                        if (isFinishing) return
                        showProgress(false)
                        // Only this exact server text counts as success; any other wording goes to
                        // the generic message dialog.
                        if (message.message == "Senha alterada com sucesso!") {
                            val dialogCreateMessage = Dialog(this@RedefinePasswordForgot, R.style.df_dialog)
                            dialogCreateMessage.setContentView(R.layout.dialog_create_message)
                            dialogCreateMessage.setCancelable(true)

                            val tvMessage = dialogCreateMessage.findViewById<TextView>(R.id.tv_message)
                            tvMessage.text = message.message
                            dialogCreateMessage.setCanceledOnTouchOutside(true)
                            // Only this button leads to login; closing the dialog with back or an
                            // outside touch leaves the user on this screen.
                            dialogCreateMessage.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
                                dialogCreateMessage.dismiss()
                                mostrarLogin()
                            }

                            dialogCreateMessage.show()
                        } else {
                            // The !! throws if the reply carries no message text.
                            DialogService.showMessage(this@RedefinePasswordForgot, message.message!!)
                        }
                    }

                    override fun onFailure(message: String?) {
                        if (isFinishing) return
                        showProgress(false)
                        DialogService.showMessage(
                            this@RedefinePasswordForgot,
                            getString(R.string.forgot_error_recuperar)
                        )
                    }
                })
        }

    }

    // Returns true when the new-password field has an error, and focuses that field. The strength
    // check runs after the empty check, so when both fail, the strength message is the one left on
    // screen.
    private fun newPassoword(): Boolean {
        val newPassword = et_password_new.text.toString()
        senhaNewPassoword.error = null

        var cancel = false
        var focusView: View? = null


        if (TextUtils.isEmpty(newPassword)) {
            senhaNewPassoword.error = resources.getString(R.string.error_field)
            senhaNewPassoword.setErrorIconDrawable(null)
            focusView = senhaNewPassoword
            cancel = true
        }

        if (!StringUtils.isValidPassword(newPassword)) {
            senhaNewPassoword.error = resources.getString(R.string.error_field_senha_fraca)
            senhaNewPassoword.setErrorIconDrawable(null)
            focusView = senhaNewPassoword
            cancel = true
        }

        if (cancel) {
            // focusView is always set whenever cancel is true, so this !! cannot fail.
            focusView!!.requestFocus()
        }
        return cancel
    }

    // Same rules as newPassoword, applied to the confirmation field.
    private fun confirmPassoword(): Boolean {
        val confirmPassword = et_password_confirm.text.toString()
        senhaConfiPassoword.error = null

        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(confirmPassword)) {
            senhaConfiPassoword.error = resources.getString(R.string.error_field)
            senhaConfiPassoword.setErrorIconDrawable(null)
            focusView = senhaConfiPassoword
            cancel = true
        }

        if (!StringUtils.isValidPassword(confirmPassword)) {
            senhaConfiPassoword.error = resources.getString(R.string.error_field_senha_fraca)
            senhaConfiPassoword.setErrorIconDrawable(null)
            focusView = senhaConfiPassoword
            cancel = true
        }

        if (cancel) {
            focusView!!.requestFocus()
        }
        return cancel

    }

    // Returns true and marks both fields when StringUtils.isSenhaConfere rejects the pair,
    // focusing the new-password field.
    private fun verficaSenhas(): Boolean {
        val newPassword = et_password_new.text.toString()
        val confirmPassword = et_password_confirm.text.toString()

        // Clearing both errors first means that, when this runs after the per-field checks, a
        // matching pair erases any message those checks had set.
        senhaNewPassoword.error = null
        senhaConfiPassoword.error = null

        var cancel = false
        var focusView: View? = null

        if (!StringUtils.isSenhaConfere(newPassword, confirmPassword)) {
            senhaNewPassoword.error = resources.getString(R.string.error_field_senha)
            senhaNewPassoword.setErrorIconDrawable(null)

            senhaConfiPassoword.error = resources.getString(R.string.error_field_senha)
            senhaConfiPassoword.setErrorIconDrawable(null)

            focusView = senhaNewPassoword
            cancel = true
        }
        if (cancel) {
            focusView!!.requestFocus()
        }
        return cancel

    }

    // Checks only the fields that hold text, so fields the user has not touched yet never show the
    // required-field error.
    fun validationTime(): Unit {

        val newPassword = et_password_new.text.toString()
        val confirmPassword = et_password_confirm.text.toString()

        if (newPassword.length > 0) {
            newPassoword()
        }

        if (confirmPassword.length > 0) {
            confirmPassoword()
        }

        // Because verficaSenhas clears both errors first, two matching but weak passwords end here
        // with no visible error; the weakness is still caught when continue is pressed.
        if (newPassword.length > 0 && confirmPassword.length > 0)
            verficaSenhas()
    }

    internal fun mostrarLogin() {
        startActivity(Intent(this, ActivityLogin::class.java))
        // Finishing means back from the login screen does not return here.
        finish()
    }

    // Runs before any child view receives the event, for every touch event (down, each move, up)
    // while some view has focus, so validation and keyboard hiding repeat many times per gesture;
    // the event is still passed on unchanged.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (currentFocus != null) {
            // Validate what has been typed
            validationTime()
            // Hide the soft keyboard
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    internal fun showProgress(show: Boolean) {
        // GONE rather than INVISIBLE, so the bar takes no space in the layout while hidden.
        pbProgresoRed.visibility = if (show) View.VISIBLE else View.GONE
    }

}

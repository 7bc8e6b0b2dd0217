/*
 * Every message dialog goes through the private showMessage. It builds a cancelable Dialog in the
 * df_dialog style, puts the text in tv_message, and gives its button a listener that dismisses the
 * dialog and then runs onConfirm. The public helpers only pick a string resource and an action.
 * The two login prompts are the only ones whose action does more than close, opening
 * ActivityLogin.
 */
package belberex.com.lanrovel.utils

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import belberex.com.lanrovel.R
import belberex.com.lanrovel.ui.activity.login.ActivityLogin

/**
 * The app's message dialogs, built like its own: dialog_create_message in the df_dialog style.
 */
object DialogService {

    fun showMessage(context: Context, message: String) {
        // An empty action, so the button just closes the dialog.
        showMessage(context, message) {}
    }

    fun showMessageError(context: Context) {
        showMessage(context, context.getString(R.string.msg_error))
    }

    // Both login prompts lead to the login screen once confirmed
    fun showMessageLogin(context: Context) {
        showMessage(context, context.getString(R.string.msg_login)) {
            context.startActivity(Intent(context, ActivityLogin::class.java))
        }
    }

    fun showMessageCuponLogin(context: Context) {
        showMessage(context, context.getString(R.string.msg_cupon_login)) {
            context.startActivity(Intent(context, ActivityLogin::class.java))
        }
    }

    fun showMessageCuponSalvoSucesso(context: Context) {
        showMessage(context, context.getString(R.string.msg_cupon_salvo))
    }

    fun showMessageSaibaMais(context: Context) {
        showMessage(context, context.getString(R.string.msg_saiba_mais))
    }

    private fun showMessage(context: Context, message: String, onConfirm: () -> Unit) {
        val dialog = Dialog(context, R.style.df_dialog)
        dialog.setContentView(R.layout.dialog_create_message)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.findViewById<TextView>(R.id.tv_message).text = message
        dialog.findViewById<View>(R.id.btnSpinAndWinRedeem).setOnClickListener {
            // Dismisses before running the action. A tap outside or the back key cancels the
            // dialog without running onConfirm.
            dialog.dismiss()
            onConfirm()
        }
        dialog.show()
    }
}

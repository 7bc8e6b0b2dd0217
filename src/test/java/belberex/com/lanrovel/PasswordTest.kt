/*
 * Walks through the password flows: a forgotten password reset by e-mail or SMS, validation of the
 * SMS code, a new password after the SMS, and a change by a logged-in user. Screens are launched
 * with the cpf and phone extras they read. Server answers come back as dialogs read through
 * answer(), and sent messages are checked in Host.server.outbox, whose entries carry kind, to and
 * text. Host.server.failing makes an endpoint fail, and a null network makes the device offline.
 */
package belberex.com.lanrovel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.senha.ActivityForgot
import belberex.com.lanrovel.ui.activity.senha.RedefinePassword
import belberex.com.lanrovel.ui.activity.senha.RedefinePasswordForgot
import belberex.com.lanrovel.ui.activity.sms.CodeVerificationActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import host.AppRunner
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class PasswordTest {

    /**
     * The JOAO_CPF account's phone, in the format the screens show and pass along.
     */
    private val joaoPhone = "(21)91234-5678"

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Waits for any dialog and returns its message.
     */
    private fun answer(): String {
        Host.waitUntil("the server's answer") { dialogMessage() != null }
        return dialogMessage()!!
    }

    /**
     * The code is the last six characters of the newest SMS to that phone, so a text ending in "é
     * 482913" yields "482913".
     */
    private fun lastSms(phone: String) = Host.server.outbox.last { it.kind == "sms" && it.to == phone }.text.takeLast(6)

    @Test
    fun forgotPasswordSendsTheResetEmailOrAnSmsCode() {
        val forgot = launch(ActivityForgot::class.java, Intent().putExtra("cpf", "529.982.247-25"))
        val email = forgot.findViewById<RadioButton>(R.id.radioButtonEmail)
        // The e-mail option only becomes visible after the account's contact options load.
        Host.waitUntil("the e-mail option") { email.visibility == View.VISIBLE }
        email.isChecked = true
        forgot.findViewById<View>(R.id.buttonEnviar).performClick()
        assertEquals("Enviamos as instruções para maria.souza@example.com.", answer())
        // The newest outbox message goes to the account's e-mail address.
        assertEquals("maria.souza@example.com", Host.server.outbox.last().to)
        clickDialogButton()
        assertEquals(ActivityLogin::class.java.name, nextStarted(forgot))

        val bySms = launch(ActivityForgot::class.java, Intent().putExtra("cpf", JOAO_CPF))
        // Here the wait is on the whole options block becoming visible.
        Host.waitUntil("the options") { bySms.findViewById<View>(R.id.linear_forgot).visibility == View.VISIBLE }
        bySms.findViewById<RadioButton>(R.id.radioButtonSms).isChecked = true
        bySms.findViewById<View>(R.id.buttonEnviar).performClick()
        assertEquals("Enviamos um código por SMS para $joaoPhone.", answer())
        clickDialogButton()
        val code = shadowOf(bySms).nextStartedActivity
        assertEquals(CodeVerificationActivity::class.java.name, code.component!!.className)
        // The code screen receives the phone the SMS went to.
        assertEquals(joaoPhone, code.getStringExtra("phone"))
    }

    @Test
    fun aFailedSmsIsReportedAndOfflineTheButtonStaysUsable() {
        // Makes the SMS endpoint fail before the screen sends anything.
        Host.server.failing.add("api/Sms/send")
        val forgot = launch(ActivityForgot::class.java, Intent().putExtra("cpf", JOAO_CPF))
        Host.waitUntil("the options") { forgot.findViewById<View>(R.id.linear_forgot).visibility == View.VISIBLE }
        forgot.findViewById<RadioButton>(R.id.radioButtonSms).isChecked = true
        forgot.findViewById<View>(R.id.buttonEnviar).performClick()
        assertEquals(forgot.getString(R.string.msg_sms_fail_send), answer())
        closeDialogs()
        // Offline, a click on send must not leave the button disabled.
        shadowOf(forgot.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        forgot.findViewById<View>(R.id.buttonEnviar).performClick()
        assertTrue(forgot.findViewById<View>(R.id.buttonEnviar).isEnabled)
    }

    private fun codeScreen() = launch(CodeVerificationActivity::class.java, Intent().putExtra("cpf", JOAO_CPF).putExtra("phone", joaoPhone))

    @Test
    fun theSmsCodeIsValidatedAndLeadsToTheNewPassword() {
        val screen = codeScreen()
        screen.findViewById<View>(R.id.eviar_new_cod).performClick()
        // The reply's text is not checked; waiting for it ensures the SMS is in the outbox before
        // it is read.
        answer()
        screen.type(R.id.etCode, lastSms(joaoPhone))
        screen.findViewById<View>(R.id.button_recuperar_senha).performClick()
        // The code came from the server's own outbox, so the server accepts it.
        Host.waitUntil("the validation") { dialogMessage() == "Código validado com sucesso!" }
        clickDialogButton()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(RedefinePasswordForgot::class.java.name, next.component!!.className)
        assertEquals(JOAO_CPF, next.getStringExtra("cpf"))
    }

    @Test
    fun emptyAndWrongCodesAreRefusedAndARetrievedSmsFillsTheCode() {
        val screen = codeScreen()
        screen.findViewById<View>(R.id.button_recuperar_senha).performClick()
        // An empty code is refused before any server call, so no wait is needed.
        assertEquals(screen.getString(R.string.forgot_codigo_vazio), dialogMessage())
        screen.type(R.id.etCode, "12345")
        screen.findViewById<View>(R.id.button_recuperar_senha).performClick()
        // A wrong code is refused by the server with its own message.
        Host.waitUntil("the refusal") { dialogMessage() == "Código inválido." }

        screen.findViewById<View>(R.id.eviar_new_cod).performClick()
        Host.waitUntil("the new code") { Host.server.outbox.any { it.kind == "sms" && it.to == joaoPhone } }
        // Builds the broadcast that SmsRetriever delivers, with a success status and the message
        // text.
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Minha Lê: seu código de verificação é 482913")
        RuntimeEnvironment.getApplication().sendBroadcast(sms)
        // Lets the receiver run before the field is read.
        Host.idleFor(100)
        // Only the digits of the message end up in the code field.
        assertEquals("482913", screen.findViewById<EditText>(R.id.etCode).text.toString())
    }

    @Test
    fun aNewPasswordAfterTheSmsIsSavedAndLeadsToLogin() {
        val screen = launch(RedefinePasswordForgot::class.java, Intent().putExtra("cpf", JOAO_CPF))
        // A weak new password is refused on the new-password layout.
        screen.type(R.id.et_password_new, "curta")
        screen.type(R.id.et_password_confirm, "segredo99")
        screen.findViewById<View>(R.id.buttonContinue).performClick()
        assertEquals(screen.getString(R.string.error_field_senha_fraca), screen.findViewById<TextInputLayout>(R.id.senhaNewPassoword).error)
        screen.type(R.id.et_password_new, "segredo99")
        screen.findViewById<View>(R.id.buttonContinue).performClick()
        assertEquals("Senha alterada com sucesso!", answer())
        // The newest outbox message goes to the account's e-mail address.
        assertEquals("joao.lima@example.com", Host.server.outbox.last().to)
        clickDialogButton()
        assertEquals(ActivityLogin::class.java.name, nextStarted(screen))
    }

    @Test
    fun aLoggedInUserChangesThePassword() {
        loginMaria()
        val screen = launch(RedefinePassword::class.java)
        screen.type(R.id.et_password_new, "senha1234")
        screen.type(R.id.et_password_confirm, "senha4321")
        screen.findViewById<View>(R.id.buttonContinue).performClick()
        // A mismatched confirmation shows its error on the confirm layout.
        assertEquals(screen.getString(R.string.error_field_senha), screen.findViewById<TextInputLayout>(R.id.senhaConfiPassoword).error)
        screen.type(R.id.et_password_confirm, "senha1234")
        screen.findViewById<View>(R.id.buttonContinue).performClick()
        assertEquals("Senha alterada com sucesso!", answer())
        assertEquals("maria.souza@example.com", Host.server.outbox.last().to)
        clickDialogButton()
        // A logged-in user goes back to home, while the SMS flow ends at login.
        assertEquals(ActivityMain::class.java.name, nextStarted(screen))
    }
}

/*
 * Exercises login, the forgot-password link and registration against the test server. The tests
 * check field errors, server refusals shown in dialogs, the stored session and which screen opens
 * next. Small extensions type into fields, read TextInputLayout errors and tap a view by its
 * visible text, and login() and fillRegister() build on them. Server replies arrive
 * asynchronously, so they are read through Host.waitUntil, while local validation is asserted
 * right after the click.
 */
package belberex.com.lanrovel

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.register.ActivityRegister
import belberex.com.lanrovel.ui.activity.senha.ActivityForgot
import belberex.com.lanrovel.ui.activity.terms.ActivityTermsOfUse
import com.google.android.material.textfield.TextInputLayout
import host.AppRunner
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class LoginRegisterTest {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Picks the first TextView whose text matches exactly, so buttons are found by their label;
     * first throws if no view matches.
     */
    private fun Activity.tap(text: String) = Host.views(this).first { it is TextView && it.text.toString() == text }.performClick()

    /**
     * Launches a fresh login screen on each call, so one test can try several logins in a row.
     */
    private fun login(cpf: String, password: String): ActivityLogin {
        val login = launch(ActivityLogin::class.java)
        login.type(R.id.et_cpf, cpf)
        login.type(R.id.et_password, password)
        login.tap(login.getString(R.string.entrar))
        return login
    }

    private fun waitForNext(activity: Activity): String {
        var next: Intent? = null
        // The lambda must return a Boolean, so the intent is kept in the outer variable;
        // nextStartedActivity consumes it, and a second read would give null.
        Host.waitUntil("the next screen") { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!.component!!.className
    }

    @Test
    fun loginWithTheRightPasswordStoresTheSessionAndOpensHome() {
        val login = login(MARIA_CPF, "senha1234")
        // After typing, the field shows the CPF formatted with dots and a dash.
        assertEquals("529.982.247-25", login.findViewById<EditText>(R.id.et_cpf).text.toString())
        assertEquals(ActivityMain::class.java.name, waitForNext(login))
        val session = LeSessionManager(login)
        assertTrue(session.isLoggedIn)
        assertEquals(MARIA_CPF, session.credential)
        assertEquals(MARIA_ID, session.userId)
        assertEquals("Maria", session.userName)
    }

    @Test
    fun loginChecksTheFieldsShowsTheServersRefusalAndAsksForTermsNotYetAccepted() {
        // Both this CPF and the empty password fail local validation, and the errors show on their
        // layouts without waiting for the server.
        val login = login("123.456.789-00", "")
        assertEquals(login.getString(R.string.error_cpf), login.error(R.id.cpflEtLayout))
        assertEquals(login.getString(R.string.error_senha), login.error(R.id.senhaEtLayout))

        val refused = login(MARIA_CPF, "errada")
        Host.waitUntil("the server's answer") { dialogMessage() != null }
        assertEquals("CPF ou senha inválidos.", dialogMessage())
        // A refused login must leave no session behind.
        assertFalse(LeSessionManager(refused).isLoggedIn)

        val joao = login(JOAO_CPF, "segredo99")
        // The JOAO_CPF account has not accepted the terms yet, so its login leads to the terms
        // screen instead of home.
        assertEquals(ActivityTermsOfUse::class.java.name, waitForNext(joao))

        // A terms lookup that fails after the login is reported
        Host.server.failing.add("api/TermOfUseAccepted/$MARIA_CPF")
        val failed = login(MARIA_CPF, "senha1234")
        Host.waitUntil("the error") { dialogMessage() == failed.getString(R.string.msg_error) }
    }

    @Test
    fun forgotPasswordFromLoginCarriesTheTypedCpf() {
        val login = launch(ActivityLogin::class.java)
        login.type(R.id.et_cpf, MARIA_CPF)
        login.tap(login.getString(R.string.esqueci_senha))
        val next = shadowOf(login).nextStartedActivity
        assertEquals(ActivityForgot::class.java.name, next.component!!.className)
        // The extra carries the CPF as it is formatted in the login field.
        assertEquals("529.982.247-25", next.getStringExtra("cpf"))
    }

    /**
     * The birth date is typed without separators, and confirm defaults to the password, so a
     * mismatch needs an explicit argument.
     */
    private fun fillRegister(register: ActivityRegister, cpf: String, birth: String = "01011990", password: String = "abcdefgh1", confirm: String = password) {
        register.type(R.id.input_cpf, cpf)
        register.type(R.id.input_telefone, "11912345678")
        register.type(R.id.input_nome, "Ana")
        register.type(R.id.input_sobrenome, "Pereira")
        register.type(R.id.input_email, "ana.pereira@example.com")
        register.type(R.id.input_data, birth)
        register.type(R.id.input_senha, password)
        register.type(R.id.input_confirma_senha, confirm)
    }

    @Test
    fun registerCreatesTheAccountOnceTheTermsAreAccepted() {
        val register = launch(ActivityRegister::class.java)
        fillRegister(register, "39053344705")
        register.findViewById<TextView>(R.id.tv_link_termo).performClick()
        // The terms link starts the terms screen for a result, not as a plain start.
        val terms = shadowOf(register).nextStartedActivityForResult
        assertEquals(ActivityTermsOfUse::class.java.name, terms.intent.component!!.className)
        // Feeds back the result the terms screen returns on acceptance, which ticks the terms box.
        shadowOf(register).receiveResult(terms.intent, Activity.RESULT_OK, Intent().putExtra("terms accepted", true))
        assertTrue(register.findViewById<CheckBox>(R.id.check_termo).isChecked)
        register.findViewById<TextView>(R.id.buttonCriarConta).performClick()
        Host.waitUntil("the account") { dialogMessage() != null }
        assertEquals(register.getString(R.string.msg_conta_criada), dialogMessage())
        // The same CPF can't be registered twice
        val again = launch(ActivityRegister::class.java)
        fillRegister(again, "39053344705")
        // Ticking the box directly skips the terms screen this time.
        again.findViewById<CheckBox>(R.id.check_termo).isChecked = true
        again.findViewById<TextView>(R.id.buttonCriarConta).performClick()
        Host.waitUntil("the refusal") { dialogMessage() != null }
        assertEquals("CPF já cadastrado.", dialogMessage())
    }

    @Test
    fun registerChecksEveryFieldTheTermsAndAnExistingCpf() {
        val register = launch(ActivityRegister::class.java)
        fillRegister(register, "390.533.447-00", birth = "01012020", password = "curta")
        // With the terms box unticked, only the terms dialog is asserted.
        register.findViewById<TextView>(R.id.buttonCriarConta).performClick()
        assertEquals(register.getString(R.string.msg_aceite_termos), dialogMessage())
        register.findViewById<CheckBox>(R.id.check_termo).isChecked = true
        register.findViewById<TextView>(R.id.buttonCriarConta).performClick()
        assertEquals(register.getString(R.string.error_cpf), register.error(R.id.cpflEtLayout))
        assertEquals(register.getString(R.string.error_data), register.error(R.id.dataLayout))
        assertEquals(register.getString(R.string.error_field_senha_fraca), register.error(R.id.senha2))
        // Beside the field errors, a dialog reports that the account was not created.
        assertEquals(register.getString(R.string.error_criar_conta), dialogMessage())
        register.type(R.id.input_senha, "abcdefgh1")
        // Confirm now differs from a strong password, so the error on the same layout changes from
        // weak to mismatched.
        register.type(R.id.input_confirma_senha, "abcdefgh2")
        register.findViewById<TextView>(R.id.buttonCriarConta).performClick()
        assertEquals(register.getString(R.string.error_field_senha), register.error(R.id.senha2))

        // Leaving the CPF field of an existing account offers the login
        closeDialogs()
        val cpf = register.findViewById<EditText>(R.id.input_cpf)
        cpf.requestFocus()
        cpf.setText(MARIA_CPF)
        // The lookup runs when the field loses focus, not while typing.
        cpf.clearFocus()
        Host.waitUntil("the existing account") { dialogMessage() == register.getString(R.string.msg_cpf_cadastrado) }
        // The dialog's button leads to the login screen.
        clickDialogButton()
        assertEquals(ActivityLogin::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
    }
}

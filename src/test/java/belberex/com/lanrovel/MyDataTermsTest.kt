/*
 * Covers the profile screen and the terms-of-use screen. myData() logs in through loginMaria,
 * opens the profile and waits for the name to load, and terms() waits for the terms text. The
 * profile tests check loading, editing, validation and the links. The terms screen has two roles.
 * After login it records acceptance and opens home; without a session it returns a result for
 * registration. Declining clears any login.
 */
package belberex.com.lanrovel

import android.view.View
import android.widget.EditText
import android.widget.TextView
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.login.ActivityLogin
import belberex.com.lanrovel.ui.activity.mydata.ActivityMyData
import belberex.com.lanrovel.ui.activity.senha.RedefinePassword
import belberex.com.lanrovel.ui.activity.terms.ActivityTermsOfUse
import belberex.com.lanrovel.ui.activity.terms.TermsOfUse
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
class MyDataTermsTest {

    private fun myData(): ActivityMyData {
        loginMaria()
        val screen = launch(ActivityMyData::class.java)
        // The name appearing marks the end of the asynchronous profile load.
        Host.waitUntil("the user's data") { screen.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        return screen
    }

    private fun ActivityMyData.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun myDataShowsTheUserAndSavesTheEditedData() {
        val screen = myData()
        assertEquals("Maria", screen.findViewById<TextView>(R.id.tv_name).text.toString())
        // The greeting depends on the time of day, so any of the three is accepted.
        assertTrue(screen.findViewById<TextView>(R.id.tv_horario).text.toString() in listOf("Bom Dia", "Boa tarde", "Boa noite"))
        // The birth date is shown as day/month/year.
        assertEquals("12/04/1985", screen.field(R.id.input_data).text.toString())
        // Fields stay read-only until the edit icon is tapped.
        assertFalse(screen.field(R.id.input_sobrenome).isEnabled)
        screen.findViewById<View>(R.id.image_edit).performClick()
        assertTrue(screen.field(R.id.input_sobrenome).isEnabled)
        screen.field(R.id.input_sobrenome).setText("Souza Santos")
        screen.findViewById<View>(R.id.bt_salvar).performClick()
        Host.waitUntil("the saved profile") { dialogMessage() != null }
        assertEquals(screen.getString(R.string.msg_perfil_atualizado), dialogMessage())
        clickDialogButton()
        // Confirming the dialog restarts the profile screen.
        assertEquals(ActivityMyData::class.java.name, nextStarted(screen))
        // A new load of the profile proves that the surname was saved on the server, not only on
        // screen.
        val reloaded = myData()
        assertEquals("Souza Santos", reloaded.field(R.id.input_sobrenome).text.toString())
    }

    @Test
    fun myDataChecksTheFieldsAndLinksToTermsPasswordAndLogout() {
        val screen = myData()
        screen.findViewById<View>(R.id.image_edit).performClick()
        screen.field(R.id.input_email).setText("maria@")
        // Both values fail local validation, so their errors appear right after the click.
        screen.field(R.id.input_data).setText("01/01/2020")
        screen.findViewById<View>(R.id.bt_salvar).performClick()
        assertEquals(screen.getString(R.string.error_email), screen.findViewById<TextInputLayout>(R.id.emailLayoutMy).error)
        assertEquals(screen.getString(R.string.error_data), screen.findViewById<TextInputLayout>(R.id.dataLayoutMy).error)
        screen.findViewById<View>(R.id.redefinir_senha).performClick()
        assertEquals(RedefinePassword::class.java.name, nextStarted(screen))
        screen.findViewById<View>(R.id.bt_termos).performClick()
        assertEquals(TermsOfUse::class.java.name, nextStarted(screen))
        screen.findViewById<View>(R.id.linear_sair).performClick()
        assertEquals(ActivityLogin::class.java.name, nextStarted(screen))
        assertFalse(LeSessionManager(screen).isLoggedIn)
    }

    private fun terms(): ActivityTermsOfUse {
        val screen = launch(ActivityTermsOfUse::class.java)
        Host.waitUntil("the terms") { screen.findViewById<TextView>(R.id.tv_content_terms).text.isNotEmpty() }
        return screen
    }

    @Test
    fun acceptingTheTermsAfterLoginRecordsItAndOpensHome() {
        // A logged-in session with the JOAO_CPF credential puts the screen in its after-login
        // role.
        LeSessionManager(RuntimeEnvironment.getApplication()).apply { setLogin(true); credential = JOAO_CPF }
        val screen = terms()
        assertEquals("Estes Termos de Uso regem o uso do aplicativo Minha Lê.\n\nAo aceitar, você concorda com as regras do programa.",
            screen.findViewById<TextView>(R.id.tv_content_terms).text.toString())
        assertEquals("Atualizado em 15/02/2020", screen.findViewById<TextView>(R.id.tv_ultima_att_terms).text.toString())
        screen.findViewById<View>(R.id.button_aceitar).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStarted below still finds it.
        Host.waitUntil("home") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ActivityMain::class.java.name, nextStarted(screen))
        // A new login of João no longer asks for the terms
        var accepted: Boolean? = null
        // Calls the provider directly to read the acceptance back from the server; the names are
        // fully qualified because they are not imported.
        br.com.lanrovel.api.data.providers.TermsOfUseProvider().getTermsOfUse(JOAO_CPF, object : br.com.lanrovel.api.data.providers.TermsOfUseProvider.TermsOfUseAcceptedCallback {
            override fun onSuccess(termsOfUseAccepted: br.com.lanrovel.api.data.model.response.TermsOfUseAccepted) { accepted = termsOfUseAccepted.isTermOfUseAccepted }
            override fun onFailure(message: String?) {}
        })
        // The callback runs asynchronously; onFailure leaves accepted null.
        Host.waitUntil("the acceptance") { accepted != null }
        assertEquals(true, accepted)
    }

    @Test
    fun termsForRegistrationReturnAcceptedAndDecliningClearsTheLogin() {
        // No session is set here, so the screen works in its registration role.
        val forRegister = terms()
        forRegister.findViewById<View>(R.id.button_aceitar).performClick()
        // Accepting finishes the screen with its result.
        Host.waitUntil("the result") { forRegister.isFinishing }
        assertEquals(true, shadowOf(forRegister).resultIntent.getBooleanExtra("terms accepted", false))

        // With a login set, declining must also log out.
        LeSessionManager(RuntimeEnvironment.getApplication()).setLogin(true)
        val declined = terms()
        declined.findViewById<View>(R.id.button_recusar).performClick()
        assertTrue(declined.isFinishing)
        assertFalse(LeSessionManager(declined).isLoggedIn)
    }
}

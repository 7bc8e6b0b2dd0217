/*
 * Robolectric tests of the content screens: the regulations hub, terms of use, club regulation,
 * privacy policy, club page and contact form. Each test launches a screen, waits for server text
 * to appear, then checks the shown texts, the activities started, whether the screen finishes and
 * the dialog message. Paths added to Host.server.failing drive the error cases. Host.server.outbox
 * holds what the contact form sent. Spinners run under the DeviceSpinner shadow.
 */
package belberex.com.lanrovel

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import belberex.com.lanrovel.ui.activity.contact.ActivityContactUs
import belberex.com.lanrovel.ui.activity.le.ActivityLePolity
import belberex.com.lanrovel.ui.activity.le.ActivityMinhaLe
import belberex.com.lanrovel.ui.activity.polity.ActivityPolity
import belberex.com.lanrovel.ui.activity.register.ActivityRegister
import belberex.com.lanrovel.ui.activity.regulation.ActivityRegulation
import belberex.com.lanrovel.ui.activity.terms.TermsOfUse
import com.google.android.material.textfield.TextInputLayout
import host.AppRunner
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppRunner::class)
@Config(shadows = [DeviceSpinner::class])
class ContentTest {

    /**
     * Holds the test until the TextView with this id has text, and returns the screen so the call
     * can wrap launch.
     */
    private fun <T : android.app.Activity> shown(screen: T, id: Int): T {
        Host.waitUntil("the server's text") { screen.findViewById<TextView>(id).text.isNotEmpty() }
        return screen
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun regulationsHubOpensItsThreeScreens() {
        // setup() takes the activity through create, start and resume so its buttons respond; the
        // controller is kept for recreate().
        val controller = Robolectric.buildActivity(ActivityRegulation::class.java).setup()
        val hub = controller.get()
        hub.findViewById<View>(R.id.button_polity).performClick()
        assertEquals(ActivityPolity::class.java.name, nextStarted(hub))
        hub.findViewById<View>(R.id.button_minha_le).performClick()
        assertEquals(ActivityLePolity::class.java.name, nextStarted(hub))
        hub.findViewById<View>(R.id.button_termos).performClick()
        assertEquals(TermsOfUse::class.java.name, nextStarted(hub))
        // Recreated, the screen does not open the last link again
        controller.recreate()
        assertNull(nextStarted(controller.get()))
    }

    @Test
    fun termsViewerShowsTheTextAndItsButtonsClose() {
        loginMaria()
        val terms = shown(launch(TermsOfUse::class.java), R.id.tv_content_terms)
        assertTrue(text(terms, R.id.tv_content_terms).startsWith("Estes Termos de Uso regem"))
        assertEquals("Atualizado em 15/02/2020", text(terms, R.id.tv_ultima_att_terms))
        // Taps the last TextView whose text is the aceitar string; the screen must then finish
        // once the acceptance completes.
        Host.views(terms).last { it is TextView && it.text.toString() == terms.getString(R.string.aceitar) }.performClick()
        Host.waitUntil("the acceptance") { terms.isFinishing }
        // A second launch checks that the back icon alone finishes the screen, with no acceptance.
        val back = shown(launch(TermsOfUse::class.java), R.id.tv_content_terms)
        back.findViewById<View>(R.id.ic_back_terms).performClick()
        assertTrue(back.isFinishing)
    }

    @Test
    fun minhaLeRegulationShowsTheTextWithoutMarkupAndGoesBack() {
        val regulation = shown(launch(ActivityLePolity::class.java), R.id.tv_content_polity)
        // The expected text carries no markup, so the screen must strip it from the server
        // content.
        assertEquals("O clube Minha Lê oferece cupons exclusivos aos cadastrados.", text(regulation, R.id.tv_content_polity))
        assertEquals("Atualizado em 20/03/2020", text(regulation, R.id.tv_ultima_att_polity))
        regulation.findViewById<View>(R.id.buttonBackView).performClick()
        assertTrue(regulation.isFinishing)
    }

    @Test
    fun privacyPolicyFallsBackToTheCreationDateAndReportsAServerFailure() {
        val policy = shown(launch(ActivityPolity::class.java), R.id.tv_content_polity)
        assertEquals("Esta Política de Privacidade explica como tratamos seus dados.", text(policy, R.id.tv_content_polity))
        // This is the creation date, which the screen shows when it falls back.
        assertEquals("Atualizado em 12/01/2020", text(policy, R.id.tv_ultima_att))
        // From here the privacy endpoint fails, so a fresh launch must show the generic error
        // message.
        Host.server.failing.add("api/PrivacyPolicy")
        val failed = launch(ActivityPolity::class.java)
        Host.waitUntil("the error") { dialogMessage() != null }
        assertEquals(failed.getString(R.string.msg_error), dialogMessage())
    }

    @Test
    fun aboutTheClubShowsTheServersTextAndOpensRegulationAndRegistration() {
        val club = shown(launch(ActivityMinhaLe::class.java), R.id.tv_title)
        assertEquals("Clube Minha Lê", text(club, R.id.tv_title))
        assertEquals("Cadastre-se e ganhe descontos toda semana.", text(club, R.id.tv_content))
        club.findViewById<View>(R.id.bt_regulamentos).performClick()
        assertEquals(ActivityRegulation::class.java.name, nextStarted(club))
        club.findViewById<View>(R.id.button_increver).performClick()
        assertEquals(ActivityRegister::class.java.name, nextStarted(club))

        // Offline, the spinner goes and the no-connection message shows
        shadowOf(club.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val offline = launch(ActivityMinhaLe::class.java)
        // Offline, the progress bar is hidden rather than left spinning.
        assertEquals(View.GONE, offline.findViewById<View>(R.id.progressBarMinhaLe).visibility)
        assertEquals(offline.getString(R.string.sem_conexao), dialogMessage())
    }

    /**
     * Returns the contact screen once the subject spinner has an adapter and the send button is
     * shown, which means the subject list has loaded.
     */
    private fun contact(): ActivityContactUs {
        val screen = launch(ActivityContactUs::class.java)
        Host.waitUntil("the subjects") { screen.findViewById<Spinner>(R.id.spinner).adapter != null && screen.findViewById<View>(R.id.buttonEnviar).isShown }
        return screen
    }

    @Test
    fun contactSendsTheMessageToTheSubjectsAddressAndCloses() {
        loginMaria()
        val screen = contact()
        // The logged-in user's e-mail is filled in; without a login the field stays empty, as the
        // next test checks.
        assertEquals("maria.souza@example.com", text(screen, R.id.input_email))
        val spinner = screen.findViewById<Spinner>(R.id.spinner)
        assertEquals(listOf("Elogios", "Reclamações", "Sugestões"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() })
        // Picks the second subject; the sent message must go to that subject's address.
        spinner.setSelection(1)
        Host.idleFor(100)
        screen.findViewById<EditText>(R.id.ed_campo).setText("O caixa da loja Paulista foi muito atencioso.")
        screen.findViewById<View>(R.id.buttonEnviar).performClick()
        Host.waitUntil("the answer") { dialogMessage() != null }
        assertEquals("Enviado com sucesso!", dialogMessage())
        val sent = Host.server.outbox.last()
        assertEquals("sac@example.com", sent.to)
        assertTrue(sent.text.contains("O caixa da loja Paulista foi muito atencioso."))
        // Confirming the success dialog must close the contact screen.
        clickDialogButton()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun contactChecksTheEmailAndTheMessageLength() {
        val screen = contact()
        assertEquals("", text(screen, R.id.input_email))
        // With the e-mail still empty and a message this short, the message-length error is the
        // one reported.
        screen.findViewById<EditText>(R.id.ed_campo).setText("Curta demais")
        screen.findViewById<View>(R.id.buttonEnviar).performClick()
        assertEquals(screen.getString(R.string.error_field_obs), dialogMessage())
        // An incomplete address sets the layout's error as soon as it is typed, with no send
        // needed.
        screen.findViewById<EditText>(R.id.input_email).setText("ana@")
        assertEquals(screen.getString(R.string.error_email), screen.findViewById<TextInputLayout>(R.id.emailLayoutR).error)
        screen.findViewById<EditText>(R.id.ed_campo).setText("Uma mensagem longa o bastante para enviar.")
        screen.findViewById<View>(R.id.buttonEnviar).performClick()
        Host.idleFor(200)
        // The long message alone is not enough: with the bad e-mail, nothing of kind contact
        // reaches the outbox.
        assertTrue(Host.server.outbox.none { it.kind == "contact" })

        // Without the subject list nothing is sent either; the error shows and the button works
        Host.server.failing.add("api/ContactUsSubject")
        val noSubjects = launch(ActivityContactUs::class.java)
        Host.waitUntil("the form") { noSubjects.findViewById<View>(R.id.buttonEnviar).isShown }
        // Closes the load-failure dialog so the next dialogMessage reads the one from the send
        // attempt.
        closeDialogs()
        noSubjects.findViewById<EditText>(R.id.input_email).setText("ana@example.com")
        noSubjects.findViewById<EditText>(R.id.ed_campo).setText("Uma mensagem longa o bastante para enviar.")
        noSubjects.findViewById<View>(R.id.buttonEnviar).performClick()
        assertEquals(noSubjects.getString(R.string.msg_error), dialogMessage())
        // The refused send leaves the button enabled for another try.
        assertTrue(noSubjects.findViewById<View>(R.id.buttonEnviar).isEnabled)
    }
}

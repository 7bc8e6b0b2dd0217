/*
 * Drives the splash screen against the test server in Host and checks where each launch leads. The
 * normal launch shows the server image and then opens home. Leaving the screen puts home off until
 * it comes back. Offline, the bundled image and a no-internet dialog show. A fetched config with a
 * higher version brings up the update dialog instead of home. Each test builds ActivitySplash,
 * lets time pass through Host.idleFor and reads the next started intent.
 */
package belberex.com.lanrovel

import android.content.Context
import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.splash.ActivitySplash
import host.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import host.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppRunner::class)
class LaunchTest {

    @Before
    fun startServer() {
        // The body only reads Host.server, so whatever that property sets up on first access is in
        // place before every test.
        Host.server
    }

    @After
    fun noRemoteConfig() {
        // Only the update test sets this JVM-wide property; clearing it keeps that config file
        // away from later tests.
        System.clearProperty("lanrovel.remoteConfig")
    }

    /**
     * createdFromResId is the resource the drawable came from, so it equals R.drawable.splash only
     * for the bundled image.
     */
    private fun splashImage(splash: ActivitySplash) = shadowOf(splash.findViewById<ImageView>(R.id.imageSplash).drawable).createdFromResId

    @Test
    fun launcherShowsTheServerSplashThenOpensHome() {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        Host.waitUntil("the server's splash image") { splash.findViewById<ImageView>(R.id.imageSplash).drawable != null }
        assertNotEquals(R.drawable.splash, splashImage(splash))
        // These tests give the splash four seconds of idle time before home must have started.
        Host.idleFor(4000)
        assertEquals(ActivityMain::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun leavingTheSplashPutsOffHomeUntilItIsBack() {
        val controller = Robolectric.buildActivity(ActivitySplash::class.java).setup()
        val splash = controller.get()
        Host.idleFor(1000)
        controller.pause().stop()
        Host.idleFor(4000)
        // While stopped, the splash has started nothing even after the full delay.
        assertNull(shadowOf(splash).nextStartedActivity)
        controller.restart().resume()
        Host.idleFor(4000)
        assertEquals(ActivityMain::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // nextStartedActivity removes the intent it returns, so a second null read proves home was
        // started only once.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun offlineLaunchShowsTheBundledSplashAndTheNoInternetDialog() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        assertEquals(R.drawable.splash, splashImage(splash))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(splash.getString(R.string.sem_conexao), dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        Host.idleFor(4000)
        assertEquals(ActivityMain::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun newerVersionInTheFetchedConfigShowsTheUpdateDialogInsteadOfHome() {
        val config = File.createTempFile("remote-config", ".properties")
        // The written value is expected to count as newer than the installed version code.
        config.writeText("android_version_code_cli=2000020\n")
        System.setProperty("lanrovel.remoteConfig", config.path)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        Host.idleFor(4000)
        // No intent was started, because the update dialog takes the place of home.
        assertNull(shadowOf(splash).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(splash.getString(R.string.msg_atualizar), dialog.findViewById<TextView>(R.id.tv_message).text.toString())
    }
}

// The start command (see README): the host starts the app from its launcher activity against the
// server replacement, follows it to the home screen, prints each screen's texts and writes a PNG.
package host

import android.app.Activity
import belberex.com.lanrovel.ui.activity.home.ActivityMain
import belberex.com.lanrovel.ui.activity.splash.ActivitySplash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("Server replacement at ${Host.server.baseUrl}")
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        Host.waitUntil("the splash image") { Host.texts(splash).isNotEmpty() || splash.findViewById<android.widget.ImageView>(belberex.com.lanrovel.R.id.imageSplash).drawable != null }
        show(splash)
        Host.idleFor(4000)
        val next = shadowOf(splash).nextStartedActivity ?: error("The splash screen opened nothing")
        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
        Host.connectivityBroadcast()
        Host.waitUntil("the home screen filled from the server") { Host.texts(main).any { it.contains("R$") } }
        Host.idleFor(500)
        show(main)
        val png = File("target/screen-home.png")
        Host.snapshot(main, png)
        println("Screen written to ${png.path}")
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        Host.texts(activity).forEach { println("   $it") }
    }
}

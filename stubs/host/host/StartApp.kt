// The start command (see README): the host starts the app from its launcher activity against the
// server replacement, follows it to the home screen, prints each screen's texts and writes a PNG.
package host

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import belberex.com.lanrovel.R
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
        val image = splash.findViewById<ImageView>(R.id.imageSplash)
        Host.waitUntil("the splash image") { image.drawable != null }
        show(splash)
        val bundled = shadowOf(image.drawable).createdFromResId == R.drawable.splash
        println("   [image: ${if (bundled) "the bundled splash" else "the server's splash"}]")
        Host.idleFor(4000)
        val next = shadowOf(splash).nextStartedActivity ?: error("The splash screen opened nothing")
        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
        Host.connectivityBroadcast()
        Host.waitUntil("the home screen filled from the server") {
            Host.texts(main).any { it.contains("R$") } && main.findViewById<View>(R.id.image_slider_progressBar).visibility == View.GONE
        }
        Host.idleFor(500)
        show(main)
        val lists = listOf("banners" to R.id.recyclerViewBanners, "social links" to R.id.list_social)
        println("   [" + lists.joinToString { (name, id) -> "$name: ${main.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0}" } + "]")
        val png = File("target/screen-home.png")
        Host.snapshot(main, png)
        println("Screen written to ${png.path}")
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        Host.texts(activity).forEach { println("   $it") }
    }
}

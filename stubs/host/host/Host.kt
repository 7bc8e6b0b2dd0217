// The host side of a run under Robolectric: starts the server replacement and points the app at
// it, lets the main looper run while answers arrive from other threads, and reads the screen.
package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File
import java.time.Duration

object Host {

    /** One server replacement per process; the app reads its address when AppConstants loads. */
    val server: AppServer by lazy {
        AppServer().start().also { System.setProperty("lanrovel.baseUrl", it.baseUrl) }
    }

    /** The system's connectivity broadcast, which a receiver gets as soon as it registers. */
    fun connectivityBroadcast() {
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Runs the main looper until the condition holds, failing after the timeout. Each turn lets
     * the clock move on by a couple of milliseconds, so that frames (layout, drawing) happen.
     */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idleFor(2)
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lets time pass on the main looper, as the user waits. */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The texts of the shown text views, in screen order. */
    fun texts(root: View): List<String> {
        if (!root.isShown) return emptyList()
        val own = if (root is TextView && root.text.isNotBlank()) listOf(root.text.toString()) else emptyList()
        val children = if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()
        return own + children
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The shown views of the activity's window, in screen order. */
    fun views(activity: Activity): List<View> {
        fun walk(view: View): List<View> = if (!view.isShown) emptyList() else
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { walk(view.getChildAt(it)) } else emptyList()
        return walk(activity.window.decorView)
    }

    /** Draws the activity's window into a PNG file. */
    fun snapshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

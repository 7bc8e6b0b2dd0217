// The host's runner for tests: after each test it clears the static state that a new process
// would not have (Picasso's singleton, the cached menu), so the next test starts the app afresh,
// and puts the server replacement back to its seed data.
package host

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Method

class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val loader = bootstrappedMethod.declaringClass.classLoader
        Class.forName("com.squareup.picasso.Picasso", true, loader).getDeclaredField("singleton").apply {
            isAccessible = true
            set(null, null)
        }
        val menu = Class.forName("belberex.com.lanrovel.data.pesistence.LeMenuSingleton", true, loader)
        menu.getMethod("setLoadedMenu", Boolean::class.javaPrimitiveType).invoke(menu.getField("INSTANCE").get(null), false)
        val host = Class.forName("host.Host", true, loader)
        val server = host.getMethod("getServer").invoke(host.getField("INSTANCE").get(null))
        server.javaClass.getMethod("reset").invoke(server)
        super.afterTest(method, bootstrappedMethod)
    }
}

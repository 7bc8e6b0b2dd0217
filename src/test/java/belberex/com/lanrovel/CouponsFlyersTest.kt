/*
 * Robolectric tests of the coupon screen and the flyer list, run in native graphics mode so the
 * barcode bitmap and the saved picture are really drawn. A coupon is activated from the highlight
 * list. It is then checked in the dialog that SpotlightFragment keeps in a static field, in the
 * active list and in the history. Saving writes a timestamped JPEG under Pictures in a folder
 * named after the app. A refused activation opens no dialog. The flyer test checks the
 * ActivityEncartes search.
 */
package belberex.com.lanrovel

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belberex.com.lanrovel.data.pesistence.LeSessionManager
import belberex.com.lanrovel.ui.activity.coupon.SpotlightFragment
import belberex.com.lanrovel.ui.activity.cupons.ActivityCupons
import belberex.com.lanrovel.ui.activity.encarte.ActivityEncartes
import host.AppRunner
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CouponsFlyersTest {

    /**
     * Launches ActivityCupons, with the intent when given, and returns once the highlight list has
     * rows.
     */
    private fun coupons(intent: Intent? = null): ActivityCupons {
        val screen = launch(ActivityCupons::class.java, intent)
        Host.waitUntil("the highlighted coupons") { itemCount(screen.findViewById(R.id.cupomlist)) > 0 }
        return screen
    }

    private fun ActivityCupons.shown(id: Int) = findViewById<FrameLayout>(id).visibility == View.VISIBLE

    /**
     * The static dialog of SpotlightFragment, or null when unset or not showing. The tests clear
     * that field first, so a dialog left by an earlier test never counts.
     */
    private fun couponDialog() = SpotlightFragment.dialog?.takeIf { it.isShowing }

    /**
     * Sends a real touch at the centre of the row at position, DOWN and then UP 50 ms later,
     * through the list's own touch handling.
     */
    private fun tap(list: RecyclerView, position: Int) {
        val row = list.row(position)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun activatingACouponShowsItsCodeAndBarcodeThenListsItAsActiveAndInTheHistory() {
        loginMaria()
        SpotlightFragment.dialog = null
        val screen = coupons()
        val list = screen.findViewById<RecyclerView>(R.id.cupomlist)
        // Highlights leave out the coupons already activated
        assertEquals(2, itemCount(list))
        list.row(0).findViewById<View>(R.id.btn_cupom).performClick()
        Host.waitUntil("the activated coupon") { couponDialog() != null }
        val dialog = couponDialog()!!
        val code = dialog.findViewById<TextView>(R.id.tv_codigobarra).text.toString()
        // The code is LE0101 followed by six digits; the message argument puts the actual code in
        // the failure.
        assertTrue(code, code.matches(Regex("LE0101\\d{6}")))
        assertTrue(dialog.findViewById<ImageView>(R.id.image_codigo).drawable is BitmapDrawable)
        // After activation the screen switches to the active container.
        assertTrue(screen.shown(R.id.containerAtivo))
        val active = screen.findViewById<RecyclerView>(R.id.cupomlistq)
        Host.waitUntil("the active coupons") { itemCount(active) == 1 }

        // The active coupon opens the same coupon screen
        dialog.dismiss()
        tap(active, 0)
        // Waits for a dialog other than the one just dismissed, so the check reads the newly
        // opened coupon screen.
        Host.waitUntil("the active coupon") { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() != dialog }
        assertEquals(code, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_codigobarra).text.toString())

        screen.findViewById<View>(R.id.chip_historico).performClick()
        Host.waitUntil("the history") { itemCount(screen.findViewById(R.id.cupomlistHistorico)) == 2 }
        // The shown value may hold a no-break space after R$, so it is turned into a plain space
        // before comparing.
        assertEquals("R$ 18,00", screen.findViewById<TextView>(R.id.tv_valor).text.toString().replace('\u00a0', ' '))
    }

    @Test
    fun saveAsksForStorageThenWritesTheCouponPictureUnderPicturesAppName() {
        loginMaria()
        SpotlightFragment.dialog = null
        val screen = coupons()
        screen.findViewById<RecyclerView>(R.id.cupomlist).row(0).findViewById<View>(R.id.btn_cupom).performClick()
        Host.waitUntil("the activated coupon") { couponDialog() != null }
        // Without storage access the tap asks for it, and the picture is saved once it is granted
        couponDialog()!!.findViewById<View>(R.id.tv_salvar).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        Host.idleFor(3000)
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), screen.getString(R.string.app_name))
        // Saved names are the save time as year-month-day_hour-minute-second, with a .jpeg
        // extension.
        val picture = Regex("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}\\.jpeg")
        assertTrue(folder.listFiles()!!.single().let { it.length() > 0 && it.name.matches(picture) })
        assertEquals(screen.getString(R.string.msg_cupon_salvo), dialogMessage())

        // The active coupon's screen saves its picture the same way
        closeDialogs()
        // Emptied so that single() checks the second save on its own.
        folder.listFiles()!!.forEach { it.delete() }
        val active = screen.findViewById<RecyclerView>(R.id.cupomlistq)
        Host.waitUntil("the active coupons") { itemCount(active) == 1 }
        tap(active, 0)
        Host.waitUntil("the active coupon") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_salvar).performClick()
        // Storage is granted by now, so the save must finish without any waiting.
        assertTrue(folder.listFiles()!!.single().let { it.length() > 0 && it.name.matches(picture) })
        assertEquals(screen.getString(R.string.msg_cupon_salvo), dialogMessage())
    }

    @Test
    fun refusedActivationEmptyListsAndTheActiveExtra() {
        // A logged-in session with a different name and credential; activation for it is expected
        // to be refused.
        LeSessionManager(RuntimeEnvironment.getApplication()).apply { setLogin(true); userName = "Ana"; credential = "00000000000" }
        SpotlightFragment.dialog = null
        val screen = coupons()
        screen.findViewById<RecyclerView>(R.id.cupomlist).row(0).findViewById<View>(R.id.btn_cupom).performClick()
        Host.idleFor(200)
        // A real sleep between two looper runs gives the activation request time to answer.
        Thread.sleep(300)
        Host.idleFor(200)
        assertNull(couponDialog())
        // The screen stays on the highlight container.
        assertTrue(screen.shown(R.id.containerDestaque))

        loginMaria()
        LeSessionManager(RuntimeEnvironment.getApplication()).credential = JOAO_CPF
        // The active extra opens the screen straight on the active container. This user has no
        // active coupons, so the empty-list view must show.
        val active = launch(ActivityCupons::class.java, Intent().putExtra("active", true))
        assertTrue(active.shown(R.id.containerAtivo))
        Host.waitUntil("the empty active list") { active.findViewById<View>(R.id.containerAtivo).findViewById<View>(R.id.item_lista_vazia)?.visibility == View.VISIBLE }
    }

    @Test
    fun flyersListWithValidityAndTheSearchKeepsMatchingNames() {
        val screen = launch(ActivityEncartes::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerEncartes)
        Host.waitUntil("the flyers") { itemCount(list) == 3 }
        assertEquals("Ofertas de Verão", list.row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Válido até 28/02/2030", list.row(0).findViewById<TextView>(R.id.tv_validade).text.toString())
        // Upper-case VINHO still finds Festival de Vinhos, so matching ignores case and looks
        // inside the name.
        screen.findViewById<EditText>(R.id.searchView).setText("VINHO")
        // Checked right after setText with no wait, so filtering happens within the text watcher.
        assertEquals(1, itemCount(list))
        assertEquals("Festival de Vinhos", list.row(0).findViewById<TextView>(R.id.tv_title).text.toString())
        screen.findViewById<EditText>(R.id.searchView).setText("xyz")
        // A term that matches nothing empties the list.
        assertEquals(0, itemCount(list))
    }
}

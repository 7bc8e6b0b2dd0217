package belberex.com.lanrovel.utils

import android.app.Fragment

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.replaceFragmenty(
    fragment: Fragment,
    allowStateLoss: Boolean = false,
    containerViewId: Int
) {

    val ft = fragmentManager
        .beginTransaction()
        .replace(containerViewId, fragment)



    // When state is already saved and allowStateLoss is false, the transaction is dropped
    // uncommitted.
    if (!supportFragmentManager.isStateSaved) {
        ft.commit()
    } else if (allowStateLoss) {
        ft.commitAllowingStateLoss()
    }
}

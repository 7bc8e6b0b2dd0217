package belberex.com.lanrovel.utils

import android.app.Fragment
import android.os.Build

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.replaceFragment(
    fragment: Fragment,
    allowStateLoss: Boolean = false,
    containerViewId: Int
) {

    val ft = fragmentManager
        .beginTransaction()
        .replace(containerViewId, fragment)



    // When state is already saved and allowStateLoss is false, the transaction is dropped
    // uncommitted. The state asked is that of the manager that commits, where it can tell.
    val stateSaved = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) fragmentManager.isStateSaved else supportFragmentManager.isStateSaved
    if (!stateSaved) {
        ft.commit()
    } else if (allowStateLoss) {
        ft.commitAllowingStateLoss()
    }
}

package belberex.com.lanrovel.ui.activity.terms

import android.content.Context
import android.content.Intent

import org.jetbrains.anko.intentFor

/**
 * This intent carries no extras; the screen needs no input.
 */
fun Context.createTermsOfUseIntent() : Intent {
    return intentFor<TermsOfUse>()
}

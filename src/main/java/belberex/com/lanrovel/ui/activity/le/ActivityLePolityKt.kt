package belberex.com.lanrovel.ui.activity.le

import android.content.Context
import android.content.Intent

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Explicit intent for ActivityLePolity with no extras.
 */
fun Context.createLePolityIntent(): Intent = AnkoInternals.createIntent(this, ActivityLePolity::class.java, emptyArray<Pair<String, Any?>>())

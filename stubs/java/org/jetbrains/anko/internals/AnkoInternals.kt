// Stand-in for Anko (not served): builds the Intent; its callers pass no extras.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent

object AnkoInternals {

    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent =
        Intent(ctx, clazz)
}

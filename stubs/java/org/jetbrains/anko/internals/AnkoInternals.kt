// Stand-in for Anko (not served): builds the Intent with its extras.
package org.jetbrains.anko.internals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        if (params.isNotEmpty()) {
            val extras = Bundle()
            for ((key, value) in params) {
                when (value) {
                    null -> extras.putSerializable(key, null)
                    is String -> extras.putString(key, value)
                    is Int -> extras.putInt(key, value)
                    is Long -> extras.putLong(key, value)
                    is Boolean -> extras.putBoolean(key, value)
                    is Parcelable -> extras.putParcelable(key, value)
                    is Serializable -> extras.putSerializable(key, value)
                    else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
                }
            }
            intent.putExtras(extras)
        }
        return intent
    }
}

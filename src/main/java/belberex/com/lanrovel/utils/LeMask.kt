package belberex.com.lanrovel.utils

import android.text.TextWatcher
import android.widget.EditText

object LeMask {

    /**
     * The watcher to add to editText, formatting what is typed with the given mask.
     */
    fun mask(pattern: String, editText: EditText): TextWatcher = MaskWatcher(pattern)
}

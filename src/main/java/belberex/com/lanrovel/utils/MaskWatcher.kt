package belberex.com.lanrovel.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats digits as they are typed: each '#' of the mask takes the next digit, and the other
 * characters are put in between. "###.###.###-##" turns 12345678909 into 123.456.789-09.
 */
class MaskWatcher(private val mask: String) : TextWatcher {

    private var updating = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (updating) return
        val digits = s.filter { it.isDigit() }
        val masked = StringBuilder()
        var next = 0
        for (c in mask) {
            if (next == digits.length) break
            if (c == '#') masked.append(digits[next++]) else masked.append(c)
        }
        if (masked.toString() != s.toString()) {
            updating = true
            s.replace(0, s.length, masked)
            updating = false
        }
    }

    companion object {
        fun buildCpf(): TextWatcher = MaskWatcher("###.###.###-##")
    }
}

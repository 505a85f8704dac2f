// Stand-in for Android's android.text.TextUtils: the string helpers the program calls.
package android.text

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
object TextUtils {
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        contract { returns(false) implies (str != null) }
        return str == null || str.isEmpty()
    }

    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean {
        if (a === b) return true
        if (a == null || b == null || a.length != b.length) return false
        return a.toString() == b.toString()
    }

    @JvmStatic
    fun getTrimmedLength(s: CharSequence): Int {
        var start = 0
        var end = s.length
        while (start < end && s[start] <= ' ') start++
        while (end > start && s[end - 1] <= ' ') end--
        return end - start
    }

    @JvmStatic
    fun htmlEncode(s: String): String = buildString(s.length) {
        for (c in s) {
            when (c) {
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '&' -> append("&amp;")
                '\'' -> append("&#39;")
                '"' -> append("&quot;")
                else -> append(c)
            }
        }
    }
}

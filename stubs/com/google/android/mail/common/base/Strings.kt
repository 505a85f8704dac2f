// Stand-in for the AOSP mail helper com.google.android.mail.common.base.Strings: plain text to HTML.
package com.google.android.mail.common.base

object Strings {
    /** Escapes [text] for HTML and keeps its line breaks and runs of spaces. */
    @JvmStatic
    fun textToHtml(text: String): String = buildString(text.length + 16) {
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when (c) {
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '&' -> append("&amp;")
                '"' -> append("&quot;")
                '\'' -> append("&#39;")
                '\r' -> {
                    append("<br>")
                    if (i + 1 < text.length && text[i + 1] == '\n') i++
                }
                '\n' -> append("<br>")
                ' ' -> append(if (i + 1 < text.length && text[i + 1] == ' ') "&nbsp;" else " ")
                '\t' -> append("&nbsp;&nbsp;&nbsp;&nbsp;")
                else -> append(c)
            }
            i++
        }
    }
}

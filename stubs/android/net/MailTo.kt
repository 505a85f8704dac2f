// Stand-in for Android's android.net.MailTo: parses a mailto: URI (RFC 6068) into its headers.
package android.net

import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class MailTo private constructor(val headers: Map<String, String>) {

    val to: String get() = headers[TO].orEmpty()
    val cc: String? get() = headers[CC]
    val subject: String? get() = headers[SUBJECT]
    val body: String? get() = headers[BODY]

    override fun toString(): String = buildString {
        append(MAILTO_SCHEME)
        append('?')
        append(headers.entries.joinToString("&") { (k, v) -> Uri.encode(k) + "=" + Uri.encode(v) })
    }

    /**
     * Android throws the top-level android.net.ParseException; this stub nests its own class here,
     * so a catch clause naming one does not catch the other.
     */
    class ParseException(message: String) : RuntimeException(message)

    companion object {
        const val MAILTO_SCHEME = "mailto:"
        private const val TO = "to"
        private const val CC = "cc"
        private const val SUBJECT = "subject"
        private const val BODY = "body"

        @JvmStatic
        fun isMailTo(url: String?): Boolean = url != null && url.regionMatches(0, MAILTO_SCHEME, 0, MAILTO_SCHEME.length, ignoreCase = true)

        @JvmStatic
        fun parse(url: String): MailTo {
            if (!isMailTo(url)) throw ParseException("Not a mailto scheme")
            val rest = url.substring(MAILTO_SCHEME.length).substringBefore('#')
            val address = decode(rest.substringBefore('?'))
            val headers = LinkedHashMap<String, String>()
            if (rest.contains('?')) {
                for (pair in rest.substringAfter('?').split('&')) {
                    if (pair.isEmpty()) continue
                    val name = decode(pair.substringBefore('=')).lowercase()
                    val value = decode(pair.substringAfter('=', ""))
                    headers[name] = value
                }
            }
            val extraTo = headers[TO]
            headers[TO] = when {
                extraTo.isNullOrEmpty() -> address
                address.isEmpty() -> extraTo
                else -> "$address, $extraTo"
            }
            return MailTo(headers)
        }

        private fun decode(s: String): String =
            try {
                URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                s
            }
    }
}

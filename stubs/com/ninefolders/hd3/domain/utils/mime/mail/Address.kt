// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.mime.mail.Address): RFC 822 address lists.
package com.ninefolders.hd3.domain.utils.mime.mail

import com.ninefolders.hd3.domain.utils.EmailAddress

class Address(val address: String, val personal: String? = null) {
    override fun toString(): String = if (personal.isNullOrBlank()) address else "\"$personal\" <$address>"

    companion object {
        private val simple = Regex("^[^@\\s<>\",]+@[^@\\s<>\",]+\\.[^@\\s<>\",]+$")

        fun parse(text: String?): Array<Address> {
            if (text.isNullOrBlank()) return emptyArray()
            return splitList(text).mapNotNull { part ->
                val e = EmailAddress.getEmailAddress(part)
                if (simple.matches(e.address)) Address(e.address, e.name) else null
            }.toTypedArray()
        }

        private fun splitList(text: String): List<String> {
            val out = mutableListOf<String>()
            val sb = StringBuilder()
            var quoted = false
            var angle = false
            for (c in text) {
                when {
                    c == '"' -> { quoted = !quoted; sb.append(c) }
                    c == '<' -> { angle = true; sb.append(c) }
                    c == '>' -> { angle = false; sb.append(c) }
                    (c == ',' || c == ';') && !quoted && !angle -> { out.add(sb.toString()); sb.clear() }
                    else -> sb.append(c)
                }
            }
            out.add(sb.toString())
            return out.map { it.trim() }.filter { it.isNotEmpty() }
        }
    }
}

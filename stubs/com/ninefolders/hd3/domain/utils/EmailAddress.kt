// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.EmailAddress): a display name and an address.
package com.ninefolders.hd3.domain.utils

import kotlinx.serialization.Serializable

@Serializable
data class EmailAddress(
    val name: String?,
    val address: String,
) {
    constructor(address: String) : this(null, address)

    fun toFriendly(): String = if (name.isNullOrBlank()) address else name

    override fun toString(): String = if (name.isNullOrBlank()) address else "\"$name\" <$address>"

    companion object {
        private val angle = Regex("^\\s*\"?([^\"<]*?)\"?\\s*<([^>]+)>\\s*$")

        fun getEmailAddress(full: String?): EmailAddress {
            val text = full.orEmpty().trim()
            val m = angle.find(text)
            return if (m != null) {
                EmailAddress(m.groupValues[1].trim().ifEmpty { null }, m.groupValues[2].trim())
            } else {
                EmailAddress(null, text)
            }
        }

        fun getDomainName(email: String?): String? {
            val at = email?.lastIndexOf('@') ?: -1
            return if (at >= 0 && at < email!!.length - 1) email.substring(at + 1).lowercase() else null
        }
    }
}

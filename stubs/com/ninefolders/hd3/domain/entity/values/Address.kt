// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity.values): the members this program calls.
package com.ninefolders.hd3.domain.entity.values

import kotlinx.serialization.Serializable

@Serializable
class Address(
    val name: String?,
    val address: String,
) {
    constructor(address: String) : this(null, address)

    val personal: String? get() = name

    fun toHeader(quoteName: Boolean = true): String {
        val n = name?.trim()
        if (n.isNullOrEmpty()) return address
        val shown = if (quoteName || n.any { it in SPECIALS }) "\"" + n.replace("\"", "\\\"") + "\"" else n
        return "$shown <$address>"
    }

    fun toFriendly(): String = name?.trim()?.takeIf { it.isNotEmpty() } ?: address

    override fun toString(): String {
        val n = name?.trim()
        return if (n.isNullOrEmpty() || n == address) address else "\"" + n.replace("\"", "\\\"") + "\" <" + address + ">"
    }

    override fun equals(other: Any?): Boolean =
        other is Address && other.address.equals(address, ignoreCase = true) && (other.name ?: "") == (name ?: "")

    override fun hashCode(): Int = address.lowercase().hashCode() * 31 + (name ?: "").hashCode()

    companion object {
        private const val SPECIALS = "()<>@,;:\\\".[]"
        private val EMAIL = Regex("^[^\\s@<>()\",;]+@[^\\s@<>()\",;]+$")

        fun isValidAddress(address: String?): Boolean = address != null && EMAIL.matches(address.trim())

        fun parse(text: String?): Array<Address> {
            if (text.isNullOrBlank()) return emptyArray()
            return splitTopLevel(text).mapNotNull { parseOne(it) }.toTypedArray()
        }

        fun getEmailAddress(text: String?): Address? = parse(text).firstOrNull()

        fun toFriendlyString(addresses: Array<Address>?, separator: String = ", "): String? {
            if (addresses == null || addresses.isEmpty()) return null
            return addresses.joinToString(separator) { it.toFriendly() }
        }

        fun toFriendlyString(addresses: Array<Address>?): String? = toFriendlyString(addresses, ", ")

        fun toHeader(addresses: Array<Address>?): String? {
            if (addresses == null || addresses.isEmpty()) return null
            return addresses.joinToString(", ") { it.toHeader() }
        }

        fun pack(addresses: Array<Address>?): String = addresses.orEmpty().joinToString(",") { it.toString() }

        private fun splitTopLevel(text: String): List<String> {
            val parts = mutableListOf<String>()
            val current = StringBuilder()
            var inQuotes = false
            var depth = 0
            var escaped = false
            for (c in text) {
                when {
                    escaped -> { current.append(c); escaped = false }
                    c == '\\' && inQuotes -> { current.append(c); escaped = true }
                    c == '"' -> { inQuotes = !inQuotes; current.append(c) }
                    c == '<' && !inQuotes -> { depth++; current.append(c) }
                    c == '>' && !inQuotes -> { depth = maxOf(0, depth - 1); current.append(c) }
                    (c == ',' || c == ';') && !inQuotes && depth == 0 -> {
                        parts.add(current.toString()); current.clear()
                    }
                    else -> current.append(c)
                }
            }
            parts.add(current.toString())
            return parts.map { it.trim() }.filter { it.isNotEmpty() }
        }

        private fun parseOne(token: String): Address? {
            val lt = token.lastIndexOf('<')
            val gt = token.lastIndexOf('>')
            if (lt >= 0 && gt > lt) {
                val addr = token.substring(lt + 1, gt).trim()
                if (!isValidAddress(addr)) return null
                val rawName = token.substring(0, lt).trim().removeSurrounding("\"").replace("\\\"", "\"").trim()
                return Address(rawName.ifEmpty { null }, addr)
            }
            val addr = token.trim().removeSurrounding("\"")
            return if (isValidAddress(addr)) Address(null, addr) else null
        }
    }
}

fun Address(displayName: String?, address: String, @Suppress("UNUSED_PARAMETER") tag: Int = 0): Address = Address(name = displayName, address = address)

fun Address(name: String?, email: String, @Suppress("UNUSED_PARAMETER") tag: Long = 0L): Address = Address(name = name, address = email)

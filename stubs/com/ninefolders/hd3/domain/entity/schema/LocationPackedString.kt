// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity.schema): the members this program calls.
package com.ninefolders.hd3.domain.entity.schema

class LocationPackedString {
    @set:JvmName("assignPackedString")
    var packedString: String? = null
        set(value) {
            field = value
            parse(value)
        }

    var displayName: String = ""
        private set
    var address: String? = null
        private set
    var latitude: Double? = null
        private set
    var longitude: Double? = null
        private set

    fun setPackedString(value: String?) {
        packedString = value
    }

    fun isValid(value: String?): Boolean = value != null && value.startsWith(PREFIX) && value.count { it == SEPARATOR } >= 1

    private fun parse(value: String?) {
        if (!isValid(value)) {
            displayName = value.orEmpty()
            address = null
            latitude = null
            longitude = null
            return
        }
        val parts = value!!.removePrefix(PREFIX).split(SEPARATOR)
        displayName = parts.getOrNull(0).orEmpty()
        address = parts.getOrNull(1)?.ifEmpty { null }
        latitude = parts.getOrNull(2)?.toDoubleOrNull()
        longitude = parts.getOrNull(3)?.toDoubleOrNull()
    }

    companion object {
        const val PREFIX = "LOC:"
        const val SEPARATOR = '\u0001'

        fun pack(displayName: String, address: String? = null, latitude: Double? = null, longitude: Double? = null): String =
            PREFIX + listOf(displayName, address.orEmpty(), latitude?.toString().orEmpty(), longitude?.toString().orEmpty())
                .joinToString(SEPARATOR.toString())
    }
}

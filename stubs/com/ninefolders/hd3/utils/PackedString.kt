// Stand-in for the maker's core library (com.ninefolders.hd3.utils.PackedString): key/value pairs packed in one string.
package com.ninefolders.hd3.utils

class PackedString(private val packed: String?) {
    private val values: Map<String, String> by lazy { unpack(packed) }

    fun get(key: String): String? = values[key]

    fun unpack(): Map<String, String> = values

    override fun toString(): String = packed.orEmpty()

    class Builder(packed: String? = null) {
        private val map = LinkedHashMap(unpack(packed))
        fun put(key: String, value: String?): Builder {
            if (value == null) map.remove(key) else map[key] = value
            return this
        }
        fun get(key: String): String? = map[key]
        override fun toString(): String =
            map.entries.joinToString(DELIMITER_ELEMENT.toString()) { it.key + DELIMITER_TAG + it.value }
    }

    companion object {
        const val DELIMITER_ELEMENT = '\u0001'
        const val DELIMITER_TAG = '\u0002'

        private fun unpack(packed: String?): Map<String, String> {
            if (packed.isNullOrEmpty()) return emptyMap()
            val out = LinkedHashMap<String, String>()
            packed.split(DELIMITER_ELEMENT).forEach { element ->
                val i = element.indexOf(DELIMITER_TAG)
                if (i > 0) out[element.substring(0, i)] = element.substring(i + 1)
            }
            return out
        }
    }
}

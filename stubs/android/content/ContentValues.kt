// Stand-in for Android's android.content.ContentValues: column names mapped to values.
package android.content

class ContentValues() {
    private val values = LinkedHashMap<String, Any?>()

    constructor(from: ContentValues) : this() {
        values.putAll(from.values)
    }

    fun put(key: String, value: String?) { values[key] = value }
    fun put(key: String, value: Byte?) { values[key] = value }
    fun put(key: String, value: Short?) { values[key] = value }
    fun put(key: String, value: Int?) { values[key] = value }
    fun put(key: String, value: Long?) { values[key] = value }
    fun put(key: String, value: Float?) { values[key] = value }
    fun put(key: String, value: Double?) { values[key] = value }
    fun put(key: String, value: Boolean?) { values[key] = value }
    fun put(key: String, value: ByteArray?) { values[key] = value }
    fun putNull(key: String) { values[key] = null }
    fun putAll(other: ContentValues) = values.putAll(other.values)

    fun size(): Int = values.size
    fun isEmpty(): Boolean = values.isEmpty()
    fun containsKey(key: String): Boolean = values.containsKey(key)
    fun remove(key: String) { values.remove(key) }
    fun clear() = values.clear()
    fun keySet(): Set<String> = values.keys
    fun valueSet(): Set<Map.Entry<String, Any?>> = values.entries

    fun get(key: String): Any? = values[key]
    fun getAsString(key: String): String? = values[key]?.toString()
    fun getAsLong(key: String): Long? = asNumber(key)?.toLong()
    fun getAsInteger(key: String): Int? = asNumber(key)?.toInt()
    fun getAsShort(key: String): Short? = asNumber(key)?.toShort()
    fun getAsByte(key: String): Byte? = asNumber(key)?.toByte()
    fun getAsDouble(key: String): Double? = asNumber(key)?.toDouble()
    fun getAsFloat(key: String): Float? = asNumber(key)?.toFloat()
    fun getAsByteArray(key: String): ByteArray? = values[key] as? ByteArray

    fun getAsBoolean(key: String): Boolean? = when (val v = values[key]) {
        null -> null
        is Boolean -> v
        is Number -> v.toLong() != 0L
        else -> v.toString().equals("true", ignoreCase = true) || v.toString() == "1"
    }

    /**
     * Android casts to Number or parses text with the target type's valueOf, giving null
     * otherwise; this also maps Booleans to 1 or 0 and trims and parses text as a double, so "1.5"
     * gives getAsLong 1 here, null on Android.
     */
    private fun asNumber(key: String): Number? = when (val v = values[key]) {
        null -> null
        is Number -> v
        is Boolean -> if (v) 1 else 0
        else -> v.toString().trim().toDoubleOrNull()?.let { d -> if (d % 1.0 == 0.0) d.toLong() else d }
    }

    override fun equals(other: Any?): Boolean = other is ContentValues && other.values == values
    override fun hashCode(): Int = values.hashCode()
    override fun toString(): String = values.entries.joinToString(" ") { "${it.key}=${it.value}" }
}

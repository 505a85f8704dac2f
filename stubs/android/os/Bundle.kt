// Stand-in for Android's android.os.Bundle: a string-keyed map of values.
package android.os

class Bundle() {
    private val map = LinkedHashMap<String, Any?>()

    constructor(other: Bundle) : this() {
        map.putAll(other.map)
    }

    fun size(): Int = map.size
    fun isEmpty(): Boolean = map.isEmpty()
    fun containsKey(key: String?): Boolean = map.containsKey(key)
    fun keySet(): Set<String> = map.keys
    fun remove(key: String?) { map.remove(key) }
    fun clear() = map.clear()
    fun putAll(other: Bundle) = map.putAll(other.map)
    fun get(key: String?): Any? = map[key]

    fun putString(key: String?, value: String?) = put(key, value)
    fun putInt(key: String?, value: Int) = put(key, value)
    fun putLong(key: String?, value: Long) = put(key, value)
    fun putBoolean(key: String?, value: Boolean) = put(key, value)
    fun putFloat(key: String?, value: Float) = put(key, value)
    fun putDouble(key: String?, value: Double) = put(key, value)
    fun putStringArray(key: String?, value: Array<String>?) = put(key, value)
    fun putIntArray(key: String?, value: IntArray?) = put(key, value)
    fun putLongArray(key: String?, value: LongArray?) = put(key, value)
    fun putBundle(key: String?, value: Bundle?) = put(key, value)
    fun putSerializable(key: String?, value: java.io.Serializable?) = put(key, value)

    fun getString(key: String?): String? = map[key] as? String
    fun getString(key: String?, defaultValue: String): String = getString(key) ?: defaultValue

    @JvmOverloads
    fun getInt(key: String?, defaultValue: Int = 0): Int = (map[key] as? Int) ?: defaultValue

    @JvmOverloads
    fun getLong(key: String?, defaultValue: Long = 0L): Long = (map[key] as? Long) ?: defaultValue

    @JvmOverloads
    fun getBoolean(key: String?, defaultValue: Boolean = false): Boolean = (map[key] as? Boolean) ?: defaultValue

    @JvmOverloads
    fun getFloat(key: String?, defaultValue: Float = 0f): Float = (map[key] as? Float) ?: defaultValue

    @JvmOverloads
    fun getDouble(key: String?, defaultValue: Double = 0.0): Double = (map[key] as? Double) ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    fun getStringArray(key: String?): Array<String>? = map[key] as? Array<String>
    fun getIntArray(key: String?): IntArray? = map[key] as? IntArray
    fun getLongArray(key: String?): LongArray? = map[key] as? LongArray
    fun getBundle(key: String?): Bundle? = map[key] as? Bundle
    fun getSerializable(key: String?): java.io.Serializable? = map[key] as? java.io.Serializable

    /**
     * A null key is stored under "" here, so get(null) and containsKey(null) miss it while get("")
     * finds it; Android's Bundle keeps null as a key of its own.
     */
    private fun put(key: String?, value: Any?) {
        map[key ?: ""] = value
    }

    override fun toString(): String = "Bundle$map"
}

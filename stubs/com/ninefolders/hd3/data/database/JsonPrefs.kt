// Stand-in for the maker's core library (com.ninefolders.hd3.data.database): a key-value settings file kept as one JSON object.
package com.ninefolders.hd3.data.database

import org.json.JSONObject
import java.io.File

class JsonPrefs(val file: File) {
    private val values: JSONObject = load()

    private fun load(): JSONObject = try {
        if (file.isFile) JSONObject(file.readText(Charsets.UTF_8)) else JSONObject()
    } catch (e: Exception) {
        JSONObject()
    }

    @Synchronized
    private fun save() {
        RendaVanDatabase.writeAtomically(file, values.toString(2))
    }

    @Synchronized
    fun contains(key: String): Boolean = values.has(key)

    @Synchronized
    fun getString(key: String, def: String?): String? = if (values.has(key) && !values.isNull(key)) values.optString(key) else def

    @Synchronized
    fun getInt(key: String, def: Int): Int = values.optInt(key, def)

    @Synchronized
    fun getLong(key: String, def: Long): Long = values.optLong(key, def)

    @Synchronized
    fun getBoolean(key: String, def: Boolean): Boolean = values.optBoolean(key, def)

    @Synchronized
    fun getFloat(key: String, def: Float): Float = values.optFloat(key, def)

    @Synchronized
    fun getFloatOrNull(key: String): Float? = if (values.has(key) && !values.isNull(key)) values.optFloat(key) else null

    @Synchronized
    fun getBooleanOrNull(key: String): Boolean? = if (values.has(key) && !values.isNull(key)) values.optBoolean(key) else null

    @Synchronized
    fun put(key: String, value: Any?) {
        if (value == null) values.remove(key) else values.put(key, value)
        save()
    }

    @Synchronized
    fun remove(key: String) {
        values.remove(key)
        save()
    }
}

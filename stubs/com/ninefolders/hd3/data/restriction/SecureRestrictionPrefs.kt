// Stand-in for the maker's core library (com.ninefolders.hd3.data.restriction.SecureRestrictionPrefs): settings of the managed app configuration, saved as JSON with values encrypted.
package com.ninefolders.hd3.data.restriction

import android.content.Context
import com.ninefolders.hd3.data.database.JsonPrefs
import com.ninefolders.nfm.NFMCypher
import java.io.File

class SecureRestrictionPrefs(
    private val prefs: JsonPrefs,
    private val cypher: NFMCypher,
) {
    fun getString(key: String): String? =
        prefs.getString(key, null)?.let { runCatching { cypher.decrypt(it) }.getOrNull() }

    fun putString(key: String, value: String?) = prefs.put(key, value?.let { cypher.encrypt(it) })

    fun remove(key: String) = prefs.remove(key)

    fun contains(key: String): Boolean = prefs.contains(key)

    companion object {
        const val FILE_NAME = "restriction.json"

        @Volatile
        private var instance: SecureRestrictionPrefs? = null

        fun get(context: Context, cypher: NFMCypher): SecureRestrictionPrefs? {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: SecureRestrictionPrefs(JsonPrefs(File(context.getFilesDir(), FILE_NAME)), cypher).also { instance = it }
            }
        }
    }
}

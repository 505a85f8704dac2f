// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the app's device id, made once and kept in the data folder.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.AppDeviceIdManager
import org.json.JSONObject
import java.io.File
import java.util.UUID

class AppDeviceIdManagerImpl(private val context: Context, private val factory: DomainFactory) : AppDeviceIdManager {

    private val file: File get() = File(context.getFilesDir(), "device-id.json")
    private val lock = Any()
    private var state: JSONObject = load()

    private fun load(): JSONObject = runCatching { JSONObject(file.readText()) }.getOrDefault(JSONObject())

    private fun save() {
        file.parentFile?.mkdirs()
        file.writeText(state.toString())
    }

    override val appDeviceId: String
        get() = synchronized(lock) {
            if (useLegacyAppDeviceId) legacyDeviceId?.let { return it }
            state.optString("deviceId").ifEmpty {
                val id = "RV" + UUID.randomUUID().toString().replace("-", "").uppercase().take(30)
                state.put("deviceId", id)
                save()
                id
            }
        }

    override val legacyDeviceId: String?
        get() = synchronized(lock) { state.optString("legacyDeviceId").ifEmpty { null } }

    override val useLegacyAppDeviceId: Boolean
        get() = synchronized(lock) { state.optBoolean("useLegacy", false) && !state.optBoolean("migrated", false) }

    override fun useLegacyDeviceId() = synchronized(lock) {
        if (state.optString("legacyDeviceId").isEmpty()) {
            state.put("legacyDeviceId", state.optString("deviceId").ifEmpty { factory.preferenceRepository.getDeviceUID() })
        }
        state.put("useLegacy", true)
        save()
    }

    override fun migrationDeviceIdCompleted() = synchronized(lock) {
        state.put("migrated", true)
        state.put("useLegacy", false)
        save()
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.WindowStateRepositoryImpl): the main window's place and size per monitor, saved as JSON in the data folder.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.WindowStateInfo
import com.ninefolders.hd3.domain.repository.MonitorInfo
import com.ninefolders.hd3.domain.repository.WindowStateRepository
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.awt.GraphicsEnvironment
import java.io.File

class WindowStateRepositoryImpl(
    private val file: File,
    private val factory: DomainFactory?,
) : WindowStateRepository {

    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = MapSerializer(String.serializer(), WindowStateInfo.serializer())
    private val states: MutableMap<String, WindowStateInfo> = load()
    private var lastMonitorId: String? = states.keys.lastOrNull()

    override val currentMonitorsInfo: MonitorInfo
        get() {
            if (GraphicsEnvironment.isHeadless()) return MonitorInfo(HEADLESS_ID)
            return try {
                val screens = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
                val id = screens.joinToString("|") { d ->
                    val b = d.defaultConfiguration.bounds
                    "${d.iDstring}:${b.x},${b.y},${b.width}x${b.height}"
                }
                val primary = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration.bounds
                MonitorInfo(id, primary.width, primary.height)
            } catch (e: Exception) {
                MonitorInfo(HEADLESS_ID)
            }
        }

    @Synchronized
    override fun getCurrentWindowState(): WindowStateInfo? {
        val id = currentMonitorsInfo.id
        return states[id] ?: lastMonitorId?.let { states[it] }
    }

    @Synchronized
    override fun updateWindowState(monitor: MonitorInfo, state: WindowStateInfo) {
        states.remove(monitor.id)
        states[monitor.id] = state.copy(monitorId = monitor.id)
        lastMonitorId = monitor.id
        RendaVanDatabase.writeAtomically(file, json.encodeToString(serializer, states))
    }

    private fun load(): MutableMap<String, WindowStateInfo> = try {
        if (file.isFile) LinkedHashMap(json.decodeFromString(serializer, file.readText())) else LinkedHashMap()
    } catch (e: Exception) {
        LinkedHashMap()
    }

    companion object {
        const val FILE_NAME = "window-state.json"
        private const val HEADLESS_ID = "headless"

        fun create(context: Context, factory: DomainFactory?): WindowStateRepositoryImpl =
            WindowStateRepositoryImpl(File(context.getFilesDir(), FILE_NAME), factory)
    }
}

/*
 * Keeps a JSON object in the app's files folder that maps each finished migration name to the
 * time, in milliseconds, it was marked done. Each call rereads the file. A missing, unreadable or
 * malformed file reads as empty, so every migration then counts as not done.
 */
package so.rework.app.data.manager.entrypointer.jobcreator.migrator

import android.content.Context
import java.io.File
import org.json.JSONObject

/** The migrations done in this data folder and when (`migrations.json`). */
class MigrationLog(context: Context) {
    private val file = File(context.filesDir, "migrations.json")

    @Synchronized
    fun isDone(name: String): Boolean = read().has(name)

    @Synchronized
    fun markDone(name: String) {
        // Read, put and write all run under the instance lock, so two threads marking through the
        // same instance do not lose each other's entries.
        val json = read().put(name, System.currentTimeMillis())
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }

    private fun read(): JSONObject =
        try {
            if (file.isFile) JSONObject(file.readText()) else JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.LogReporterDbCreator): opens the log-report store, a JSON-lines file at the given path.
package com.ninefolders.hd3.data

import org.json.JSONObject
import java.io.File

data class LogReportEntry(
    val time: Long,
    val level: String,
    val tag: String?,
    val message: String,
)

class LogReportDatabase(val file: File, private val maxEntries: Int = 5000) {
    private val entries = ArrayList<LogReportEntry>()

    init {
        if (file.isFile) {
            file.readLines().forEach { line ->
                runCatching {
                    val o = JSONObject(line)
                    entries.add(LogReportEntry(o.getLong("time"), o.getString("level"), o.optString("tag").ifEmpty { null }, o.getString("message")))
                }
            }
        }
    }

    @Synchronized
    fun insert(level: String, tag: String?, message: String, time: Long = System.currentTimeMillis()) {
        val entry = LogReportEntry(time, level, tag, message)
        entries.add(entry)
        file.parentFile?.mkdirs()
        file.appendText(JSONObject().put("time", time).put("level", level).put("tag", tag).put("message", message).toString() + "\n")
        if (entries.size > maxEntries * 2) compact()
    }

    @Synchronized
    fun entries(): List<LogReportEntry> = entries.toList()

    @Synchronized
    fun clear() {
        entries.clear()
        file.delete()
    }

    private fun compact() {
        val keep = entries.takeLast(maxEntries)
        entries.clear()
        entries.addAll(keep)
        file.writeText(keep.joinToString("") {
            JSONObject().put("time", it.time).put("level", it.level).put("tag", it.tag).put("message", it.message).toString() + "\n"
        })
    }
}

class LogReporterDbCreator(private val path: File) {
    val database: LogReportDatabase by lazy { LogReportDatabase(path) }
}

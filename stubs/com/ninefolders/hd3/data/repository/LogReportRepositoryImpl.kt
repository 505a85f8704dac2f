// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.LogReportRepositoryImpl): writes the collected log entries to a report file the user can send.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.LogReportDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.LogReportRepository
import java.io.File
import so.rework.app.logger.NineTimber
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class LogReportRepositoryImpl(
    private val database: LogReportDatabase,
    private val factory: DomainFactory,
) : LogReportRepository {

    // The program's log tree (so.rework.app.logger.NineTimber) feeds this store; no first-commit file plants it.
    init { LogTimber.plant(NineTimber(factory)) }

    fun log(level: String, tag: String?, message: String) = database.insert(level, tag, message)

    override fun dump(): File? = try {
        val folder = File(factory.context.getCacheDir(), "log-report").apply { mkdirs() }
        val stamp = FORMAT.format(Instant.now())
        val file = File(folder, "rendavan-log-$stamp.txt")
        file.bufferedWriter().use { w ->
            w.write("RendaVan log report $stamp\n")
            w.write("os=${System.getProperty("os.name")} ${System.getProperty("os.version")} java=${System.getProperty("java.version")}\n")
            w.write("accounts=${runCatching { factory.accountRepository.accountCount }.getOrDefault(-1)}\n\n")
            database.entries().forEach { e ->
                w.write("${FORMAT.format(Instant.ofEpochMilli(e.time))} ${e.level} ${e.tag.orEmpty()}: ${e.message}\n")
            }
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    companion object {
        private val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss").withZone(ZoneId.systemDefault())
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.log.LogReporter): hands log lines to the log-report store (LogReportRepositoryImpl).
package com.ninefolders.hd3.data.log

import com.ninefolders.hd3.data.repository.LogReportRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object LogReporter {
    private const val MAX_SIZE = 5L * 1024 * 1024
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")

    fun file(factory: DomainFactory): File = File(factory.context.getFilesDir(), "logs/log-report.txt")

    @Synchronized
    private fun write(factory: DomainFactory, level: String, tag: String?, accountId: Long, message: String) {
        runCatching {
            // into the store the report is dumped from (LogReportRepositoryImpl)
            val account = if (accountId > 0) "[$accountId] " else ""
            (factory.logReportRepository as? LogReportRepositoryImpl)?.log(level, tag, account + message)
        }
    }

    fun d(factory: DomainFactory, tag: String?, accountId: Long, message: String) = write(factory, "D", tag, accountId, message)
    fun i(factory: DomainFactory, tag: String?, accountId: Long, message: String) = write(factory, "I", tag, accountId, message)
    fun w(factory: DomainFactory, tag: String?, accountId: Long, message: String) = write(factory, "W", tag, accountId, message)
    fun e(factory: DomainFactory, tag: String?, accountId: Long, message: String) = write(factory, "E", tag, accountId, message)

    fun exception(factory: DomainFactory, tag: String?, message: String, t: Throwable) {
        val trace = StringWriter().also { t.printStackTrace(PrintWriter(it)) }.toString()
        write(factory, "E", tag, -1L, "$message\n$trace")
    }
}

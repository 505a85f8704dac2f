/*
 * Appends timestamped sync debug lines to a file when the logging level is Verbose; one
 * process-wide instance is shared through get. The level is read at construction and again only on
 * refresh, so a changed preference takes effect once refresh is called.
 */
package so.rework.app.logger

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.logging.LoggingLevel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Verbose sync log: on while the logging level is Verbose, lines go to `sync-debug.log` in the app's data folder. */
class DebugSyncLogs private constructor(private val factory: DomainFactory) {

    /**
     * Volatile so a refresh on one thread is seen by debug on others without locking.
     */
    @Volatile
    private var enabled: Boolean = readLevel()

    private val logFile: File by lazy { File(factory.context.filesDir, "logs/sync-debug.log") }

    /**
     * Any failure reading the preference counts as not verbose.
     */
    private fun readLevel(): Boolean =
        try {
            factory.preferenceRepository.loggingLevel == LoggingLevel.Verbose
        } catch (e: Exception) {
            false
        }

    fun refresh() {
        enabled = readLevel()
    }

    fun isDebugLog(): Boolean = enabled

    fun debug(tag: String?, accountId: Long, message: String?, vararg args: Any) {
        if (!enabled || message == null) return
        // Formatting errors fall back to the raw message, e.g. "%d items" with a String argument
        // logs "%d items" unchanged.
        val text = if (args.isEmpty()) message else runCatching { String.format(message, *args) }.getOrDefault(message)
        val line = "${getDate(System.currentTimeMillis())} [${tag ?: "-"}] ($accountId) $text\n"
        // Locking on the instance keeps lines from concurrent callers whole and the size check and
        // append together.
        synchronized(this) {
            try {
                logFile.parentFile?.mkdirs()
                // Once the file passes 4 MiB it is emptied before the append.
                if (logFile.length() > MAX_SIZE) logFile.writeText("")
                logFile.appendText(line)
            } catch (e: Exception) {
                // Write failures send the line to stderr instead.
                System.err.print(line)
            }
        }
    }

    companion object {
        private const val MAX_SIZE = 4L * 1024 * 1024

        @Volatile
        private var instance: DebugSyncLogs? = null

        fun get(factory: DomainFactory): DebugSyncLogs =
            instance ?: synchronized(this) {
                instance ?: DebugSyncLogs(factory).also { instance = it }
            }

        /**
         * Truncates to limit characters and appends the full length, e.g. "abcdef" with limit 3
         * gives "abc…(6)"; a limit of zero or less keeps the whole value.
         */
        fun safetyString(value: String, limit: Int): String =
            if (limit <= 0 || value.length <= limit) value else value.take(limit) + "…(${value.length})"

        fun getDate(value: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(value))
    }
}

/*
 * Routes app log calls to three sinks: Android's log for verbose output, LogReporter for all other
 * app messages and an AndLog for protocol messages. The AndLog is obtained once per tree under
 * EASCommandBase's class. The debug-log flag, debug output and string and date formatting are
 * delegated to DebugSyncLogs, which is obtained from the factory on each call.
 */
package so.rework.app.logger

import android.util.Log

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.api.activesync.protocol.command.EASCommandBase
import com.ninefolders.hd3.data.log.LogReporter
import com.ninefolders.hd3.domain.DomainFactory

import org.apache.commons.logging.AndLogFactory

import so.rework.app.desktop.BuildConfig

class NineTimber(
    private val factory: DomainFactory,
) : LogTimber.Tree() {

    private val log: AndLogFactory.AndLog = AndLogFactory.getLog(EASCommandBase::class.java)

    override fun log(priority: Int, accountId: Long, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            // VERBOSE never reaches LogReporter: it is printed only in debug builds, and a
            // throwable passed with it is ignored.
            Log.VERBOSE -> if (BuildConfig.DEBUG) {
                Log.v(tag, message)
            }
            else -> {
                // A throwable outranks the priority, so an ERROR or DEBUG call with t goes to
                // exception, not to e or d.
                if (t != null) {
                    LogReporter.exception(factory, tag, message, t)
                } else {
                    when (priority) {
                        Log.DEBUG -> LogReporter.d(factory, tag, accountId, message)
                        Log.INFO -> LogReporter.i(factory, tag, accountId, message)
                        Log.WARN -> LogReporter.w(factory, tag, accountId, message)
                        Log.ERROR -> LogReporter.e(factory, tag, accountId, message)
                        // ASSERT is reported at warn level here, while protocolLogInternal maps
                        // ASSERT to error.
                        Log.ASSERT -> LogReporter.w(factory, tag, accountId, message)
                    }
                }
            }
        }
    }

    override fun protocolLogInternal(level: Int, obj: Any?) {
        when (level) {
            // Verbose protocol output is dropped in every build.
            Log.VERBOSE -> {
            }
            Log.DEBUG -> {
                log.debug(obj)
            }
            Log.INFO -> {
                log.info(obj)
            }
            Log.WARN -> {
                log.warn(obj)
            }
            Log.ERROR -> {
                log.error(obj)
            }
            Log.ASSERT -> {
                log.error(obj)
            }
        }
    }

    override fun isDebugLog(): Boolean {
        val debugSyncLogs = DebugSyncLogs.get(factory)
        return debugSyncLogs.isDebugLog()
    }

    override fun debugLogInternal(
        level: Int,
        tag: String?,
        accountId: Long,
        message: String?,
        vararg args: Any
    ) {

        val debugSyncLogs = DebugSyncLogs.get(factory)
        debugSyncLogs.debug(tag, accountId, message, *args)
    }

    override fun safetyStringInternal(value: String, limit: Int): String {
        return DebugSyncLogs.safetyString(value, limit)
    }

    override fun getDateInternal(value: Long): String {
        return DebugSyncLogs.getDate(value)
    }
}

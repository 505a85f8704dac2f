/*
 * Adapts Koin's logger to LogTimber: each Koin level maps to the matching LogTimber call under the
 * tag koin, and NONE writes nothing.
 */
package so.rework.app.logger

import com.ninefolders.hd3.LogTimber
import org.koin.core.logger.Level
import org.koin.core.logger.Logger
import org.koin.core.logger.MESSAGE

/** Koin's log lines, written through the app's LogTimber. */
class ReworkLogger(level: Level = Level.INFO) : Logger(level) {
    override fun display(level: Level, msg: MESSAGE) {
        when (level) {
            Level.DEBUG -> LogTimber.tag(TAG).d(msg)
            Level.INFO -> LogTimber.tag(TAG).i(msg)
            Level.WARNING -> LogTimber.tag(TAG).w(msg)
            Level.ERROR -> LogTimber.tag(TAG).e(msg)
            Level.NONE -> Unit
        }
    }

    private companion object {
        const val TAG = "koin"
    }
}

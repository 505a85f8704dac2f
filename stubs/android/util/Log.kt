// Stand-in for Android's android.util.Log: writes log lines to the console.
package android.util

import java.io.PrintStream
import java.time.LocalTime

object Log {
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
    const val ASSERT = 7

    @JvmStatic fun v(tag: String?, msg: String?): Int = write(System.out, "V", tag, msg, null)
    @JvmStatic fun v(tag: String?, msg: String?, tr: Throwable?): Int = write(System.out, "V", tag, msg, tr)
    @JvmStatic fun d(tag: String?, msg: String?): Int = write(System.out, "D", tag, msg, null)
    @JvmStatic fun d(tag: String?, msg: String?, tr: Throwable?): Int = write(System.out, "D", tag, msg, tr)
    @JvmStatic fun i(tag: String?, msg: String?): Int = write(System.out, "I", tag, msg, null)
    @JvmStatic fun i(tag: String?, msg: String?, tr: Throwable?): Int = write(System.out, "I", tag, msg, tr)
    @JvmStatic fun w(tag: String?, msg: String?): Int = write(System.err, "W", tag, msg, null)
    @JvmStatic fun w(tag: String?, msg: String?, tr: Throwable?): Int = write(System.err, "W", tag, msg, tr)
    @JvmStatic fun e(tag: String?, msg: String?): Int = write(System.err, "E", tag, msg, null)
    @JvmStatic fun e(tag: String?, msg: String?, tr: Throwable?): Int = write(System.err, "E", tag, msg, tr)

    /**
     * Returns the printed line's character count, timestamp and stack trace included; Android
     * returns the bytes written to its log.
     */
    private fun write(out: PrintStream, level: String, tag: String?, msg: String?, tr: Throwable?): Int {
        val line = buildString {
            append(LocalTime.now()).append(' ').append(level).append('/').append(tag ?: "").append(": ").append(msg ?: "")
            if (tr != null) append('\n').append(tr.stackTraceToString())
        }
        out.println(line)
        return line.length
    }
}

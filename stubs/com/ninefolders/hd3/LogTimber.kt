// Stand-in for the maker's core library (com.ninefolders.hd3.LogTimber): a logger facade that prints to stderr.
package com.ninefolders.hd3

import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

object LogTimber {
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
    const val ASSERT = 7

    abstract class Tree {
        internal val explicitTag = ThreadLocal<String?>()

        open fun log(priority: Int, accountId: Long, tag: String?, message: String, t: Throwable?) {}
        open fun protocolLogInternal(level: Int, obj: Any?) {}
        open fun isDebugLog(): Boolean = false
        open fun debugLogInternal(level: Int, tag: String?, accountId: Long, message: String?, vararg args: Any) {}
        open fun safetyStringInternal(value: String, limit: Int): String =
            if (value.length <= limit) value else value.take(limit) + "…"
        open fun getDateInternal(value: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Date(value))

        fun v(message: String?, vararg args: Any?) = prepare(VERBOSE, null, message, args)
        fun v(t: Throwable?, message: String?, vararg args: Any?) = prepare(VERBOSE, t, message, args)
        fun v(t: Throwable?) = prepare(VERBOSE, t, null, emptyArray())
        fun d(message: String?, vararg args: Any?) = prepare(DEBUG, null, message, args)
        fun d(t: Throwable?, message: String?, vararg args: Any?) = prepare(DEBUG, t, message, args)
        fun d(t: Throwable?) = prepare(DEBUG, t, null, emptyArray())
        fun i(message: String?, vararg args: Any?) = prepare(INFO, null, message, args)
        fun i(t: Throwable?, message: String?, vararg args: Any?) = prepare(INFO, t, message, args)
        fun i(t: Throwable?) = prepare(INFO, t, null, emptyArray())
        fun w(message: String?, vararg args: Any?) = prepare(WARN, null, message, args)
        fun w(t: Throwable?, message: String?, vararg args: Any?) = prepare(WARN, t, message, args)
        fun w(t: Throwable?) = prepare(WARN, t, null, emptyArray())
        fun e(message: String?, vararg args: Any?) = prepare(ERROR, null, message, args)
        fun e(t: Throwable?, message: String?, vararg args: Any?) = prepare(ERROR, t, message, args)
        fun e(t: Throwable?) = prepare(ERROR, t, null, emptyArray())
        fun wtf(message: String?, vararg args: Any?) = prepare(ASSERT, null, message, args)
        fun wtf(t: Throwable?, message: String?, vararg args: Any?) = prepare(ASSERT, t, message, args)
        fun wtf(t: Throwable?) = prepare(ASSERT, t, null, emptyArray())

        internal fun prepare(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
            val tag = explicitTag.get()
            explicitTag.remove()
            var text = formatMessage(message, args)
            if (t != null) text = if (text.isEmpty()) getStackTraceString(t) else text + "\n" + getStackTraceString(t)
            log(priority, 0L, tag, text, t)
        }
    }

    private val forest = CopyOnWriteArrayList<Tree>()

    private val console = object : Tree() {
        override fun log(priority: Int, accountId: Long, tag: String?, message: String, t: Throwable?) {
            val letter = when (priority) {
                VERBOSE -> "V"; DEBUG -> "D"; INFO -> "I"; WARN -> "W"; ERROR -> "E"; else -> "A"
            }
            System.err.println("$letter/${tag ?: "LogTimber"}: $message")
        }
    }

    private val dispatcher = object : Tree() {
        override fun log(priority: Int, accountId: Long, tag: String?, message: String, t: Throwable?) {
            console.log(priority, accountId, tag, message, t)
            forest.forEach { it.log(priority, accountId, tag, message, t) }
        }
    }

    fun plant(tree: Tree) {
        require(tree !== dispatcher) { "Cannot plant LogTimber into itself." }
        forest.add(tree)
    }

    fun uproot(tree: Tree) {
        forest.remove(tree)
    }

    fun uprootAll() = forest.clear()

    val treeCount: Int get() = forest.size

    fun tag(tag: String?, accountId: Long): Tree = tag(tag)

    fun tag(tag: String?): Tree {
        dispatcher.explicitTag.set(tag)
        return dispatcher
    }

    fun v(message: String?, vararg args: Any?) = dispatcher.v(message, *args)
    fun v(t: Throwable?, message: String?, vararg args: Any?) = dispatcher.v(t, message, *args)
    fun v(t: Throwable?) = dispatcher.v(t)
    fun d(message: String?, vararg args: Any?) = dispatcher.d(message, *args)
    fun d(t: Throwable?, message: String?, vararg args: Any?) = dispatcher.d(t, message, *args)
    fun d(t: Throwable?) = dispatcher.d(t)
    fun i(message: String?, vararg args: Any?) = dispatcher.i(message, *args)
    fun i(t: Throwable?, message: String?, vararg args: Any?) = dispatcher.i(t, message, *args)
    fun i(t: Throwable?) = dispatcher.i(t)
    fun w(message: String?, vararg args: Any?) = dispatcher.w(message, *args)
    fun w(t: Throwable?, message: String?, vararg args: Any?) = dispatcher.w(t, message, *args)
    fun w(t: Throwable?) = dispatcher.w(t)
    fun e(message: String?, vararg args: Any?) = dispatcher.e(message, *args)
    fun e(t: Throwable?, message: String?, vararg args: Any?) = dispatcher.e(t, message, *args)
    fun e(t: Throwable?) = dispatcher.e(t)
    fun wtf(message: String?, vararg args: Any?) = dispatcher.wtf(message, *args)
    fun wtf(t: Throwable?, message: String?, vararg args: Any?) = dispatcher.wtf(t, message, *args)
    fun wtf(t: Throwable?) = dispatcher.wtf(t)

    fun debugLog(message: String?, vararg args: Any) {
        if (forest.any { it.isDebugLog() }) {
            forest.forEach { it.debugLogInternal(DEBUG, null, 0L, message, *args) }
        } else {
            dispatcher.d(message, *args)
        }
    }

    fun protocolLog(level: Int, obj: Any?) = forest.forEach { it.protocolLogInternal(level, obj) }

    fun getStackTraceString(t: Throwable?): String {
        if (t == null) return ""
        val sw = StringWriter()
        PrintWriter(sw).use { t.printStackTrace(it) }
        return sw.toString()
    }

    internal fun formatMessage(message: String?, args: Array<out Any?>): String {
        val text = message ?: ""
        if (args.isEmpty()) return text
        return try {
            String.format(text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text + " " + args.joinToString(", ")
        }
    }
}

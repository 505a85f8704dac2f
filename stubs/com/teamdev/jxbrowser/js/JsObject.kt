// Stand-in for JxBrowser (com.teamdev.jxbrowser.js): the members this program calls.

package com.teamdev.jxbrowser.js

import com.teamdev.jxbrowser.ObjectClosedException
import java.util.concurrent.ConcurrentHashMap

/**
 * A JavaScript object. It keeps the properties put on it; no JavaScript runs here, so calling one of its
 * functions gives null, unless a page stand-in answers the calls on its window ([calls]).
 */
class JsObject internal constructor(private val calls: ((String, List<Any?>) -> Any?)? = null) {
    private val properties = ConcurrentHashMap<String, Any>()

    @Volatile
    private var closed = false

    fun putProperty(name: String, value: Any?) {
        checkOpen()
        if (value == null) properties.remove(name) else properties[name] = value
    }

    internal fun property(name: String): Any? = properties[name]

    @Suppress("UNCHECKED_CAST")
    fun <T> call(methodName: String, vararg args: Any?): T? {
        checkOpen()
        return calls?.invoke(methodName, args.toList()) as T?
    }

    fun close() {
        closed = true
        properties.clear()
    }

    private fun checkOpen() {
        if (closed) throw ObjectClosedException("JavaScript object is closed")
    }
}

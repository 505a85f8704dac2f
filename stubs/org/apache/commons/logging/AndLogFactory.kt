// Stand-in for the maker's port of commons-logging (org.apache.commons.logging.AndLogFactory): protocol logs printed through android.util.Log.
package org.apache.commons.logging

import android.util.Log

object AndLogFactory {
    fun getLog(clazz: Class<*>): AndLog = AndLog(clazz.simpleName)

    class AndLog(private val tag: String) {
        fun debug(message: Any?) { Log.d(tag, message.toString()) }
        fun info(message: Any?) { Log.i(tag, message.toString()) }
        fun warn(message: Any?) { Log.w(tag, message.toString()) }
        fun error(message: Any?) { Log.e(tag, message.toString()) }
    }
}

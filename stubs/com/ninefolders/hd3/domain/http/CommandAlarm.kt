// Stand-in for the maker's core library (com.ninefolders.hd3.domain.http.CommandAlarm): a watchdog for long server commands.
package com.ninefolders.hd3.domain.http

interface CommandAlarm {
    fun setAlarm(tag: Any, timeoutMillis: Long)
    fun cancelAlarm(tag: Any)
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AppAlarmManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface AppAlarmManager {
    fun setAlarm(key: String, triggerAtMillis: Long, onAlarm: () -> Unit)
    fun cancelAlarm(key: String): Boolean
    fun isAlarmSet(key: String): Boolean
    fun nextAlarmTime(key: String): Long?
}

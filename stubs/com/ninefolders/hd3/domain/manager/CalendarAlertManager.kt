// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.CalendarAlertManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import kotlinx.coroutines.flow.StateFlow

interface CalendarAlertManager {
    val alerts: StateFlow<List<CalendarInstanceAlertsEntity>>
    fun refresh()
    fun dismiss(alertId: Long)
    fun dismissAll()
    fun snooze(alertId: Long, minutes: Int)
}

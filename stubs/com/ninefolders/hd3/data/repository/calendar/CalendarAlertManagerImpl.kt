// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): the reminders that fired, offered to the app while alerts are on.
package com.ninefolders.hd3.data.repository.calendar

import com.ninefolders.hd3.data.repository.CalendarAlertPreferenceRepositoryImpl
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.manager.CalendarAlertManager
import com.ninefolders.hd3.domain.repository.CalendarAlarmManager
import com.ninefolders.hd3.domain.repository.CalendarAlertPreferenceRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CalendarAlertManagerImpl(
    private val preference: CalendarAlertPreferenceRepository,
    private val alarmManager: CalendarAlarmManager,
    private val provider: CalendarProviderHelper,
    private val notificationManager: AppNotificationManager,
) : CalendarAlertManager {

    private val _alerts = MutableStateFlow<List<CalendarInstanceAlertsEntity>>(emptyList())

    /** The fired, not yet dismissed alerts (empty while alerts are turned off). */
    override val alerts: StateFlow<List<CalendarInstanceAlertsEntity>> get() = _alerts

    init {
        (alarmManager as? CalendarAlarmManagerImpl)?.addAlertListener { fired -> publish(fired) }
        (alarmManager as? CalendarAlarmManagerImpl)?.provider = provider as? CalendarProviderHelperImpl
    }

    private fun publish(fired: List<CalendarInstanceAlertsEntity>) {
        val on = (preference as? CalendarAlertPreferenceRepositoryImpl)?.alertsEnabled ?: true
        _alerts.value = if (on) fired else emptyList()
    }

    override fun refresh() = publish(provider.queryCalendarFiredAlerts())

    override fun dismiss(alertId: Long) {
        (provider as? CalendarProviderHelperImpl)?.dismissAlert(alertId)
        refresh()
    }

    override fun dismissAll() {
        (provider as? CalendarProviderHelperImpl)?.dismissAllAlerts()
        refresh()
    }

    /** Dismisses the alert now and raises it again after [minutes]. */
    override fun snooze(alertId: Long, minutes: Int) {
        val alert = provider.queryCalendarFiredAlerts().firstOrNull { it.id == alertId } ?: return
        dismiss(alertId)
        val again = System.currentTimeMillis() + minutes * 60_000L
        java.util.Timer(true).schedule(object : java.util.TimerTask() {
            override fun run() {
                (provider as? CalendarProviderHelperImpl)?.addFiredAlert(alert.eventId, alert.begin, alert.end, again, alert.minutes)
                refresh()
            }
        }, java.util.Date(again))
    }
}

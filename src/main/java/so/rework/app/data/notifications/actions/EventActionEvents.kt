package so.rework.app.data.notifications.actions

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity

/** The reminders now shown for the event a notification stands for. */
internal fun DomainFactory.getEvents(eventId: Long): List<CalendarInstanceAlertsEntity> =
    calendarAlertManager.alerts.value.filter { it.eventId == eventId }

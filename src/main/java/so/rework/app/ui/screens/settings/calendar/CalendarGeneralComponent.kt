/*
 * Contract for the general calendar settings page. Each of the five values, covering week start,
 * first week of year, event duration and the two reminder defaults, comes as a StateFlow for the
 * view to read and has a matching update method for the view to call.
 */
package so.rework.app.ui.screens.settings.calendar

import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstDayOfWeek
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.ReminderTime
import com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay
import kotlinx.coroutines.flow.StateFlow

interface CalendarGeneralComponent {
    val firstDayOfWeek: StateFlow<FirstDayOfWeek>
    val firstWeekNumber: StateFlow<FirstWeekNumber>
    val eventDuration: StateFlow<EventDuration>
    val reminderTime: StateFlow<ReminderTime>
    val reminderTimeForAllDay: StateFlow<ReminderTimeForAllDay>

    fun updateFirstDayOfWeek(value: FirstDayOfWeek)
    fun updateFirstWeekNumber(value: FirstWeekNumber)
    fun updateEventDuration(value: EventDuration)
    fun updateReminderTime(value: ReminderTime)
    fun updateReminderTimeForAllDay(value: ReminderTimeForAllDay)
}

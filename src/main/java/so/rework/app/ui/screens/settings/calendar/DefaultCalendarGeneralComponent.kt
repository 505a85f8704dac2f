/*
 * Backs the calendar general settings page. Each setting lives in a private MutableStateFlow,
 * seeded from the preference repository at construction and exposed as a read-only StateFlow for
 * the view to collect. Every update method writes through the PreferenceRepositoryImpl cast first
 * and then sets its flow, so collectors see the new value whether or not the write took place. The
 * flows are never reloaded from storage after construction.
 */
package so.rework.app.ui.screens.settings.calendar

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstDayOfWeek
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.ReminderTime
import com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

class DefaultCalendarGeneralComponent(
    componentContext: ComponentContext,
) : BaseComponent(componentContext), CalendarGeneralComponent {

    private val preferenceRepository = ServiceLocator.preferenceRepository
    /**
     * Null when the repository is any other implementation; every write below then does nothing,
     * and the two reminder reads fall back to defaults.
     */
    private val prefs = preferenceRepository as? PreferenceRepositoryImpl

    /**
     * These three are read through the repository interface itself, so their starting values do
     * not depend on the cast.
     */
    private val _firstDayOfWeek = MutableStateFlow(preferenceRepository.firstDayOfWeek)
    override val firstDayOfWeek: StateFlow<FirstDayOfWeek> = _firstDayOfWeek.asStateFlow()
    private val _firstWeekNumber = MutableStateFlow(preferenceRepository.firstWeekNumber)
    override val firstWeekNumber: StateFlow<FirstWeekNumber> = _firstWeekNumber.asStateFlow()
    private val _eventDuration = MutableStateFlow(preferenceRepository.eventDuration)
    override val eventDuration: StateFlow<EventDuration> = _eventDuration.asStateFlow()
    /**
     * The reminder times are read only from the concrete class, so without it the first enum entry
     * in declaration order is the start value.
     */
    private val _reminderTime = MutableStateFlow(prefs?.defaultReminderTime ?: ReminderTime.entries.first())
    override val reminderTime: StateFlow<ReminderTime> = _reminderTime.asStateFlow()
    private val _reminderTimeForAllDay = MutableStateFlow(prefs?.defaultReminderTimeForAllDay ?: ReminderTimeForAllDay.entries.first())
    override val reminderTimeForAllDay: StateFlow<ReminderTimeForAllDay> = _reminderTimeForAllDay.asStateFlow()

    override fun updateFirstDayOfWeek(value: FirstDayOfWeek) {
        prefs?.setFirstDayOfWeek(value)
        _firstDayOfWeek.value = value
    }

    override fun updateFirstWeekNumber(value: FirstWeekNumber) {
        prefs?.setFirstWeekNumber(value)
        _firstWeekNumber.value = value
    }

    override fun updateEventDuration(value: EventDuration) {
        prefs?.setEventDuration(value)
        _eventDuration.value = value
    }

    override fun updateReminderTime(value: ReminderTime) {
        // Set as a property on the concrete class, unlike the three setter calls above; a null
        // prefs skips it.
        prefs?.defaultReminderTime = value
        _reminderTime.value = value
    }

    override fun updateReminderTimeForAllDay(value: ReminderTimeForAllDay) {
        prefs?.defaultReminderTimeForAllDay = value
        _reminderTimeForAllDay.value = value
    }
}

package so.rework.app.ui.screens.calendar.views

import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.schema.LocationPackedString
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.WeekFields
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.views.days.divider
import so.rework.app.ui.screens.calendar.views.days.hourHeight
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarViewComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val selectedDate: (LocalDate) -> Unit
) : CalendarViewComponent, BaseComponent(componentContext) {
    private val _calendarScreenType = MutableStateFlow(CalendarScreenType.MONTH)

    override val currentTime: StateFlow<LocalTime>
    private val _highlightedDay = MutableStateFlow(LocalDate.now())
    override val highlightedDay: StateFlow<LocalDate> get() = _highlightedDay
    private val _focusDate: MutableStateFlow<LocalDate>
    override val focusDate: StateFlow<LocalDate> get() = _focusDate
    override val timeFormatOption: StateFlow<TimeFormatOption>
    override val locale: StateFlow<String>

    override val events: StateFlow<List<Event>>
    override val dayGroupedEvents: StateFlow<List<List<Event>>>
    override val dragTempEvents: StateFlow<List<List<Event>>>
    override val displaySortedEventMap: StateFlow<Map<Int, Event>>
    override val startDayOfWeek: StateFlow<DayOfWeek>
    override val firstWeekNumber: StateFlow<FirstWeekNumber>
    override val eventDuration: StateFlow<EventDuration>
    override val showWeekNumber: StateFlow<Boolean>
    override val workHours: StateFlow<List<WorkHour>>
    private val calculatedWidthState = mutableStateOf(0)

    override var calculatedWidthInPx: Int
        get() = calculatedWidthState.value
        set(value) {
            calculatedWidthState.value = value
        }

    override fun onWidthCalculated(widthInPx: Int) {
        calculatedWidthInPx = widthInPx
    }

    override val eventClickRequest: SharedFlow<EventId>
    override val eventDoubleClickRequest: SharedFlow<EventId>

    private val eventCache: CalendarEventCache

    override val dialog: Value<ChildSlot<*, *>>

    private var lastOnMoveDateCall: String? = null

    override val weekFields: WeekFields
        get() = WeekFields.of(startDayOfWeek.value, firstWeekNumber.value.value)

    override fun getEventLocationPackedString(packed: String?): String? {
        packed?.let {
            val locationPackedString = LocationPackedString()
            locationPackedString.setPackedString(it)
            val displayName = locationPackedString.displayName
            return if (TextUtils.isEmpty(displayName) || displayName.trim { it <= ' ' }.isEmpty()) {
                // No usable display name: show the raw text unless it is a valid packed location
                if (!locationPackedString.isValid(packed)) packed.trim() else null
            } else {
                locationPackedString.displayName
            }
        }
        return null
    }

    override fun getPositionOfMin(density: Density, min: Int): Float {
        return with(density) {
            ((hourHeight.toPx() + divider.roundToPx()) * (min / 60)) +  // hours
                ((hourHeight / 60).toPx() * (min % 60))  // minutes
        }
    }

    override suspend fun requestReload(refreshRemote: Boolean, refreshOnlyLocal: Boolean) {
        // Load settings first
        loadSettings()

        if (refreshRemote) {
            Log.d("CalendarView", "requestReload: Remote cache cleared, local cache preserved")
        } else if (refreshOnlyLocal) {
            // Clear only the local data so it is refreshed from the database
            eventCache.clearLocalDataOnly()
            Log.d("CalendarView", "requestReload: Local cache cleared to refresh from DB, remote cache preserved")
        } else {
            Log.d(
                "CalendarView",
                "requestReload: Cache preserved for normal reload"
            )
        }

        // Then load events, respecting the current focus date
        loadEvents(refreshRemote, _focusDate.value, refreshOnlyLocal)

    }

    override fun onChangeCalendarScreenType(calendarScreenType: CalendarScreenType) {
        coroutineScope.launch {
            _calendarScreenType.emit(calendarScreenType)

            // Reload events for the current focus date
            loadEvents(false, _focusDate.value)
        }
    }

    override fun onMoveDate(date: LocalDate, refresh: Boolean) {
        // Prevent duplicate calls with the same parameters
        val currentCall = "${date}_$refresh"
        if (currentCall == lastOnMoveDateCall) {
            return
        }
        lastOnMoveDateCall = currentCall

        coroutineScope.launch {
            val oldDate = _highlightedDay.replayCache.firstOrNull() ?: LocalDate.now()
            // Update the highlighted day if it has changed
            if (oldDate != date) {
                _highlightedDay.emit(date)
            }

            // If refresh is requested, update the focus date and reload events
            if (refresh) {
                _focusDate.emit(date)
                loadEvents(false, date)
            }
        }
    }

    override fun onDayClicked(localDate: LocalDate) {
        _highlightedDay.value = localDate
        selectedDate(localDate)
    }

    override fun onDayDoubleClicked(localDate: LocalDate, isAllDay: Boolean) {
        appRouter.addEvent(
            -1,
            localDate,
            isAllDay
        )
    }

    override fun onTimeDoubleClicked(localDate: LocalDate, localTime: LocalTime) {
        val eventDurationInMinutes = eventDuration.value.value
        val startDateTime = LocalDateTime.of(localDate, localTime)
        val endDateTime = startDateTime.plusMinutes(eventDurationInMinutes.toLong())
        appRouter.addEvent(
            startDateTime,
            endDateTime
        )
    }
}

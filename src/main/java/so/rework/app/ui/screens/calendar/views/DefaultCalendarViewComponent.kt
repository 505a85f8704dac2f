package so.rework.app.ui.screens.calendar.views

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.EventDialogConfig
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarViewComponent(): BaseComponent(),
    CalendarViewComponent {
    private lateinit var searchState: StateFlow<SearchState.CalendarSearchState>
    private lateinit var screenType: CalendarScreenType
    private lateinit var appRouter: AppRouter
    private lateinit var onEditEvent: (createdTime: Long, start: Long, end: Long, action: RecurrenceModifyAction, isMove: Boolean, spannedEvent: Boolean) -> Unit
    private lateinit var requestFolderSync: (Account, Long) -> Unit
    private lateinit var selectedDate: (LocalDate) -> Unit
    private lateinit var preferenceRepository: PreferenceRepository
    private lateinit var calendarRepository: CalendarRepository
    internal lateinit var calendarProvider: CalendarProviderHelper
    private lateinit var appStateManager: AppStateManager

    private lateinit var _calendarScreenType: MutableStateFlow<CalendarScreenType>
    internal lateinit var _currentTime: MutableStateFlow<LocalTime>
    private lateinit var currentTime: StateFlow<LocalTime>
    private lateinit var _highlightedDay: MutableStateFlow<LocalDate>
    private lateinit var highlightedDay: StateFlow<LocalDate>
    internal lateinit var _focusDate: MutableStateFlow<LocalDate>
    private lateinit var focusDate: StateFlow<LocalDate>
    internal lateinit var _timeFormatOption: MutableStateFlow<TimeFormatOption>
    private lateinit var timeFormatOption: StateFlow<TimeFormatOption>
    internal lateinit var _locale: MutableStateFlow<String>
    private lateinit var locale: StateFlow<String>
    internal lateinit var _events: MutableStateFlow<List<Event>>
    private lateinit var events: StateFlow<List<Event>>
    internal lateinit var _dayGroupedEvents: MutableStateFlow<List<List<Event>>>
    private lateinit var dayGroupedEvents: StateFlow<List<List<Event>>>
    private lateinit var eventsUpdateBuffer: MutableSharedFlow<List<Event>>
    private lateinit var dayGroupedEventsUpdateBuffer: MutableSharedFlow<List<List<Event>>>
    internal lateinit var _dragTempEvents: MutableStateFlow<List<List<Event>>>
    private lateinit var dragTempEvents: StateFlow<List<List<Event>>>
    private lateinit var _displaySortedEventMap: MutableStateFlow<Map<Int, Event>>
    private lateinit var displaySortedEventMap: StateFlow<Map<Int, Event>>
    internal lateinit var _startDayOfWeek: MutableStateFlow<DayOfWeek>
    private lateinit var startDayOfWeek: StateFlow<DayOfWeek>
    private lateinit var _firstWeekNumber: MutableStateFlow<FirstWeekNumber>
    private lateinit var firstWeekNumber: StateFlow<FirstWeekNumber>
    private lateinit var _eventDuration: MutableStateFlow<EventDuration>
    private lateinit var eventDuration: StateFlow<EventDuration>
    private lateinit var _showWeekNumber: MutableStateFlow<Boolean>
    private lateinit var showWeekNumber: StateFlow<Boolean>
    private lateinit var _workHors: MutableStateFlow<List<WorkHour>>
    private lateinit var workHours: StateFlow<List<WorkHour>>

    private lateinit var scope: CoroutineScope

    // Pointer offset captured when an event drag starts
    private var dragPointerOffset: Pair<Long, Int>? = null

    private var calculatedWidthInPx by mutableStateOf(0)

    private lateinit var _eventClickRequest: MutableSharedFlow<EventId>
    private lateinit var eventClickRequest: SharedFlow<EventId>
    private lateinit var _eventDoubleClickRequest: MutableSharedFlow<EventId>
    private lateinit var eventDoubleClickRequest: SharedFlow<EventId>

    internal lateinit var eventCache: CalendarEventCache
    private lateinit var progressiveLoader: CalendarProgressiveLoader

    internal lateinit var dialogNavigation: SlotNavigation<EventDialogConfig>
    private lateinit var dialog: Value<ChildSlot<*, *>>

    private var lastOnMoveDateCall: String? = null

    companion object {
        private const val DRAG_MINUTE_STEP = 30
        const val DEFAULT_NUM_DAYS = 7

        const val TAG = "CalendarView"
    }
}

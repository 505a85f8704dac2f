package so.rework.app.ui.screens.calendar.views

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.PreferenceRepository

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.EventDialogConfig
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarViewComponent(
    componentContext: ComponentContext,
    engine: WebViewEngine,
    // the date that the calendar should display by default.
    focusedDay: LocalDate,
    val searchState: StateFlow<SearchState.CalendarSearchState>,
    val screenType: CalendarScreenType,
    val appRouter: AppRouter,
    val onEditEvent: (Long, Long, Long, RecurrenceModifyAction, Boolean, Boolean) -> Unit,
    val requestFolderSync: (Account, Long) -> Unit,
    private val selectedDate: (LocalDate) -> Unit
) : BaseComponent(componentContext), CalendarViewComponent {

    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    private val calendarRepository = ServiceLocator.calendarRepository
    private val calendarProvider = ServiceLocator.calendarProvider
    private val appStateManager = ServiceLocator.appStateManager

    private val _calendarScreenType = MutableStateFlow(screenType)

    private var _currentTime = MutableStateFlow(LocalTime.now())
    override val currentTime: StateFlow<LocalTime> = _currentTime.asStateFlow()

    private val _highlightedDay = MutableStateFlow(focusedDay)
    override val highlightedDay: StateFlow<LocalDate> = _highlightedDay.asStateFlow()

    private val _focusDate = MutableStateFlow(highlightedDay.value)
    private val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()

    private val _timeFormatOption = MutableStateFlow(appStateManager.timeFormat.value)
    override val timeFormatOption: StateFlow<TimeFormatOption> = _timeFormatOption.asStateFlow()

    private val _locale = MutableStateFlow(appStateManager.locale.value)
    override val locale: StateFlow<String> = _locale.asStateFlow()

    private val _events = MutableStateFlow<List<Event>>(emptyList())
    override val events: StateFlow<List<Event>> = _events.asStateFlow()

    private val _dayGroupedEvents = MutableStateFlow<List<List<Event>>>(emptyList())
    override val dayGroupedEvents: StateFlow<List<List<Event>>> = _dayGroupedEvents.asStateFlow()

    private val eventsUpdateBuffer = MutableSharedFlow<List<Event>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val dayGroupedEventsUpdateBuffer = MutableSharedFlow<List<List<Event>>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val _dragTempEvents = MutableStateFlow<List<List<Event>>>(emptyList())
    override val dragTempEvents: StateFlow<List<List<Event>>> = _dragTempEvents.asStateFlow()

    private val _displaySortedEventMap = MutableStateFlow<Map<Int, Event>>(emptyMap())
    override val displaySortedEventMap: StateFlow<Map<Int, Event>> = _displaySortedEventMap.asStateFlow()

    private val _startDayOfWeek = MutableStateFlow<DayOfWeek>(DayOfWeek.SUNDAY)
    override val startDayOfWeek: StateFlow<DayOfWeek> = _startDayOfWeek.asStateFlow()

    private val _firstWeekNumber = MutableStateFlow<FirstWeekNumber>(FirstWeekNumber.DayOfTheYear)
    override val firstWeekNumber: StateFlow<FirstWeekNumber> = _firstWeekNumber.asStateFlow()

    private val _eventDuration = MutableStateFlow<EventDuration>(EventDuration.MINUTES_15)
    override val eventDuration: StateFlow<EventDuration> = _eventDuration.asStateFlow()

    private val _showWeekNumber = MutableStateFlow<Boolean>(false)
    override val showWeekNumber: StateFlow<Boolean> = _showWeekNumber.asStateFlow()

    private var _workHors = MutableStateFlow<List<WorkHour>>(emptyList())
    override val workHours: StateFlow<List<WorkHour>> = _workHors.asStateFlow()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override var calculatedWidthInPx by mutableStateOf(0)

    private val _eventClickRequest = MutableSharedFlow<EventId>(replay = 1)
    override val eventClickRequest: SharedFlow<EventId> = _eventClickRequest.asSharedFlow()

    private val _eventDoubleClickRequest = MutableSharedFlow<EventId>(replay = 1)
    override val eventDoubleClickRequest: SharedFlow<EventId> = _eventDoubleClickRequest.asSharedFlow()

    override val eventCache = CalendarEventCache()
    
    private val progressiveLoader = CalendarProgressiveLoader()


    val dialogNavigation = SlotNavigation<EventDialogConfig>()

    private val dialog = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
        childFactory = { config, childComponentContext ->
            CalendarEventDetailsComponent(
                componentContext = childComponentContext,
                engine = engine,
                dialogData = config
            )
        }
    )

    init {
        coroutineScope.launch(Dispatchers.IO) {
            loadSettings()

            loadEvents(false, _focusDate.value)
        }


        coroutineScope.launch {
            progressiveLoader.calendarCompleted.collect(DefaultCalendarViewComponentClosure1x2x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            progressiveLoader.allLoadingCompleted.collect(DefaultCalendarViewComponentClosure1x3x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            eventsUpdateBuffer
                .debounce(16)
                .distinctUntilChanged()
                .collect(DefaultCalendarViewComponentClosure1x4x1(this@DefaultCalendarViewComponent))
        }
        coroutineScope.launch {
            dayGroupedEventsUpdateBuffer
                .debounce(16)
                .distinctUntilChanged()
                .collect(DefaultCalendarViewComponentClosure1x5x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            appStateManager.timeFormat.collect(DefaultCalendarViewComponentClosure1x6x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            appStateManager.locale.collect(DefaultCalendarViewComponentClosure1x7x1(this@DefaultCalendarViewComponent))
        }

        lifecycle.subscribe(
            DefaultCalendarViewComponent_initLambdaInlinedDoOnResumeDefaultClosure13x1(false, lifecycle, coroutineScope, this@DefaultCalendarViewComponent)
        )

        // Cancel queries right away when already destroyed, otherwise once destroyed
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            cancelAllQueries()
        } else {
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() {
                    cancelAllQueries()
                }
            })
        }
    }
}

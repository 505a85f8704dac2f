/*
 * Drives a calendar screen in month, week, day or search mode and publishes everything the UI
 * draws as flows: the highlighted and focused dates, display settings read from preferences, a
 * flat event list, and events bucketed per visible day. A load starts in loadEvents, which hands
 * the visible calendars and a month-aligned period key to the progressive loader; loaded batches
 * come back through updateCalendarViewProgressive or updateCalendarView. Both paths trim events to
 * the visible range, split them into one list per day with setEvents, and push the results through
 * debounced buffers. Drag gestures fill dragTempEvents with a one-event preview laid out on the
 * same day grid. A single dialog slot shows either event details or a new-event editor. Settings
 * must be loaded before a period key is built, because the key and every grid boundary depend on
 * the week's start day.
 */
package so.rework.app.ui.screens.calendar.views

import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import app.rendavan.desktop.webview.WebViewEngine
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.schema.LocationPackedString
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.EventDuration
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import com.ninefolders.hd3.domain.model.calendar.WorkHour
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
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
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.dropdrop.EventDragType
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.EventDialogConfig
import so.rework.app.ui.screens.calendar.details.DefaultEventDetailsComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.editor.DefaultEventEditComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toEvent
import so.rework.app.ui.screens.calendar.extensions.toJulianDay
import so.rework.app.ui.screens.calendar.extensions.toLocalDate
import so.rework.app.ui.screens.calendar.extensions.toMillis
import so.rework.app.ui.screens.calendar.extensions.toSortedEvents
import so.rework.app.ui.screens.calendar.extensions.toYearMonth
import so.rework.app.ui.screens.calendar.manager.CalendarEventCache
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader
import so.rework.app.ui.screens.calendar.manager.QueryKey
import so.rework.app.ui.screens.calendar.views.days.divider
import so.rework.app.ui.screens.calendar.views.days.hourHeight
import so.rework.app.ui.windows.AppRouter

/**
 * Events reach the view through the progressive loader and the event cache, and the view leaves
 * through flows and a dialog slot. Editing is handed back to the host through onEditEvent, whose
 * arguments are id, start millis, end millis, recurrence action, the online flag and a final flag
 * that showEventEditor always passes as false. A day click is reported to the host through
 * selectedDate.
 */
class DefaultCalendarViewComponent(
    componentContext: ComponentContext,
    engine: WebViewEngine,
    // the date that the calendar should display by default.
    focusedDay: LocalDate,
    val searchState: StateFlow<SearchState.CalendarSearchState?>,
    val screenType: CalendarScreenType,
    val appRouter: AppRouter,
    val onEditEvent: (Long, Long, Long, RecurrenceModifyAction, Boolean, Boolean) -> Unit,
    val requestFolderSync: (Account, Long) -> Unit,
    private val selectedDate: (LocalDate) -> Unit
) : BaseComponent(componentContext), CalendarViewComponent {

    /**
     * Read by loadSettings for grid and duration settings, and by both event queries for the
     * hide-declined and hide-canceled options.
     */
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    private val calendarRepository = ServiceLocator.calendarRepository
    /**
     * Supplies the calendar list used for visibility filtering, the instance queries over local
     * and remote-local stores, and the remote-event deletion used by the sync clears.
     */
    internal val calendarProvider = ServiceLocator.calendarProvider
    private val appStateManager = ServiceLocator.appStateManager

    /**
     * Selects which update path lays events out. It starts from the constructor's screenType, and
     * only onChangeCalendarScreenType changes it in this class.
     */
    private val _calendarScreenType = MutableStateFlow(screenType)

    /**
     * Starts at the wall-clock time when the component is built.
     */
    internal var _currentTime = MutableStateFlow(LocalTime.now())
    override val currentTime: StateFlow<LocalTime> = _currentTime.asStateFlow()

    /**
     * The selected day. onMoveDate without refresh moves only this value, so the visible period
     * and the loaded events stay where they are.
     */
    private val _highlightedDay = MutableStateFlow(focusedDay)
    override val highlightedDay: StateFlow<LocalDate> = _highlightedDay.asStateFlow()

    /**
     * The day that decides which month, week or day is laid out and which period is loaded. It
     * starts equal to the highlighted day and is changed here only by onMoveDate with refresh.
     */
    internal val _focusDate = MutableStateFlow(highlightedDay.value)
    override val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()

    /**
     * Seeded from the app state's current value and kept in step by the timeFormat collector
     * started in init.
     */
    internal val _timeFormatOption = MutableStateFlow(appStateManager.timeFormat.value)
    override val timeFormatOption: StateFlow<TimeFormatOption> = _timeFormatOption.asStateFlow()

    internal val _locale = MutableStateFlow(appStateManager.locale.value)
    override val locale: StateFlow<String> = _locale.asStateFlow()

    /**
     * Flat list of the events currently in view. The week paths write it directly, while the month
     * and day paths go through eventsUpdateBuffer and its collector.
     */
    internal val _events = MutableStateFlow<List<Event>>(emptyList())
    override val events: StateFlow<List<Event>> = _events.asStateFlow()

    /**
     * One inner list per visible day, with index 0 being the first day of the grid. Month grids
     * hold whole aligned weeks, week grids hold seven days and day views hold one day.
     */
    internal val _dayGroupedEvents = MutableStateFlow<List<List<Event>>>(emptyList())
    override val dayGroupedEvents: StateFlow<List<List<Event>>> = _dayGroupedEvents.asStateFlow()

    /**
     * With replay 1, an extra slot of 1 and DROP_OLDEST, emit never suspends and only the newest
     * list survives a burst. The collector in init then debounces by 16 ms and skips a list equal
     * to the previous one.
     */
    private val eventsUpdateBuffer = MutableSharedFlow<List<Event>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Same buffering as eventsUpdateBuffer, but for the per-day lists that updateEvents emits.
     */
    private val dayGroupedEventsUpdateBuffer = MutableSharedFlow<List<List<Event>>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Preview of the dragged event in the same per-day shape as dayGroupedEvents. It is empty when
     * no drag is in progress and is cleared by onClearDragTempEvents, dismissEventEditor and the
     * loadDrag methods when they are given a null event.
     */
    internal val _dragTempEvents = MutableStateFlow<List<List<Event>>>(emptyList())
    override val dragTempEvents: StateFlow<List<List<Event>>> = _dragTempEvents.asStateFlow()

    private val _displaySortedEventMap = MutableStateFlow<Map<Int, Event>>(emptyMap())
    override val displaySortedEventMap: StateFlow<Map<Int, Event>> = _displaySortedEventMap.asStateFlow()

    /**
     * Holds SUNDAY only until loadSettings replaces it with the stored preference. The grid
     * alignment, weekFields and period keys all read it.
     */
    internal val _startDayOfWeek = MutableStateFlow<DayOfWeek>(DayOfWeek.SUNDAY)
    override val startDayOfWeek: StateFlow<DayOfWeek> = _startDayOfWeek.asStateFlow()

    /**
     * Mapped by weekFields to the minimal number of days that week 1 needs in the new year.
     */
    private val _firstWeekNumber = MutableStateFlow<FirstWeekNumber>(FirstWeekNumber.DayOfTheYear)
    override val firstWeekNumber: StateFlow<FirstWeekNumber> = _firstWeekNumber.asStateFlow()

    /**
     * Length given to events created by double click or drag, and the amount added past the later
     * drag point.
     */
    private val _eventDuration = MutableStateFlow<EventDuration>(EventDuration.MINUTES_15)
    override val eventDuration: StateFlow<EventDuration> = _eventDuration.asStateFlow()

    private val _showWeekNumber = MutableStateFlow<Boolean>(false)
    override val showWeekNumber: StateFlow<Boolean> = _showWeekNumber.asStateFlow()

    /**
     * Loaded from preferences in loadSettings. Nothing else in this class writes it.
     */
    private var _workHors = MutableStateFlow<List<WorkHour>>(emptyList())
    override val workHours: StateFlow<List<WorkHour>> = _workHors.asStateFlow()

    /**
     * A scope separate from the component's coroutineScope, used for the remote-DB deletions
     * started by the sync clears. SupervisorJob keeps one failed child from cancelling its
     * siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Pointer offset captured when an event drag starts
    private var dragPointerOffset: Pair<Long, Int>? = null

    /**
     * Compose state, so composables that read the width recompose when onWidthCalculated changes
     * it.
     */
    override var calculatedWidthInPx by mutableStateOf(0)

    /**
     * Replay 1 lets a collector that subscribes late still get the last request.
     * clearEventClickRequest overwrites it with a blank id instead of resetting the cache.
     */
    private val _eventClickRequest = MutableSharedFlow<EventId>(replay = 1)
    override val eventClickRequest: SharedFlow<EventId> = _eventClickRequest.asSharedFlow()

    private val _eventDoubleClickRequest = MutableSharedFlow<EventId>(replay = 1)
    override val eventDoubleClickRequest: SharedFlow<EventId> = _eventDoubleClickRequest.asSharedFlow()

    /**
     * Holds per-calendar local and remote events keyed by period. It is read back by the
     * progressive merge and partly or fully cleared by the reload and sync methods.
     */
    internal val eventCache = CalendarEventCache()

    private val progressiveLoader = CalendarProgressiveLoader()

    /**
     * Drives the single dialog slot below, so activating a new config replaces any dialog already
     * shown.
     */
    internal val dialogNavigation = SlotNavigation<EventDialogConfig>()

    /**
     * A null serializer means the slot's config is not kept in saved state. handleBackButton lets
     * back dismiss the open dialog.
     */
    override val dialog: Value<ChildSlot<*, *>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
        childFactory = { config, childComponentContext ->
            createDialogComponent(
                engine = engine,
                dialogConfig = config,
                childComponentContext = childComponentContext
            )
        }
    )

    /**
     * Key of the last onMoveDate call, built as date plus refresh flag. Only consecutive identical
     * calls are dropped: after a different call, the same date and flag are accepted again.
     */
    private var lastOnMoveDateCall: String? = null

    // PeriodChanged 기반 캐시 관리
    private var buildKeyChangedCache: MutableMap<Long, String> = mutableMapOf()
    private var buildKeyCopyCache: MutableMap<Long, String> = mutableMapOf()

    private var lastEventsUpdateBuildKey: String? = null

    /**
     * Settings load before the first loadEvents in the same IO coroutine, so the first period key
     * and grid use the stored start day rather than the SUNDAY default.
     */
    init {
        coroutineScope.launch(Dispatchers.IO) {
            loadSettings()

            loadEvents(false, _focusDate.value)
        }


        coroutineScope.launch {
            // Collects the loader's per-calendar completion results for the lifetime of
            // coroutineScope.
            progressiveLoader.calendarCompleted.collect(DefaultCalendarViewComponentClosure1x2x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            // Collects the loader's signal that every query in a load has finished.
            progressiveLoader.allLoadingCompleted.collect(DefaultCalendarViewComponentClosure1x3x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            // Bursts of flat-list updates within 16 ms collapse into one, and an unchanged list is
            // not passed on.
            eventsUpdateBuffer
                .debounce(16)
                .distinctUntilChanged()
                .collect(DefaultCalendarViewComponentClosure1x4x1(this@DefaultCalendarViewComponent))
        }
        coroutineScope.launch {
            // The per-day lists get the same 16 ms debounce and duplicate filtering before their
            // collector runs.
            dayGroupedEventsUpdateBuffer
                .debounce(16)
                .distinctUntilChanged()
                .collect(DefaultCalendarViewComponentClosure1x5x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            // Keeps _timeFormatOption in step with app-wide changes.
            appStateManager.timeFormat.collect(DefaultCalendarViewComponentClosure1x6x1(this@DefaultCalendarViewComponent))
        }

        coroutineScope.launch {
            // Keeps _locale in step with app-wide changes.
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

    /**
     * Stores the measured width in Compose state for the views that lay out against it.
     */
    override fun onWidthCalculated(widthInPx: Int) {
        calculatedWidthInPx = widthInPx
    }

    /**
     * Built on every read from the current start day and first-week setting. For example,
     * FourDayWeekOfTheYear makes week 1 the first week with at least four days in the new year,
     * while DayOfTheYear makes the week containing the 1st week 1.
     */
    override val weekFields: WeekFields
        get() = WeekFields.of(
            startDayOfWeek.value,
            when (firstWeekNumber.value) {
                FirstWeekNumber.DayOfTheYear -> 1
                FirstWeekNumber.FourDayWeekOfTheYear -> 4
                FirstWeekNumber.FullWeekDayOfTheYear -> 7
            }
        )

    /**
     * A null input gives null. Otherwise the packed string is parsed: a non-blank display name is
     * returned, and a blank one falls back to the trimmed raw text only when the text is not a
     * valid packed location. The trim treats every character up to space, control characters
     * included, as blank.
     */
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

    /**
     * Each whole hour adds one hour height plus the divider rounded to pixels, and the remaining
     * minutes add a share of hourHeight/60 each. For example, min 90 gives one hour block plus 30
     * sixtieths of an hour height. Because min/60 is integer division, the divider is counted only
     * for completed hours.
     */
    override fun getPositionOfMin(density: Density, min: Int): Float {
        return with(density) {
            ((hourHeight.toPx() + divider.roundToPx()) * (min / 60)) +  // hours
                ((hourHeight / 60).toPx() * (min % 60))  // minutes
        }
    }

    /**
     * Settings are reread first, so a changed start day or duration applies to this load. With
     * refreshRemote nothing is cleared here and the flag is passed on to loadEvents. With
     * refreshOnlyLocal the cache drops only local data, so remote events stay displayable while
     * the database is reread.
     */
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

    /**
     * Emits the new type before loading, so the results are laid out by the new screen type's
     * update path.
     */
    override fun onChangeCalendarScreenType(calendarScreenType: CalendarScreenType) {
        coroutineScope.launch {
            _calendarScreenType.emit(calendarScreenType)

            // Reload events for the current focus date
            loadEvents(false, _focusDate.value)
        }
    }

    /**
     * Dedupes and then works asynchronously, so the state changes after this call returns. A
     * StateFlow's replay cache always holds its current value, so the fallback to today applies
     * only if it were empty.
     */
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

    /**
     * Updates the highlight synchronously and tells the host. It does not change the focus date or
     * reload events.
     */
    override fun onDayClicked(localDate: LocalDate) {
        _highlightedDay.value = localDate
        selectedDate(localDate)
    }

    override fun onDayDoubleClicked(localDate: LocalDate, isAllDay: Boolean) {
        // Opens the new-event flow for the clicked date, passing the all-day flag through.
        appRouter.addEvent(
            -1,
            localDate,
            isAllDay
        )
    }

    /**
     * For example, with a 30-minute duration, a double click at 10:00 opens a new event from 10:00
     * to 10:30 on the clicked date.
     */
    override fun onTimeDoubleClicked(localDate: LocalDate, localTime: LocalTime) {
        val eventDurationInMinutes = eventDuration.value.value
        val startDateTime = LocalDateTime.of(localDate, localTime)
        val endDateTime = startDateTime.plusMinutes(eventDurationInMinutes.toLong())
        appRouter.addEvent(
            startDateTime,
            endDateTime
        )
    }

    /**
     * If the slot already shows details for the same id and occurrence start, nothing happens.
     * Otherwise the current dialog is dismissed and a details config is activated on Main.
     */
    override fun showEventDetail(event: Event) {
        Log.d("onEventClicked", "event: $event")

        val child = dialog.value.child
        val dialogComponent = child?.instance as? DefaultEventDetailsComponent
        // Matching on startMillis as well as id means another occurrence of the same recurring
        // event still opens a new dialog.
        val alreadyShow = dialogComponent?.run {
            event.id == eventId &&
                    event.startMillis == startMillis
        } ?: false

        if (!alreadyShow) {
            coroutineScope.launch(Dispatchers.Main) {
                dialogNavigation.dismiss()

                dialogNavigation.activate(
                    EventDialogConfig.EventDetailsConfig(
                        eventId = event.id,
                        startMillis = event.startMillis,
                        endMillis = event.endMillis,
                        onlineEvent = event.onlineEvent,
                    )
                )
            }
        }
    }

    override suspend fun canEventEditable(event: Event): Boolean {
        // Access level 500 and above allows modifying the calendar
        return event.calendarAccessLevel >= 500
    }

    /**
     * A null recurrence action becomes Uninitialized, and the last flag passed to the host is
     * always false.
     */
    override fun showEventEditor(event: Event, recurrenceModifyAction: RecurrenceModifyAction?) {
        Log.d("onEventDoubleClicked", "event: $event")
        coroutineScope.launch(Dispatchers.Main) {
            onEditEvent(
                event.id,
                event.startMillis,
                event.endMillis,
                recurrenceModifyAction ?: RecurrenceModifyAction.Uninitialized,
                event.onlineEvent,
                false,
            )
        }
    }

    /**
     * A non-recurring event, one with a null or empty rrule, yields no menu, and callers treat an
     * empty list as "edit directly". The first occurrence of a series gets ThisOnly and AllSeries,
     * and later occurrences also get ThisAndAllFollowing.
     */
    override fun loadRecurrenceResponseMenus(event: Event): List<RecurrenceModifyAction> {
        if (event.rrule.isNullOrEmpty()) return emptyList()

        val firstEvent = event.isFirstEventInSeries()
        return if (firstEvent) {
            listOf(
                RecurrenceModifyAction.ThisOnly,
                RecurrenceModifyAction.AllSeries
            )
        } else {
            listOf(
                RecurrenceModifyAction.ThisOnly,
                RecurrenceModifyAction.ThisAndAllFollowing,
                RecurrenceModifyAction.AllSeries
            )
        }
    }

    override fun dismissEventDetail() {
        coroutineScope.launch(Dispatchers.Main) {
            dialogNavigation.dismiss()
        }
    }

    /**
     * Clears any drag preview before closing, then publishes a refresh so other listeners reload
     * after an edit.
     */
    override fun dismissEventEditor() {
        coroutineScope.launch(Dispatchers.Main) {
            _dragTempEvents.emit(emptyList())
            dialogNavigation.dismiss()
            GlobalBroker.publish(
                EventNotification.RefreshEvent()
            )
        }
    }

    /**
     * The date switch runs first, so the event's period is loading or loaded before the UI
     * receives the click request.
     */
    override fun showEventDetailRequest(eventId: EventId) {
        Log.d("showEventDetailRequest", "eventId: $eventId")
        coroutineScope.launch(Dispatchers.IO) {
            // 먼저 날짜를 이동
            checkAndSwitchToDate(eventId)
            _eventClickRequest.emit(eventId)
        }
    }

    /**
     * The order of checks: an event the user cannot edit opens read-only details, a recurring
     * event raises a double-click request so the UI can ask which occurrences to change, and any
     * other event opens the editor directly. If the event is not yet in the current list after the
     * date switch, the request ends without any visible result.
     */
    override fun showEventEditRequest(eventId: EventId) {
        Log.d("showEventEditRequest", "eventId: $eventId")
        coroutineScope.launch {
            // 먼저 날짜를 이동하고
            checkAndSwitchToDate(eventId)

            // 이벤트 찾기
            val event = findEventByEventId(eventId) ?: return@launch

            if (!canEventEditable(event)) {
                // 편집 권한이 없으면 조회 화면 열고
                showEventDetail(event)
                return@launch
            }

            val recurrenceMenus = loadRecurrenceResponseMenus(event)

            if (recurrenceMenus.isNotEmpty()) {
                // 반복 일정이면 다이얼로그 띄우기 위한 이벤트 발생 요청
                _eventDoubleClickRequest.emit(eventId)
            } else {
                showEventEditor(event, null)
            }
        }
    }

    /**
     * Calls onMoveDate with refresh, which moves the focus date and starts a reload of that
     * event's period.
     */
    private suspend fun checkAndSwitchToDate(eventId: EventId) {
        withContext(Dispatchers.IO) {
            // Prefer the loaded event, then the instance time, then the stored event start
            val millis = findEventByEventId(eventId)?.startMillis
                ?: eventId.instanceTime
                ?: calendarRepository.getEventById(eventId.id)?.dtStart
            if (millis != null) {
                val date = millis.toLocalDate()
                onMoveDate(date, true)
            }
        }
    }

    /**
     * With an instanceTime, only the occurrence starting at that time matches; without one, the
     * first loaded event with that id matches. The search covers only events currently in view.
     */
    private fun findEventByEventId(eventId: EventId): Event? {
        return events.value.firstOrNull {
            if (eventId.instanceTime != null) {
                it.id == eventId.id && it.startMillis == eventId.instanceTime
            } else {
                it.id == eventId.id
            }
        }.also {
            if (it == null) {
                LogTimber.v("findEventByEventId - event is null")
            }
        }
    }

    /**
     * Overwrites the replayed click request with an id built from a default Event, so a subscriber
     * that arrives late no longer receives the last real click.
     */
    override fun clearEventClickRequest() {
        coroutineScope.launch {
            val emptyEvent = Event()
            _eventClickRequest.emit(
                EventId(emptyEvent.id, emptyEvent.startMillis, onlineEvent = emptyEvent.onlineEvent)
            )
        }
    }

    /**
     * Same reset for the double-click request, built without the online flag.
     */
    override fun clearEventDoubleClickRequest() {
        coroutineScope.launch {
            val emptyEvent = Event()
            _eventDoubleClickRequest.emit(EventId(emptyEvent.id, emptyEvent.startMillis))
        }
    }

    override fun onDragMonthEvent(event: Event?, date: LocalDate?) {
        // The drag handling runs in a launched closure, so the preview updates after this call
        // returns.
        coroutineScope.launch(block = DefaultCalendarViewComponentOnDragMonthEventClosure(event, date, this))
    }

    /**
     * The earlier of the two points becomes the start, and the later point plus the default
     * duration becomes the end, so dragging upward works too. For example, with a source of 10:00,
     * a target of 9:00 and 30 minutes, the result runs from 9:00 to 10:30.
     */
    override fun onDragCreateEvent(
        isWeek: Boolean,
        sourceDate: LocalDate,
        sourceTime: LocalTime,
        targetDate: LocalDate,
        targetTime: LocalTime
    ) {
        val defaultDuration = eventDuration.value.value
        val sourceDate2 = LocalDateTime.of(sourceDate, sourceTime)
        val targetDate2 = LocalDateTime.of(targetDate, targetTime)
        val startDate = if (targetDate2.isBefore(sourceDate2)) targetDate2 else sourceDate2

        val endDate = if (targetDate2.isBefore(sourceDate2)) {
            sourceDate2.plusMinutes(defaultDuration.toLong())
        } else {
            targetDate2.plusMinutes(defaultDuration.toLong())
        }

        // An end at midnight belongs to the previous day, ending at 24:00
        val event = if (isWeek) {

            val endTimeMinutes =
                endDate.toLocalTime().hour * 60 + endDate.toLocalTime().minute
            Event(
                color = Color(0xFF0070EB).toArgb(),
                timeZone = ZoneId.systemDefault().id,
                startDay = startDate.toLocalDate().toJulianDay(),
                startTime =
                    startDate.toLocalTime().hour * 60 + startDate.toLocalTime().minute,
                startMillis = startDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endMillis = endDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endDay = if (endTimeMinutes == 0) endDate.toLocalDate()
                    .toJulianDay() - 1 else endDate.toLocalDate().toJulianDay(),
                endTime = if (endTimeMinutes == 0) 24 * 60 else endTimeMinutes
            )
        } else {
            val endTimeMinutes =
                endDate.toLocalTime().hour * 60 + endDate.toLocalTime().minute
            Event(
                color = Color(0xFF0070EB).toArgb(),
                timeZone = ZoneId.systemDefault().id,
                startDay = startDate.toLocalDate().toJulianDay(),
                startTime =
                    startDate.toLocalTime().hour * 60 + startDate.toLocalTime().minute,
                startMillis = startDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endMillis = endDate.toMillis(isAllDay = false, ZoneId.systemDefault()),
                endDay = if (endTimeMinutes == 0) endDate.toLocalDate()
                    .toJulianDay() - 1 else endDate.toLocalDate().toJulianDay(),
                endTime = if (endTimeMinutes == 0) 24 * 60 else endTimeMinutes
            )
        }

        // EventDragType.NONE makes adjustedDateForDrag leave the target time unchanged, so no
        // stored pointer offset shifts this preview.
        if (isWeek) {
            onDragWeekEvent(
                event = event,
                date = LocalDateTime.of(
                    targetDate, targetTime
                ),
                dragType = EventDragType.NONE,
            )
        } else {

            onDragDayEvent(
                event = event,
                date = LocalDateTime.of(
                    targetDate, targetTime
                ),
                dragType = EventDragType.NONE,
            )
        }
    }

    /**
     * Uses the same start and end rule as onDragCreateEvent, but opens the editor instead of
     * drawing a preview.
     */
    override fun onDropCreateEvent(
        sourceDate: LocalDate,
        sourceTime: LocalTime,
        targetDate: LocalDate,
        targetTime: LocalTime
    ) {
        val defaultDuration = eventDuration.value.value
        val sourceDate2 = LocalDateTime.of(sourceDate, sourceTime)
        val targetDate2 = LocalDateTime.of(targetDate, targetTime)

        val startDate = if (targetDate2.isBefore(sourceDate2)) targetDate2 else sourceDate2

        val endDate = if (targetDate2.isBefore(sourceDate2)) {
            sourceDate2.plusMinutes(defaultDuration.toLong())
        } else {
            targetDate2.plusMinutes(defaultDuration.toLong())
        }

        appRouter.addEvent(startDate, endDate)
    }

    override fun rememberDragPointerOffset(eventId: Long, offsetMinutes: Int) {
        dragPointerOffset = eventId to offsetMinutes
    }

    override fun clearDragPointerOffset() {
        dragPointerOffset = null
    }

    /**
     * Only ALL drags of the event whose offset was remembered are shifted. Any other drag type, a
     * missing offset or a different id returns the date unchanged.
     */
    internal fun adjustedDateForDrag(
        eventId: Long,
        date: LocalDateTime,
        dragType: EventDragType
    ): LocalDateTime {
        if (dragType != EventDragType.ALL) {
            return date
        }
        val offsetMinutes = dragPointerOffset?.takeIf { it.first == eventId }?.second ?: return date
        return applyPointerOffset(date, offsetMinutes)
    }

    /**
     * Moves the pointer time back by the grab offset, wrapping across days, then snaps the result
     * to the nearest half hour no later than 23:30. For example, 00:20 with a 50-minute offset
     * wraps to 23:30 on the previous day, and 14:20 with no offset rounds to 14:30.
     */
    private fun applyPointerOffset(date: LocalDateTime, offsetMinutes: Int): LocalDateTime {
        val minutesPerDay = 24 * 60
        var adjustedDate = date
        // Can go negative or past a day when the offset is large. The two loops below bring it
        // back into 0 to 1439 and shift the date by the same number of days.
        var totalMinutes = date.hour * 60 + date.minute - offsetMinutes
        while (totalMinutes < 0) {
            adjustedDate = adjustedDate.minusDays(1)
            totalMinutes += minutesPerDay
        }
        while (totalMinutes >= minutesPerDay) {
            adjustedDate = adjustedDate.plusDays(1)
            totalMinutes -= minutesPerDay
        }
        // Round to the nearest half hour and keep the start within the day
        val roundedMinutes = (totalMinutes + 15) / 30 * 30
        // 23:50 would round to 1440, so the upper bound keeps a half-hour slot starting on the
        // same day.
        val clampedMinutes = roundedMinutes.coerceIn(0, minutesPerDay - 30)
        val hour = clampedMinutes / 60
        val minute = clampedMinutes % 60
        return adjustedDate.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
    }

    override fun onDragAllDayEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDate?,
        isWeek: Boolean
    ) {
        // The launched closure gets the all-day flag and drag type, so the same handler serves
        // both the week and the day grid.
        coroutineScope.launch(
            block = DefaultCalendarViewComponentOnDragAllDayEventClosure(event, date, dragType, isWeek, this)
        )
    }

    override fun onDragWeekEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDateTime?
    ) {
        coroutineScope.launch(
            block = DefaultCalendarViewComponentOnDragWeekEventClosure(event, date, this, dragType)
        )
    }

    override fun onDragDayEvent(
        event: Event?,
        dragType: EventDragType,
        date: LocalDateTime?
    ) {
        coroutineScope.launch(
            block = DefaultCalendarViewComponentOnDragDayEventClosure(event, date, this, dragType)
        )
    }

    override fun onDropMonthCompleted(
        event: Event?,
        targetDate: LocalDate?
    ) {
        // A drop with neither an event nor a target is treated as cancelled and only clears the
        // preview.
        if (event == null && targetDate == null) {
            onClearDragTempEvents()
            return
        }

        coroutineScope.launch(block = DefaultCalendarViewComponentOnDropMonthCompletedClosure(event, this))
    }

    override fun onDropDayCompleted(
        event: Event?,
        targetDate: LocalDateTime?
    ) {
        if (event == null && targetDate == null) {
            onClearDragTempEvents()
            return
        }

        coroutineScope.launch(block = DefaultCalendarViewComponentOnDropDayCompletedClosure(event, this))
    }

    override fun onDropAllDayCompleted(
        event: Event?,
        targetDate: LocalDate?
    ) {
        if (event == null && targetDate == null) {
            onClearDragTempEvents()
            return
        }

        coroutineScope.launch(block = DefaultCalendarViewComponentOnDropAllDayCompletedClosure(event, this))
    }

    /**
     * Clearing the preview also forgets the pointer offset, so a later drag of the same event
     * starts without a stale shift. The refresh notification follows.
     */
    override fun onClearDragTempEvents() {
        _dragTempEvents.value = emptyList()
        clearDragPointerOffset()

        // Notification Refresh Event
        GlobalBroker.publish(EventNotification.RefreshEvent())
    }

    /**
     * Formats a YearMonth as YYYY-MM.
     */
    internal fun formatMonthIndex(yearMonth: YearMonth): String {
        // The month is zero-padded to two digits while the year is left as it is, so month 3 is
        // written as 03 after the year.
        return "${yearMonth.year}-${yearMonth.monthValue.toString().padStart(2, '0')}"
    }

    private fun createMonthKey(focusDate: LocalDate): String {
        val focusYearMonth = YearMonth.from(focusDate)
        return formatMonthIndex(focusYearMonth)
    }

    /**
     * Blocking repository reads on the calling thread. init and requestReload call it before
     * building a period key.
     */
    private fun loadSettings() {
        _startDayOfWeek.value = preferenceRepository.firstDayOfWeek.toDayOfWeek()
        _showWeekNumber.value = preferenceRepository.showWeekNumber
        _firstWeekNumber.value = preferenceRepository.firstWeekNumber
        _eventDuration.value = preferenceRepository.eventDuration
        _workHors.value = preferenceRepository.getWorkHours()
    }

    /**
     * A calendarId of -1 marks the batch of local events, which replaces the display as-is. Any
     * other calendar's result triggers a merge of the whole cache into what is already shown.
     * Errors are logged and dropped, so a failed batch leaves the previous display in place.
     */
    internal suspend fun updateCalendarViewProgressive(result: CalendarProgressiveLoader.CalendarLoadResult) {
        try {
            val calendarId = result.queryKey.calendarId
            val isLocalBatch = calendarId == -1L

            Log.d("CalendarView",
                "\uD83C\uDFA8 [UI] Progressive update: calendarId=$calendarId, " +
                        "isLocalBatch=$isLocalBatch, newEvents=${result.events.size}, " +
                        "currentDisplayed=${_events.value.size}")

            if (isLocalBatch) {
                // Local events batch: Use the result events directly for the initial display
                Log.d("CalendarView", "Batch local view update: ${result.events.size} total local events")
                // Replaces the display outright, so events from a previous period or focus date
                // vanish when the local batch arrives.
                val eventsToDisplay = result.events
                updateViewWithEvents(eventsToDisplay, isInitialLoad = true)
            } else {
                // Regular calendar chunk: Use the merged events from the cache
                val allMergedEvents = eventCache.getAllEvents()
                val currentDisplayEvents = _events.value

                val smoothlyMergedEvents = mergeEventsWithoutFlickering(currentDisplayEvents, allMergedEvents)
                updateViewWithEvents(smoothlyMergedEvents, isInitialLoad = false)
            }

        } catch (e: Exception) {
            Log.e("CalendarView", "Error in progressive view update", e)
        }
    }

    /**
     * Updates the view based on current calendar screen type
     */
    private suspend fun updateViewWithEvents(
        events: List<Event>,
        isInitialLoad: Boolean,
        ) {
        when (_calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                if (isInitialLoad) {
                    updateMonthViewProgressive(events)
                } else {
                    updateMonthViewProgressiveSmooth(events)
                }
            }

            CalendarScreenType.WEEK -> {
                if (isInitialLoad) {
                    updateWeekViewProgressive(events)
                } else {
                    updateWeekViewProgressiveSmooth(events)
                }
            }

            else -> {
                if (isInitialLoad) {
                    updateDayViewProgressive(events)
                } else {
                    updateDayViewProgressiveSmooth(events)
                }
            }
        }
    }

    /**
     * Merges new events with current events while preventing flickering
     */
    private fun mergeEventsWithoutFlickering(
        currentEvents: List<Event>,
        newEvents: List<Event>,
    ): List<Event> {
        // With an empty display the new list is returned unsorted and unfiltered.
        if (currentEvents.isEmpty()) return newEvents

        // Keep the current events and append only the new ones not already shown
        val result = currentEvents.toMutableList()
        // An event's identity is sync id, calendar, start and rrule. Shown events come first and
        // are never dropped here, so an event missing from newEvents stays on screen until a full
        // replacement.
        val currentEventIds =
            currentEvents.map { "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}" }.toSet()

        val newEventsToAdd = newEvents.filter { newEvent ->
            !currentEventIds.contains("${newEvent.syncId}_${newEvent.calendarId}_${newEvent.startMillis}_${newEvent.rrule}")
        }

        result.addAll(newEventsToAdd)

        // Sorted with the comparator closure, so the merged list comes out in one order whichever
        // side an event came from.
        return result.distinctBy { "${it.syncId}_${it.calendarId}_${it.startMillis}_${it.rrule}" }
            .sortedWith(DefaultCalendarViewComponentMergeEventsWithoutFlickeringInlinedSortedByClosure<Event>())
    }

    /**
     * Month View Progressive Update
     */
    private suspend fun updateMonthViewProgressive(allEvents: List<Event>) {
        updateMonthViewProgressiveSmooth(allEvents)
    }

    /**
     * Week View Progressive Update
     */
    private suspend fun updateWeekViewProgressive(allEvents: List<Event>) {
        updateWeekViewProgressiveSmooth(allEvents)
    }


    /**
     * Day View Progressive Update
     */
    private suspend fun updateDayViewProgressive(allEvents: List<Event>) {
        updateDayViewProgressiveSmooth(allEvents)
    }


    /**
     * Smooth Month View Update
     */
    private suspend fun updateMonthViewProgressiveSmooth(allEvents: List<Event>) {
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value

        val focusYearMonth = YearMonth.from(focusDate)
        val firstDay = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val lastDay = focusYearMonth.getAlignedEndDay(startDayOfWeek)
        val totalDaysInternal = ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1
        val firstJulianDay = firstDay.toJulianDay()

        val currentMonthEvents = allEvents

        val eventList = setEvents(firstJulianDay, totalDaysInternal, allEvents)

        eventsUpdateBuffer.emit(currentMonthEvents)

        updateEvents(eventList)
    }

    /**
     * Smooth Week View Update
     */
    private suspend fun updateWeekViewProgressiveSmooth(allEvents: List<Event>) {
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value

        val firstDay = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        val lastDay = focusDate.getAlignedEndDayOfWeek(startDayOfWeek)

        // Keep only the events that overlap the visible week
        val weekStartMillis = firstDay.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val weekEndMillis = lastDay.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val filteredEvents = allEvents.filter {
            it.startMillis < weekEndMillis && it.endMillis > weekStartMillis
        }

        val totalDaysInternal = ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1
        val firstJulianDay = firstDay.toJulianDay()

        val eventList = setEvents(firstJulianDay, totalDaysInternal, filteredEvents)

        // Written straight to _events, skipping the debounce used by the month and day paths.
        _events.emit(filteredEvents)

        updateEvents(eventList)
    }

    /**
     * The day range is half-open in the system zone, so an event ending at the focus day's
     * midnight is excluded while one starting before midnight and ending after it is kept.
     */
    private suspend fun updateDayViewProgressiveSmooth(allEvents: List<Event>) {
        val focusDate = _focusDate.value

        // 1. 현재 포커스 날짜 이벤트 필터링
        val dayStartMillis = focusDate.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
        val dayEndMillis = focusDate.plusDays(1).atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val filteredEvents = allEvents.filter { event ->
            val eventStart = event.startMillis
            val eventEnd = event.endMillis
            eventStart < dayEndMillis && eventEnd > dayStartMillis
        }

        val currentDayJulianDay = focusDate.toJulianDay()

        // 3. 즉시 현재 이벤트 업데이트
        val processedEvents = setEvents(currentDayJulianDay, 1, filteredEvents)

        eventsUpdateBuffer.emit(filteredEvents)
        updateEvents(processedEvents)
    }

    /**
     * Lays out events that are already loaded, using the same filtering and bucketing as the
     * progressive path, and chooses the branch from the current screen type rather than from the
     * caller.
     */
    internal suspend fun updateCalendarView(
        events: List<Event>,
        monthIndex: String,
        focusDate: LocalDate
    ) {
        when (_calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                processMonthEventsFromCache(focusDate, events, monthIndex)
            }

            CalendarScreenType.WEEK -> {
                processWeekEventsFromCache(focusDate, events, monthIndex)
            }

            CalendarScreenType.DAY, CalendarScreenType.SEARCH -> {
                processDayEventsFromCache(focusDate, events, monthIndex)
            }
        }
    }

    /**
     * 외부 이벤트 병합하기
     */
    private fun mergeEvents(localEvents: List<Event>, onlineEvents: List<Event>): List<Event> {
        val result = localEvents.toMutableList()

        // 온라인 이벤트 중 로컬에 없는 것들만 추가
        val onlineResult = onlineEvents.distinctBy { it.syncId + it.startMillis }
        val newOnlineEvents = onlineResult.filter { onlineEvent ->
            localEvents.none { localEvent ->
                localEvent.syncId == onlineEvent.syncId &&
                        localEvent.startMillis == onlineEvent.startMillis
            }
        }

        result.addAll(newOnlineEvents)
        return result
    }

    // 월 뷰 경계 계산 헬퍼 함수
    private fun getMonthViewBoundariesInMillis(
        focusYearMonth: YearMonth,
        startDayOfWeek: DayOfWeek
    ): Pair<Long, Long> {
        val firstDayOfCalendar = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val lastDayOfCalendar = focusYearMonth.getAlignedEndDay(startDayOfWeek).plusDays(1)

        val firstDayMillis = firstDayOfCalendar.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
        val lastDayMillis = lastDayOfCalendar.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        return Pair(firstDayMillis, lastDayMillis)
    }

    /**
     * Returns the julian day of the first grid day and the number of week rows. For example, a
     * 31-day month starting on a Wednesday with a Sunday start day has an offset of 3 and 34
     * cells, which gives (34+6)/7 = 5 rows. DayOfWeek values run from Monday 1 to Sunday 7, and
     * the +7 keeps the modulo non-negative.
     */
    private fun calculateMonthDetails(
        focusYearMonth: YearMonth,
        startDayOfWeek: DayOfWeek,
        numDays: Int,
        firstVisibleDay: LocalDate
    ): Pair<Int, Int> {
        val firstJulianDay = firstVisibleDay.toJulianDay()
        val totalDaysInMonth = focusYearMonth.lengthOfMonth()

        val firstDayOfWeek = (focusYearMonth.atDay(1).dayOfWeek.value - startDayOfWeek.value + 7) % 7
        val totalCells = totalDaysInMonth + firstDayOfWeek

        val numWeeks = (totalCells + numDays - 1) / numDays

        return Pair(firstJulianDay, numWeeks)
    }

    /**
     * Callers here use only the first value, the julian day of the first grid day, and ignore the
     * row count.
     */
    private fun calculateWeekDetails(
        focusDate: LocalDate,
        startDayOfWeek: DayOfWeek,
        numDays: Int,
        firstVisibleDay: LocalDate
    ): Pair<Int, Int> {
        val firstJulianDay = firstVisibleDay.toJulianDay()
        val totalDaysInWeek = calculateNumDays(startDayOfWeek, startDayOfWeek)

        val firstDayOfWeek = (focusDate.dayOfWeek.value - startDayOfWeek.value + 7) % 7
        val totalCells = totalDaysInWeek + firstDayOfWeek

        val numWeeks = (totalCells + numDays - 1) / numDays

        return Pair(firstJulianDay, numWeeks)
    }

    /**
     * Inclusive count of days from the first weekday to the second, wrapping at the week's end.
     * Monday to Sunday gives (7-1+7)%7+1 = 7, and the same weekday gives 1.
     */
    private fun calculateNumDays(startDayOfWeek: DayOfWeek, endDayOfWeek: DayOfWeek): Int {
        return ((endDayOfWeek.value - startDayOfWeek.value + 7) % 7) + 1
    }

    /**
     * The whole list goes to the flat buffer, and only the grid bucketing limits events to the
     * aligned weeks. The row count from calculateMonthDetails is not used for sizing, which comes
     * from the aligned start and end dates instead.
     */
    private suspend fun processMonthEventsFromCache(
        focusDate: LocalDate,
        events: List<Event>,
        monthIndex: String
    ) {
        val startDayOfWeek = _startDayOfWeek.value

        val focusYearMonth = YearMonth.from(focusDate)

        // 현재 달의 첫번째 날
        val firstVisibleDay = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val lastVisibleDay = focusYearMonth.getAlignedEndDay(startDayOfWeek)


        val (firstJulianDay, weeks) = calculateMonthDetails(
            focusYearMonth,
            startDayOfWeek,
            7,
            firstVisibleDay
        )

        val totalDaysToDisplay = ChronoUnit.DAYS.between(firstVisibleDay, lastVisibleDay).toInt() + 1

        Log.d("CalendarView", "K3. Month view from cache >>> days: $totalDaysToDisplay, focusDate : $focusDate")

        val processEvents = setEvents(firstJulianDay, totalDaysToDisplay, events)

        // 업데이트 추가
        eventsUpdateBuffer.emit(events)

        updateEvents(processEvents)

    }

    /**
     * Filters to overlap with the visible week before bucketing, and writes the flat list directly
     * to _events like the progressive week path.
     */
    private suspend fun processWeekEventsFromCache(
        focusDate: LocalDate,
        events: List<Event>,
        monthIndex: String
    ) {
        val startDayOfWeek = _startDayOfWeek.value

        // 현재 주의 첫번째 날
        val firstVisibleDay = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        val lastVisibleDay = focusDate.getAlignedEndDayOfWeek(startDayOfWeek)

        val (firstJulianDay, _) = calculateWeekDetails(
            focusDate,
            startDayOfWeek,
            7,
            firstVisibleDay
        )

        val weekStartMillis = firstVisibleDay.atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val weekEndMillis = lastVisibleDay.plusDays(1).atStartOfDay(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val filteredEvents = events.filter { event ->
            val eventStart = event.startMillis
            val eventEnd = event.endMillis
            eventStart < weekEndMillis && eventEnd > weekStartMillis
        }

        val totalDaysToDisplay = ChronoUnit.DAYS.between(firstVisibleDay, lastVisibleDay).toInt() + 1

        Log.d("CalendarView", "Week view from cache >>> start: $weekStartMillis, end: $weekEndMillis, result: ${filteredEvents.size}")

        val processEvents = setEvents(firstJulianDay, totalDaysToDisplay, filteredEvents)

        _events.emit(filteredEvents)

        updateEvents(processEvents)

    }


    /**
     * Filters to the focus day's half-open millisecond range and produces a single bucket.
     */
    private suspend fun processDayEventsFromCache(focusDate: LocalDate, events: List<Event>, monthIndex: String) {
        val todayJulianDay = focusDate.toJulianDay()
        val start = focusDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val end = focusDate.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

        val filtered = events.filter { event ->
            event.startMillis < end && event.endMillis > start
        }

        Log.d("CalendarView", "Day view from cache >>> start: $start, end: $end, result: ${filtered.size}")
        val result = setEvents(todayJulianDay, 1, filtered)
        eventsUpdateBuffer.emit(filtered)
        updateEvents(result)
    }

    /**
     * Always returns exactly numDays lists, empty ones included, so index i is always the i-th
     * grid day. Event day offsets are clamped to the grid. For example, with a start of 100 and 7
     * days, an event spanning days 98 to 101 lands in buckets 0 and 1, and one starting on day 108
     * is skipped.
     */
    private fun setEvents(
        startJulianDay: Int,
        numDays: Int,
        events: List<Event>
    ): List<List<Event>> {
        val eventDayList: MutableList<MutableList<Event>> = mutableListOf()
        for (i in 0 until numDays) {
            eventDayList.add(mutableListOf())
        }
        if (events.isEmpty()) {
            Log.d("CalendarView", "No events. Returning early--go schedule something fun.")
            return eventDayList
        }
        for (event in events) {
            // Day offsets relative to the first visible day; the end offset is exclusive
            var startDay = event.startDay - startJulianDay
            // The end offset is exclusive, so a one-day event has endDay = startDay + 1. An event
            // that ended before the grid gets an end of 0 or below, and the empty range below
            // skips it.
            var endDay = event.endDay - startJulianDay + 1

            if (startDay < 0) {
                startDay = 0
            }
            if (startDay >= numDays || endDay < 0) {
                continue
            }
            if (endDay > numDays) {
                endDay = numDays
            }
            for (j in startDay until endDay) {
                eventDayList[j].add(event)
            }
        }
        // Each day's list is sorted on its own, so the same multi-day event can sit at different
        // positions in different days.
        return eventDayList.map { it.toSortedEvents() }
    }

    /**
     * Lays the single dragged event on a grid the same size as the month view's, so preview index
     * i matches the same day in dayGroupedEvents. numDays is the seven values of DayOfWeek.
     */
    internal suspend fun loadDragMonthEvents(event: Event?) {
        if (event == null) {
            // 1. 드래그 중인 이벤트가 없으면, 이전에 보여주던 임시 이벤트를 제거합니다.
            _dragTempEvents.emit(emptyList())
            return
        }
        val numDays = java.time.DayOfWeek.values().size
        val focusYearMonth = _focusDate.value.toYearMonth()
        val startDayOfWeek = _startDayOfWeek.value
        val gridStartDate = focusYearMonth.getAlignedStartDay(startDayOfWeek)
        val gridEndDate = focusYearMonth.getAlignedEndDay(startDayOfWeek)
        val (startJulianDay, _) = calculateMonthDetails(focusYearMonth, startDayOfWeek, numDays, gridStartDate)
        val singleEventList = listOf(event) // 드래그 중인 이벤트를 리스트에 담습니다.
        val gridDays = ChronoUnit.DAYS.between(gridStartDate, gridEndDate).toInt() + 1
        val dayGroupedEvents = setEvents(startJulianDay, gridDays, singleEventList)
        _dragTempEvents.emit(dayGroupedEvents)
    }

    /**
     * Same as the month preview, but on the seven-day grid of the focus week.
     */
    internal suspend fun loadDragWeekEvents(event: Event?) {
        if (event == null) {
            // 1. 드래그 중인 이벤트가 없으면, 이전에 보여주던 임시 이벤트를 제거합니다.
            _dragTempEvents.emit(emptyList())
            return
        }
        val numDays = java.time.DayOfWeek.values().size
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value
        val gridStartDate = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        val gridEndDate = focusDate.getAlignedEndDayOfWeek(startDayOfWeek)
        val (startJulianDay, _) = calculateWeekDetails(focusDate, startDayOfWeek, numDays, gridStartDate)
        val singleEventList = listOf(event)
        val gridDays = ChronoUnit.DAYS.between(gridStartDate, gridEndDate).toInt() + 1
        val dayGroupedEvents = setEvents(startJulianDay, gridDays, singleEventList)
        _dragTempEvents.emit(dayGroupedEvents)
    }

    /**
     * Only the focus day's single bucket is produced. The aligned end day and week details are
     * computed and then discarded.
     */
    internal suspend fun loadDragDayEvents(event: Event?) {
        if (event == null) {
            // 1. 드래그 중인 이벤트가 없으면, 이전에 보여주던 임시 이벤트를 제거합니다.
            _dragTempEvents.emit(emptyList())
            return
        }
        val numDays = java.time.DayOfWeek.values().size
        val focusDate = _focusDate.value
        val startDayOfWeek = _startDayOfWeek.value
        val gridStartDate = focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
        focusDate.getAlignedEndDayOfWeek(startDayOfWeek)
        calculateWeekDetails(focusDate, startDayOfWeek, numDays, gridStartDate)
        val dayJulianDay = focusDate.toJulianDay()
        val singleEventList = listOf(event)
        val dayGroupedEvents = setEvents(dayJulianDay, 1, singleEventList)
        _dragTempEvents.emit(dayGroupedEvents)
    }

    /**
     * Per-day lists reach the UI only through the debounced buffer, never by writing
     * _dayGroupedEvents here.
     */
    private suspend fun updateEvents(sortedEventDayList: List<List<Event>>) {
        dayGroupedEventsUpdateBuffer.emit(sortedEventDayList)
    }

    /**
     * Runs the time change on IO and returns the Boolean produced by the update closure. The
     * closure receives both time zone strings and the original start and end along with the new
     * ones.
     */
    internal suspend fun updateEventTime(
        eventId: Long,
        isAllDay: Boolean,
        timeZone: String,
        timeZone2: String,
        startMillis: Long,
        endMillis: Long,
        orgStartMillis: Long,
        orgEndMillis: Long
    ): Boolean {
        return withContext(
            Dispatchers.IO,
            DefaultCalendarViewComponentUpdateEventTimeClosure2(
                eventId,
                isAllDay,
                timeZone,
                timeZone2,
                startMillis,
                endMillis,
                orgStartMillis,
                orgEndMillis
            )
        )
    }

    // Clear all event caches
    private fun clearEventCache() {
        eventCache.clearAll()
    }

    // Clear event cache for full sync (including remote DB)
    override fun clearEventCacheForSync() {
        Log.d("CalendarView", "Clearing event cache and remote DB for full sync")
        try {
            // Cancel all ongoing progressive loading first
            progressiveLoader.cancelAllQueries()

            // Clear memory cache first
            eventCache.clearAll()

            // Fire-and-forget for remote DB deletion (async, don't wait)
            scope.launch(Dispatchers.IO) {
                try {
                    calendarProvider.deleteRemoteEventsOnDB()
                    Log.d("CalendarView", "Remote events DB cleared successfully")
                } catch (e: Exception) {
                    Log.e("CalendarView", "Failed to clear remote events DB", e)
                }
            }
        } catch (e: Exception) {
            Log.e("CalendarView", "Error during clearEventCacheForSync", e)
        }
    }

    // Clear only remote data for smooth sync (preserve local data and cache)
    override fun clearRemoteDataOnlyForSync() {
        // The memory cache and running loads are left alone here. Only the remote rows in the
        // database are deleted, in the background.
        Log.d("CalendarView", "Clearing remote data only for smooth sync")
        try {
            // Clear remote DB only (async, don't wait)
            scope.launch(Dispatchers.IO) {
                try {
                    calendarProvider.deleteRemoteEventsOnDB()
                    Log.d("CalendarView", "Remote events DB cleared for smooth sync")
                } catch (e: Exception) {
                    Log.e("CalendarView", "Failed to clear remote events DB", e)
                }
            }
        } catch (e: Exception) {
            Log.e("CalendarView", "Error during clearRemoteDataOnlyForSync", e)
        }
    }

    // Clear folder-specific event cache
    override fun clearEventCacheForFolder(calendarId: Long?) {
        // Clearing runs in a launched closure, so the cache may still hold the folder's events
        // when this call returns.
        Log.d("CalendarView", "🗑️ [Cache] Clearing cache for folder: calendarId=$calendarId")

        val scope = getCoroutineScope()
        scope.launch(block = DefaultCalendarViewComponentClearEventCacheForFolderClosure(calendarId, this))

    }

    // Remove single event from cache
    override fun removeEventFromCache(eventId: Long) {
        val scope = getCoroutineScope()
        scope.launch(block = DefaultCalendarViewComponentRemoveEventFromCacheClosure(eventId, this))
    }


    /**
     * Builds the month-aligned period key for the focus date, a session id from the current time,
     * and the visible calendar list, then hands the rest to the progressive loader. The first
     * closure gets the focus date, and the second gets the refresh flags, calendars and period
     * key.
     */
    private suspend fun loadEvents(
        refreshRemote: Boolean = false,
        focusDate: LocalDate,
        refreshOnlyLocal: Boolean = false
    ) {
        withContext(Dispatchers.IO) {
            // Depends on _startDayOfWeek, so calling this before loadSettings would key the load
            // by a SUNDAY-aligned grid.
            val periodKey = createPeriodKey(focusDate)
            val queryId = "session_${System.currentTimeMillis()}"

            // Get visible calendars
            val visibleCalendars = getVisibleCalendarIds()
            Log.d("CalendarView", "🚀 [Load] Starting event load: periodKey=$periodKey, visibleCalendars=${visibleCalendars.size}${visibleCalendars.take(5)}, refreshRemote=$refreshRemote, refreshOnlyLocal=$refreshOnlyLocal")

            progressiveLoader.startProgressiveLoading(
                queryId,
                visibleCalendars,
                periodKey,
                DefaultCalendarViewComponentLoadEventsClosure2x1(this@DefaultCalendarViewComponent, focusDate),
                DefaultCalendarViewComponentLoadEventsClosure2x2(
                    refreshOnlyLocal,
                    this@DefaultCalendarViewComponent,
                    visibleCalendars,
                    focusDate,
                    periodKey,
                    refreshRemote
                )
            )
        }
    }


    /**
     * Keys a load by the aligned month grid around focusDate, so any two focus dates inside the
     * same grid share a key, and changing the start day gives a different key.
     */
    internal fun createPeriodKey(focusDate: LocalDate): String {
        val startDayOfWeek = _startDayOfWeek.value
        return QueryKey.createMonthPeriodKey(
            focusDate,
            startDayOfWeek,
            { yearMonth, dayOfWeek -> getAlignedStartDay(yearMonth, dayOfWeek) },
            { yearMonth, dayOfWeek -> getAlignedEndDay(yearMonth, dayOfWeek) }
        )
    }


    /**
     * Queries every calendar on each call. An empty result makes loadLocalEventsForPeriod return
     * an empty map.
     */
    private suspend fun getVisibleCalendarIds(): List<Long> = withContext(Dispatchers.IO) {
        val allCalendars = calendarProvider.queryCalendars()

        // 동기화 중인 캘린더 필터링: visible=1 AND sync_events=1
        val visibleCalendarIds = allCalendars
            .filter { calendar ->
                calendar.visible == 1L && calendar.sync_events == 1L
            }
            .map { calendar ->
                calendar.id
            }

        Log.d("CalendarView", "👁️ [Load] Visible calendars query: count=${visibleCalendarIds.size}, ids=${visibleCalendarIds.take(10)}")
        visibleCalendarIds
    }

    /**
     * Returns an empty map both when no calendar is visible and when anything in the load throws,
     * so callers cannot tell "no events" from a failed query.
     */
    internal suspend fun loadLocalEventsForPeriod(
        targetPeriodKey: String,
        focusDate: LocalDate
    ): Map<Long, List<Event>> = withContext(Dispatchers.IO) {
        try {
            val visibleCalendarIds = getVisibleCalendarIds()

            if (visibleCalendarIds.isEmpty()) {
                Log.d("CalendarView", "No visible calendars for period $targetPeriodKey")
                return@withContext emptyMap()
            }

            // 데이터베이스에서 로컬 및 리모트 로컬 이벤트 로드
            loadFromDatabase(visibleCalendarIds, targetPeriodKey, focusDate)

        } catch (e: Exception) {
            Log.e("CalendarView", "Error loading local events for period $targetPeriodKey", e)
            emptyMap()
        }
    }

    /**
     * The time range comes from the focus month's aligned grid. The local and remote-local queries
     * run concurrently in this coroutine, and if either fails the other is cancelled and the
     * exception reaches the caller's catch.
     */
    private suspend fun loadFromDatabase(
        visibleCalendarIds: List<Long>,
        targetPeriodKey: String,
        focusDate: LocalDate
    ): Map<Long, List<Event>> = withContext(Dispatchers.IO) {
        // 시간 범위 계산 (한 번만 계산하여 재사용)
        val (startMillis, endMillis) = getTimeBoundariesForPeriod(targetPeriodKey, focusDate)

        Log.d("CalendarView", "💿 [Load] Loading from database: periodKey=$targetPeriodKey, startMillis=$startMillis, endMillis=$endMillis, calendars=${visibleCalendarIds.size}")

        // 로컬과 리모트 로컬 이벤트를 동시에 로드
        val localEventsDeferred = async(block = DefaultCalendarViewComponentLoadFromDatabaseLocalEventsDeferredClosure2x1(this@DefaultCalendarViewComponent, startMillis, endMillis))
        val remoteLocalEventsDeferred = async(block = DefaultCalendarViewComponentLoadFromDatabaseRemoteLocalEventsDeferredClosure2x1(this@DefaultCalendarViewComponent, startMillis, endMillis))

        // 결과 수집
        val allLocalEvents = localEventsDeferred.await()
        val allRemoteLocalEvents = remoteLocalEventsDeferred.await()

        // 캘린더별로 분류 및 캐싱
        distributeAndCacheEventsByCalendar(allLocalEvents, allRemoteLocalEvents, visibleCalendarIds, targetPeriodKey)
    }

    /**
     * The bounds come from focusDate and the current start day alone. The periodKey argument does
     * not affect the result.
     */
    internal fun getTimeBoundariesForPeriod(periodKey: String, focusDate: LocalDate): Pair<Long, Long> {
        val startDayOfWeek = _startDayOfWeek.value
        val yearMonth = YearMonth.from(focusDate)
        val startDate = getAlignedStartDay(yearMonth, startDayOfWeek)
        val endDate = getAlignedEndDay(yearMonth, startDayOfWeek)
        return getTimeBoundariesFromDates(startDate, endDate)
    }

    /**
     * Returns a half-open range in the system zone: midnight of the first day up to midnight of
     * the day after endDate. atStartOfDay gives the first valid time on a day where a clock change
     * skips midnight.
     */
    private fun getTimeBoundariesFromDates(startDate: LocalDate, endDate: LocalDate): Pair<Long, Long> {
        val startMillis = startDate
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        // End boundary is the start of the day after endDate
        val endMillis = endDate
            .plusDays(1)
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()

        return Pair(startMillis, endMillis)
    }

    /**
     * Thin pass-through kept for the load closures, which need an internal entry point.
     */
    internal suspend fun loadAllLocalEventsForPeriod(
        startMillis: Long,
        endMillis: Long
    ): List<Event> {
        return getEventsLocalDB(startMillis, endMillis)
    }

    internal suspend fun loadAllRemoteLocalEventsForPeriod(
        startMillis: Long,
        endMillis: Long
    ): List<Event> {
        return getEventsRemoteLocalDB(startMillis, endMillis)
            .also { allRemoteLocalEvents ->
                Log.d("CalendarView", "  📊 [Load] Remote Local DB query result: ${allRemoteLocalEvents.size} events")
            }
    }


    
    /**
     * 전체 이벤트 리스트를 calendarId별로 분류하고 캐시에 저장한 후 맵을 반환
     * 성능을 위해 메인 로직에서 한 번만 필터링
     */
    private fun distributeAndCacheEventsByCalendar(
        allLocalEvents: List<Event>,
        allRemoteLocalEvents: List<Event>,
        visibleCalendarIds: List<Long>,
        targetPeriodKey: String
    ): Map<Long, List<Event>> {
        Log.d(TAG, "💾 [Cache] Distributing events: periodKey=$targetPeriodKey, visibleCalendars=${visibleCalendarIds.size}, totalLocal=${allLocalEvents.size}, totalRemote=${allRemoteLocalEvents.size}")

        // calendarId별로 미리 그룹화 (한 번만 수행)
        val localEventsByCalendar = allLocalEvents.groupBy { it.calendarId }
        val remoteEventsByCalendar = allRemoteLocalEvents.groupBy { it.calendarId }

        return visibleCalendarIds.associateWith { calendarId ->
            val localEventsForCalendar = localEventsByCalendar[calendarId] ?: emptyList()
            val remoteEventsForCalendar = remoteEventsByCalendar[calendarId] ?: emptyList()

            eventCache.updateLocalEvents(
                calendarId,
                localEventsForCalendar,
                targetPeriodKey
            )

            eventCache.updateRemoteEvents(
                calendarId,
                remoteEventsForCalendar,
                targetPeriodKey
            )

            mergeEventsForDisplay(localEventsForCalendar, remoteEventsForCalendar)
        }
    }
    
    /**
     * 로컬과 원격 이벤트를 병합하여 표시용 이벤트 생성
     */
    private fun mergeEventsForDisplay(
        localEvents: List<Event>,
        remoteEvents: List<Event>
    ): List<Event> {
        // 로컬 이벤트 우선, 중복 제거
        val result = localEvents.toMutableList()
        
        // 원격 이벤트에서 로컬에 없는 것만 추가
        val newRemoteEvents = remoteEvents.filter { remoteEvent ->
            !localEvents.any { localEvent ->
                // syncId와 calendarId, startMillis로 중복 판단
                localEvent.syncId == remoteEvent.syncId &&
                localEvent.startMillis == remoteEvent.startMillis &&
                localEvent.calendarId == remoteEvent.calendarId
            }
        }
        
        result.addAll(newRemoteEvents)
        
        return result.distinctBy { event ->
            // 추가적인 중복 제거
            "${event.syncId}_${event.calendarId}_${event.startMillis}_${event.rrule}"
        }.sortedWith(DefaultCalendarViewComponentMergeEventsForDisplayInlinedSortedByClosure<Event>())
    }
    
    /**
     * Progressive 로딩을 위한 원격 이벤트 로드
     */
    internal suspend fun loadRemoteEventsProgressive(
        calendarIds: List<Long>,
        focusDate: LocalDate,
        periodKey: String,
        refreshRemote: Boolean,
        onProgress: (CalendarProgressiveLoader.CalendarLoadResult) -> Unit
    ): List<Event> = withContext(
        Dispatchers.IO,
        DefaultCalendarViewComponentLoadRemoteEventsProgressiveClosure2(
            this,
            periodKey,
            focusDate,
            refreshRemote,
            calendarIds,
            onProgress
        )
    )
    
    /**
     * 진행 중인 모든 쿼리 취소
     */
    fun cancelAllQueries() {
        progressiveLoader.cancelAllQueries()
    }

    /**
     * 로컬 데이터베이스에서 이벤트 조회 (즉시)
     */
    internal suspend fun getEventsLocalDB(startMillis: Long, endMillis: Long): List<Event> {
        val associateDeclineEvents = preferenceRepository.hideDeclinedMeeting
        val associateCancelEvents = preferenceRepository.hideCanceledMeeting

        return calendarProvider.queryInstanceBetweenLocal(startMillis, endMillis, associateDeclineEvents)
            .mapNotNull {
                it.toEvent(associateCancelEvents, it.remoteEvent)
            }
    }
    
    /**
     * 원격 로컬 데이터베이스에서 이벤트 조회
     */
    internal suspend fun getEventsRemoteLocalDB(startMillis: Long, endMillis: Long): List<Event> {
        val associateDeclineEvents = preferenceRepository.hideDeclinedMeeting
        val associateCancelEvents = preferenceRepository.hideCanceledMeeting

        return calendarProvider.queryInstanceBetweenRemoteLocal(startMillis, endMillis, associateDeclineEvents)
            .mapNotNull {
                it.toEvent(associateCancelEvents, true)
            }
    }

    // 다이얼로그 설정에 맞는 이벤트 컴포넌트 생성
    private fun createDialogComponent(
        engine: WebViewEngine,
        dialogConfig: EventDialogConfig,
        childComponentContext: ComponentContext
    ): BaseComponent {
        return when (dialogConfig) {
            is EventDialogConfig.EventDetailsConfig -> {
                val attachmentActionComponent = DefaultAttachmentActionComponent(
                    accountId = -1L, // 사용되지 않음
                    appRouter = appRouter,
                    screenType = ScreenType(windowClass = AppWindowClass.EventEdit)
                )

                DefaultEventDetailsComponent(
                    componentContext = childComponentContext,
                    attachmentActionComponent = attachmentActionComponent,
                    engine = engine,
                    title = "Event Details",
                    eventId = dialogConfig.eventId,
                    startMillis = dialogConfig.startMillis,
                    endMillis = dialogConfig.endMillis,
                    onlineEvent = dialogConfig.onlineEvent,
                    appRouter = appRouter,
                    onEditEvent = { eventId: Long,
                                    startMills: Long,
                                    endMills: Long,
                                    exceptionAction: RecurrenceModifyAction?,
                                    onlineEvent: Boolean,
                                    duplicateAction: Boolean ->
                                        onEditEvent(
                                            eventId,
                                            startMills,
                                            endMills,
                                            exceptionAction ?: RecurrenceModifyAction.Uninitialized,
                                            onlineEvent,
                                            duplicateAction
                                        )
                    },
                    closeDialog = { coroutineScope.launch(
                        Dispatchers.Main,
                        block = DefaultCalendarViewComponentDialogClosure1x2x1(this@DefaultCalendarViewComponent)
                    )},
                    requestFolderSync = requestFolderSync
                )
            }

            is EventDialogConfig.EventDragEditorConfig -> {
                val attachmentActionComponent = DefaultAttachmentActionComponent(
                    accountId = -1L, // 사용되지 않음
                    appRouter = appRouter,
                    screenType = ScreenType(windowClass = AppWindowClass.EventEdit)
                )

                val startMillis = dialogConfig.startTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                val endMillis = dialogConfig.endTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

                DefaultEventEditComponent(
                    componentContext = childComponentContext,
                    attachmentActionComponent = attachmentActionComponent,
                    appRouter = appRouter,
                    engine = engine,
                    eventId = -1L,
                    initTitle = null,
                    initDtStart = startMillis,
                    initDtEnd = endMillis,
                    recurrenceModifyAction = RecurrenceModifyAction.AllSeries,
                    onClose = { dismissEventEditor() }
                )
            }
        }
    }

    /**
     * 주 시작 요일에 맞춰 정렬된 기간 시작일 계산
     */
    private fun periodStartKey(
        startMonth: YearMonth,
        firstDayOfWeek: DayOfWeek
    ): LocalDate {
        return getAlignedStartDay(startMonth, firstDayOfWeek)

    }

    private fun periodEndKey(
        endMonth: YearMonth,
        firstDayOfWeek: DayOfWeek
    ): LocalDate {
        return getAlignedEndDay(endMonth, firstDayOfWeek)
    }


    companion object {
        private const val DRAG_MINUTE_STEP = 30
        const val DEFAULT_NUM_DAYS = 7

        /**
         * Log tag used by distributeAndCacheEventsByCalendar; the other log calls here use the
         * same string written out.
         */
        const val TAG = "CalendarView"
    }
}

/*
 * Runs the calendar pane. It holds the current account, focus date, screen type, calendar folder
 * list and search state as state flows, and hosts two Decompose child slots, a drawer and a
 * calendar view, which it pushes date moves and folder lists into. Init loads the workspace
 * account, activates the view slot and then, only if an account was found, the drawer slot. It
 * then loads the folders and starts collectors for settings, search, sync and app-wide
 * notifications. Every reload request from those sources goes through one shared flow that is
 * conflated and debounced before a single collector acts on it.
 */
package so.rework.app.ui.screens.calendar

import android.util.Log
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.text.intl.Locale
import androidx.paging.PagingData
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.sync.SyncRequestInteractor
import com.ninefolders.hd3.data.repository.TimeZoneMonitorImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.interactor.interactors.UpdateFolderSyncOption
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.LocalDate
import java.time.YearMonth
import java.util.TimeZone
import kotlin.Unit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.components.date.CalendarViewType
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.AllCalendars
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.drawer.DefaultNavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.drawer.NavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toYearMonth
import so.rework.app.ui.screens.calendar.search.CalendarSearchCallback
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.DefaultCalendarSearchComponent
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.DefaultCalendarToolbarComponent
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter


/**
 * Search-interface calls are forwarded to searchComponent, which is a fresh
 * DefaultCalendarSearchComponent unless one is passed in. firstEventId is kept for showFirstEvent,
 * which ignores null.
 */
class DefaultCalendarPaneComponent(
    componentContext: ComponentContext,
    webViewEngine: WebViewEngine,
    private val appRouter: AppRouter,
    internal val firstEventId: EventId? = null,
    appPane: AppPane,
    toastComponent: ToastComponent,
    private val searchComponent: DefaultCalendarSearchComponent = DefaultCalendarSearchComponent()
) : DefaultAppPaneComponent(
    componentContext = componentContext,
    appRouter = appRouter,
    appPane = appPane,
    toastComponent = toastComponent
), CalendarPaneComponent,
    SearchComponent<SearchState.CalendarSearchState> {
    companion object {
        /**
         * Log tag shared by the Log and LogTimber calls that pass TAG; other calls in this class
         * use literal tags instead.
         */
        val TAG = "DefaultCalendarPaneComponent"
    }

    /**
     * Stays null until accountChanged finds a workspace account. While it is null, addEvent and
     * onEditEvent do nothing and requestSync() returns at once.
     */
    private val _currentAccount = MutableStateFlow<Account?>(null)

    override val currentAccount = _currentAccount.asStateFlow()

    /**
     * Used by onFolderHierarchy to walk accounts and by loadAccountEntitiesForCalendars to resolve
     * each calendar's account.
     */
    internal val accountRepository = ServiceLocator.accountRepository

    val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    /**
     * Exposed read-only as isSyncing; the internal visibility lets other code in the module update
     * it.
     */
    internal val _isSyncing = MutableStateFlow(false)

    override val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    /**
     * Seeded from the saved preference. changeViewType writes both this flow and the preference,
     * while setSearchMode only emits SEARCH here and leaves the preference unchanged.
     */
    internal val _calendarScreenType = MutableStateFlow(preferenceRepository.calendarScreenType)

    override val calendarScreenType: StateFlow<CalendarScreenType> = _calendarScreenType.asStateFlow()

    /**
     * setSearchMode overwrites this with the type in effect just before it switches to SEARCH.
     * Until then it holds the saved preference.
     */
    internal var preSearchCalendarViewType = preferenceRepository.calendarScreenType

    /**
     * Calendar Drawer
     */
    private val drawerNavigation = SlotNavigation<CalendarDrawerConfig>()

    // Calendar View Navigation
    private val mainViewNavigation = SlotNavigation<CalendarViewConfig>()

    // calendars
    private val _calendarFolders = MutableStateFlow<List<CalendarFolderWithLabel>>(listOf())

    /**
     * Source of the raw calendar list that initFolders turns into CalendarFolderWithLabel items.
     */
    private val calendarRepository: CalendarRepository = ServiceLocator.calendarRepository

    // focus date
    private val _focusDate = MutableStateFlow(LocalDate.now())

    /**
     * refreshFocusDate is the only place that writes _focusDate, so this value and the date pushed
     * to the drawer and view always move together.
     */
    override val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()

    // current timezone
    internal var lastKnownZoneId = TimeZoneMonitorImpl.getOsTimeZone()

    // TimeFormat
    internal val _timeFormatOption = MutableStateFlow(appStateManager.timeFormat.value)

    /**
     * Seeded with appStateManager's time format at construction; init also collects
     * appStateManager.timeFormat.
     */
    override val timeFormatOption: StateFlow<TimeFormatOption> = _timeFormatOption.asStateFlow()

    internal val _locale = MutableStateFlow(appStateManager.locale.value)

    /**
     * Seeded with appStateManager's locale at construction; init also collects
     * appStateManager.locale.
     */
    override val locale: StateFlow<String> = _locale.asStateFlow()

    // Search Paging List
    internal val _searchPagingData = MutableStateFlow(PagingData.empty<SearchListItem>())

    /**
     * Starts as empty paging data, so a collector sees no search rows until results are set.
     */
    override val searchPagingData: Flow<PagingData<SearchListItem>> = _searchPagingData.asStateFlow()

    // Sync
    private val entryPointerFactory by lazy {
        // Created lazily the first time onFolderHierarchy needs an entry point for a CalDAV
        // account.
        ServiceLocator.syncEngineEntryPointFactory
    }

    /**
     * With no replay, one extra buffer slot and DROP_OLDEST, emit never suspends and a burst keeps
     * only the newest pending request. The collector in init adds conflate, a 200 ms debounce and
     * collectLatest. For example, ResyncEvent, RefreshEvent and SyncDone arriving within 200 ms
     * lead to a single reload that uses the last request, and a newer request cancels a reload
     * still in progress.
     */
    private val _requestLoadEvents =
        MutableSharedFlow<RequestReload>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Same drop-oldest buffering as _requestLoadEvents. Its collector waits for 400 ms of quiet,
     * so AccountChange bursts lead to one run.
     */
    internal val _onSyncEvents =
        MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    // Sync Option
    internal val updateFolderSyncOption by lazy {
        // Built lazily over the mailbox repository on first use.
        UpdateFolderSyncOption(ServiceLocator.mailboxRepository)
    }

    /**
     * The same instance is exposed as searchResultRepository, so clearing or updating it here
     * changes what search subscribers see.
     */
    private val searchRepository = CalendarSearchResultRepository()

    private val calendarProvider = ServiceLocator.calendarProvider

    private val mailboxRepository = ServiceLocator.mailboxRepository

    /**
     * Receives calendarScreenType.value at construction, not the flow, so only the type in effect
     * at that moment is passed in.
     */
    override val toolbarMenuComponent =
        DefaultCalendarToolbarComponent(
            componentContext = childContext(key = "CalendarToolbarComponent"),
            calendarScreenType = calendarScreenType.value,
            appRouter = appRouter,
            parentComponent = this
        )

    /**
     * Alias of searchRepository. init collects its eventUpdates, and refreshSearch invalidates it.
     */
    override val searchResultRepository = searchRepository

    /**
     * Shared with the drawer: createCalendarDrawerComponent passes this same instance, so the
     * drawer's mini calendar and this pane use one state object.
     */
    override val dateViewState = OxCalendarState(
        initialDate = LocalDate.now(),
        pickerMode = CalendarViewType.Day,
        true,
        false
    )

    /**
     * Navigation Drawer Slot
     */
    override val drawerSlot: Value<ChildSlot<*, NavigationCalendarDrawerComponent>> =
        childSlot(
            source = drawerNavigation,
            serializer = null,
            key = "calendar-drawer",
            handleBackButton = false
        ) { config, childComponentContext ->
            createCalendarDrawerComponent(config, childComponentContext)
        }

    /**
     * Calendar View Slot
     */
    override val calendarViewSlot: Value<ChildSlot<*, CalendarViewComponent>> =
        childSlot(
            source = mainViewNavigation,
            serializer = null,
            key = "calendar-view",
            handleBackButton = false,
        ) { config, childComponentContext ->
            createCalendarViewComponent(webViewEngine, config, childComponentContext)
        }

    /**
     * Startup order matters: account first, then slots, then folders, because later steps read
     * what the earlier ones set.
     */
    init {
        // onPause only logs. onResume launches a new coroutine in coroutineScope every time the
        // component resumes.
        lifecycle.subscribe(object : Lifecycle.Callbacks {
            override fun onResume() {
                Log.d(TAG, "Calendar onResume")
                // Each resume starts its own coroutine. Earlier ones are not cancelled here, so
                // back-to-back resumes can overlap.
                coroutineScope.launch(block = DefaultCalendarPaneComponentOnResumeClosure1x1(this@DefaultCalendarPaneComponent))
            }

            override fun onPause() {
                Log.d(TAG, "Calendar onPause")
            }
        })

        // accountChanged must finish before the drawer is activated, because the drawer config
        // needs the account. initFolders runs after both slots exist, so
        // updateUIWithCalendarFolders can reach the drawer instance.
        coroutineScope.launch {
            accountChanged()

            // CalendarViewConfig's default focusedDate is evaluated now, so the view starts on the
            // date of activation.
            mainViewNavigation.activate(CalendarViewConfig())

            // Without a workspace account no drawer is created. Every later
            // drawerSlot.value.child?.instance call then becomes a no-op.
            _currentAccount.value?.also {
                drawerNavigation.activate(CalendarDrawerConfig(account = it))
            }

            // reload calendar folders
            initFolders()

            // Started as a child of this startup coroutine, so it begins only after initFolders
            // has returned.
            launch(block = DefaultCalendarPaneComponentClosure2x1x2(this@DefaultCalendarPaneComponent))
        }

        // monitorSyncState only launches a job and returns it; the job keeps running in
        // coroutineScope.
        coroutineScope.launch(Dispatchers.IO) {
            monitorSyncState()
        }

        // Runs concurrently with the startup coroutine above and reads _calendarFolders as it is
        // at that moment. If initFolders has not emitted yet, the list is empty or the account is
        // null, and nothing is requested.
        coroutineScope.launch(Dispatchers.IO) {
            Log.d("Calendar", "init Sync start")
            requestSync()
        }

        // Reacts to every search state the search component publishes.
        coroutineScope.launch {
            searchState.collect(SearchStateCollector(this@DefaultCalendarPaneComponent))
        }

        // Calendar Screen Type
        coroutineScope.launch {
            // Collects every screen type change, including the SEARCH switch made by setSearchMode
            // and the changes made by changeViewType.
            _calendarScreenType.collect(DefaultCalendarPaneComponentClosure2x5x1(this@DefaultCalendarPaneComponent))
        }

        // reload folder list when the folder list is updated
        coroutineScope.launch {
            // Folder-list notifications from the app are handled by FolderSyncCollector, which
            // receives this pane.
            appStateManager.notifyFolderList.collect(FolderSyncCollector(this@DefaultCalendarPaneComponent))
        }

        coroutineScope.launch {
            // Updates published by the search result repository are handled here.
            searchResultRepository.eventUpdates.collect(DefaultCalendarPaneComponentClosure2x7x1(this@DefaultCalendarPaneComponent))
        }

        coroutineScope.launch {
            // The single consumer of reload requests. conflate and debounce(200) collapse bursts,
            // and collectLatest cancels a running reload when a newer request passes the debounce.
            _requestLoadEvents.conflate().debounce(200).collectLatest(DefaultCalendarPaneComponentClosure2x8x1(this@DefaultCalendarPaneComponent))
        }

        coroutineScope.launch {
            // Runs the sync-event handler once per quiet period of 400 ms.
            _onSyncEvents.debounce(400).collect(DefaultCalendarPaneComponentClosure2x9x1(this@DefaultCalendarPaneComponent))
        }

        coroutineScope.launch {
            appStateManager.timeFormat.collect(DefaultCalendarPaneComponentClosure3x1(this@DefaultCalendarPaneComponent))
        }

        coroutineScope.launch {
            appStateManager.locale.collect(DefaultCalendarPaneComponentClosure4x1(this@DefaultCalendarPaneComponent))
        }

        // Registers the notification subscriptions last, after every collector above has been
        // launched.
        watchAppChange()
    }

    /**
     * One reload request. refreshRemote and updateOnlyLocal both default to false. Notification
     * handlers send (today, false, true) for local refreshes and refreshRemote = true when the
     * sync range changes.
     */
    data class RequestReload(
        val date: LocalDate,
        val refreshRemote: Boolean = false,
        val updateOnlyLocal: Boolean = false,
    )

    /**
     * An anonymous object that overrides nothing, so every CalendarSearchCallback default applies.
     * getSearchCallback returns it.
     */
    private val searchCallback: CalendarSearchCallback = object : CalendarSearchCallback {}

    /**
     * Written inside the coroutine launched by setSearchKeyword, so it changes slightly after that
     * call returns.
     */
    private var searchKeyword: String? = null

    /**
     * The running keyword search. searchEvent cancels it before starting a new one, so only the
     * latest keyword's search keeps running.
     */
    private var currentSearchJob: Job? = null

    /**
     * This method and the four after it pass their arguments unchanged to searchComponent, which
     * owns the search state.
     */
    override suspend fun onSearchKeyword(keyword: String) {
        searchComponent.onSearchKeyword(keyword)
    }

    override suspend fun onSearchMessage(
        advancedSearchOptions: AdvancedSearchOptions?,
        saveRecent: Boolean
    ) {
        searchComponent.onSearchMessage(advancedSearchOptions, saveRecent)
    }

    override suspend fun onSearchActivate(activate: Boolean) {
        searchComponent.onSearchActivate(activate)
    }

    override suspend fun onSearchFocusChanged(focused: Boolean) {
        searchComponent.onSearchFocusChanged(focused)
    }

    override suspend fun changeSearchFolder(folder: NavigationFolder, userSelected: Boolean) {
        searchComponent.changeSearchFolder(folder, userSelected)
    }

    override suspend fun updateSearchState(state: SearchState.CalendarSearchState) {
        searchComponent.updateSearchState(state)
    }

    /**
     * Reads searchComponent's flow on every access; this class keeps no copy of it.
     */
    override val searchState: StateFlow<SearchState.CalendarSearchState?>
        get() = searchComponent.searchState

    /**
     * Jumps to today with refresh = true, whatever the screen type.
     */
    override fun onToday() {
        refreshFocusDate(LocalDate.now(), refresh = true)
    }

    /**
     * New events start on the focus date as timed, not all-day, events. Nothing happens while
     * there is no account.
     */
    override fun addEvent() {
        _currentAccount.value?.let { account ->
            appRouter.addEvent(account.id, focusDate.value, isAllDay = false)
        }
    }

    /**
     * Reached through the onEditEvent callback given to the calendar view. Without a current
     * account the request is dropped.
     */
    fun onEditEvent(
        eventId: Long,
        startTime: Long?,
        endTime: Long?,
        recurrenceModifyAction: RecurrenceModifyAction,
        onlineEvent: Boolean,
        duplicate: Boolean
    ) {
        _currentAccount.value?.let {
            appRouter.editEvent(
                it,
                eventId,
                startTime,
                endTime,
                recurrenceModifyAction,
                onlineEvent,
                duplicate
            )
        }
    }

    /**
     * Month view steps back one month and lands on day 1, unless that month is the current one,
     * where it lands on today. For example, with focus on the 15th of the month after the current
     * one, it moves to today.
     */
    override fun onPreviousDateView() {
        when (calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                val month = focusDate.value.toYearMonth().minusMonths(1)
                val realCurrentMonth = LocalDate.now().toYearMonth()
                val moveMonth = if (month != realCurrentMonth) {
                    month.atDay(1)
                } else {
                    LocalDate.now()
                }
                refreshFocusDate(moveMonth, refresh = true)
            }

            // Week view takes the week of the date seven days earlier, aligned to the user's first
            // day of week. It lands on today if today is in that week, otherwise on the week's
            // first day.
            CalendarScreenType.WEEK -> {
                val today = LocalDate.now()
                val previousWeek = focusDate.value.minusWeeks(1)
                val firstDayOfWeek = preferenceRepository.firstDayOfWeek.toDayOfWeek()
                val firstOfWeek = previousWeek.getAlignedStartDayOfWeek(firstDayOfWeek)
                val endOfWeek = previousWeek.getAlignedEndDayOfWeek(firstDayOfWeek)
                val previousWeekFirstDay =
                    if (today in firstOfWeek..endOfWeek) {
                        today
                    } else {
                        firstOfWeek
                    }

                refreshFocusDate(previousWeekFirstDay, refresh = true)
            }

            // Search and day views both step back exactly one day from the focus date.
            CalendarScreenType.SEARCH, CalendarScreenType.DAY -> {
                val previousDay = focusDate.value.minusDays(1)
                refreshFocusDate(previousDay, refresh = true)
            }
        }
    }

    /**
     * Mirror of onPreviousDateView with the steps reversed: month +1, week +7 days, day +1, with
     * the same today-or-first-day rule.
     */
    override fun onNextDateView() {
        when (calendarScreenType.value) {
            CalendarScreenType.MONTH -> {
                val month = focusDate.value.toYearMonth().plusMonths(1)
                val realCurrentMonth = LocalDate.now().toYearMonth()
                val moveMonth = if (month != realCurrentMonth) {
                    month.atDay(1)
                } else {
                    LocalDate.now()
                }
                refreshFocusDate(moveMonth, refresh = true)
            }

            CalendarScreenType.WEEK -> {
                val today = LocalDate.now()
                val nextWeek = focusDate.value.plusWeeks(1)
                val firstDayOfWeek = preferenceRepository.firstDayOfWeek.toDayOfWeek()
                val firstOfWeek = nextWeek.getAlignedStartDayOfWeek(firstDayOfWeek)
                val endOfWeek = nextWeek.getAlignedEndDayOfWeek(firstDayOfWeek)
                val nextWeekFirstDay =
                    if (today in firstOfWeek..endOfWeek) {
                        today
                    } else {
                        firstOfWeek
                    }
                refreshFocusDate(nextWeekFirstDay, refresh = true)
            }

            CalendarScreenType.SEARCH, CalendarScreenType.DAY -> {
                val nextDay = focusDate.value.plusDays(1)
                refreshFocusDate(nextDay, refresh = true)
            }
        }
    }

    /**
     * Only for the current month does it keep today's day number. For example, moving to the
     * current month on its 20th lands on the 20th, while any other month lands on day 1.
     */
    override fun moveMonth(yearMonth: YearMonth) {
        val moveDate = if (yearMonth == LocalDate.now().toYearMonth()) {
            // Today
            yearMonth.atDay(LocalDate.now().dayOfMonth)
        } else {
            yearMonth.atDay(1)
        }
        refreshFocusDate(moveDate, refresh = true)
    }

    /**
     * Passes the date through unchanged, with refresh = true.
     */
    override fun moveDate(date: LocalDate) {
        refreshFocusDate(date, refresh = true)
    }

    /**
     * Tries smooth sync, then full sync if smooth sync throws, then fallback sync if full sync
     * throws as well. performFallbackSync catches its own errors, so none escape this coroutine.
     */
    override fun onSyncNow() {
        coroutineScope.launch {
            try {
                LogTimber.d("Calendar Starting sync >")
                // Attempt optimized sync first
                performSmoothSync()
                LogTimber.d("Calendar sync process initiated successfully")
            } catch (e: Exception) {
                // Only exceptions thrown before the work leaves this coroutine reach this catch.
                // onFolderHierarchy launches its own job, so errors inside it never get here.
                LogTimber.d("Calendar Error during smooth sync, falling back to full sync", e)

                // Fallback to traditional full sync when smooth sync fails
                try {
                    Log.d(TAG, "Attempting full sync as fallback")
                    performFullSync()
                    Log.d(TAG, "Full sync fallback completed successfully")
                } catch (fallbackException: Exception) {
                    LogTimber.d("Calendar Full sync fallback also failed", fallbackException)

                    // The last step of the chain. It handles its own failure by logging.
                    performFallbackSync()
                }
            }
        }

    }

    /**
     * Does nothing when the type is unchanged. Otherwise it sets the flow, saves the preference,
     * chooses a date for the new type, updates the drawer's mini month and refreshes the focus.
     */
    override fun changeViewType(viewType: CalendarScreenType) {
        if (_calendarScreenType.value != viewType) {
            _calendarScreenType.value = viewType

            preferenceRepository.calendarScreenType = viewType

            // Month lands on day 1 of the focus month, or on today if that is the current month.
            // Week lands on today if today falls in the focus week, otherwise on the week's
            // aligned start. Search always uses today, and day keeps the focus date.
            val selectDate = when (viewType) {
                CalendarScreenType.MONTH -> {
                    val nextMonth = focusDate.value.toYearMonth()
                    if (nextMonth != LocalDate.now().toYearMonth()) {
                        nextMonth.atDay(1)
                    } else {
                        LocalDate.now()
                    }
                }
                CalendarScreenType.WEEK -> {
                    val today = LocalDate.now()
                    val nextWeek = focusDate.value
                    val startDayOfWeek =
                        preferenceRepository.firstDayOfWeek.toDayOfWeek()
                    val startOfWeek = nextWeek.getAlignedStartDayOfWeek(startDayOfWeek)
                    val endOfWeek = nextWeek.getAlignedEndDayOfWeek(startDayOfWeek)

                    if (today >= startOfWeek && today <= endOfWeek) {
                        today
                    } else {
                        startOfWeek
                    }
                }
                CalendarScreenType.SEARCH -> LocalDate.now()
                CalendarScreenType.DAY -> focusDate.value
            }

            // Only reaches the drawer while a drawer child exists, so with no account the mini
            // month is not switched.
            drawerSlot.value.child?.instance?.changeMiniMonthViewType(viewType)
            refreshFocusDate(selectDate, true)
        }
    }

    /**
     * Handles a key only when isOsMetaPressed is true: N adds an event, Left or Up goes to the
     * previous period, Right or Down to the next. It returns true only in those cases. Any other
     * key, or one of these without meta, returns false.
     */
    override suspend fun onShortcut(keyEvent: KeyEvent): Boolean {
        return when (keyEvent.key) {
            // Create new calendar event
            Key.N -> {
                if (keyEvent.isOsMetaPressed) {
                    addEvent()
                    true
                } else {
                    false
                }
            }
            Key.DirectionLeft, Key.DirectionUp -> {
                if (keyEvent.isOsMetaPressed) {
                    onPreviousDateView()
                    true
                } else {
                    false
                }
            }
            Key.DirectionRight, Key.DirectionDown -> {
                if (keyEvent.isOsMetaPressed) {
                    onNextDateView()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    /**
     * A non-empty keyword switches to search mode, but a search runs only for non-blank text. For
     * example, "  " enters search mode and clears results without searching. An empty keyword also
     * clears the results.
     */
    internal fun setSearchKeyword(keyword: String) {
        Log.d("Calendar", "Calendar Search Keyword : $keyword")
        if (keyword.isNotEmpty()) {
            setSearchMode()
        }

        coroutineScope.launch {
            searchKeyword = keyword
            searchRepository.clear(true)
            if (keyword.isNotBlank()) {
                searchEvent(keyword)
            }
        }
    }

    /**
     * Smooth sync strategy: refreshes the folders and syncs them without clearing
     * cached data, then reloads the display progressively.
     */
    private suspend fun performSmoothSync() {
        // refreshFolderHierarchy returns as soon as it has launched the refresh.
        // triggerActiveFolderSync therefore works on the folders already loaded, not on ones that
        // refresh may add.
        refreshFolderHierarchy()
        triggerActiveFolderSync()
        refreshEventDisplayProgressive()
    }

    /**
     * Full sync strategy: clears all cached data for fresh start.
     */
    private suspend fun performFullSync() {
        // The view's event cache is cleared first, before folders refresh and the reload request
        // is sent.
        clearCacheAndRemoteData()
        refreshFolderHierarchy()
        triggerActiveFolderSync()
        refreshEventDisplay()
    }

    /**
     * Clears only the remote data of the calendar view for sync.
     */
    private fun clearRemoteDataOnly() {
        // Does nothing while no calendar view child is active.
        calendarViewSlot.value.child?.instance?.clearRemoteDataOnlyForSync()
    }

    /**
     * Clears all cached data as a full clean approach.
     */
    private fun clearCacheAndRemoteData() {
        // Clear calendar view cached data
        calendarViewSlot.value.child?.instance?.clearEventCacheForSync()
    }

    /**
     * Refreshes the folder hierarchy
     */
    private fun refreshFolderHierarchy() {
        // Returns immediately; the refresh runs in a coroutine launched on IO.
        onFolderHierarchy() // This triggers folder hierarchy refresh
    }

    /**
     * Triggers sync for every folder marked for sync that has a mailbox ID.
     */
    private suspend fun triggerActiveFolderSync() {
        // Get all collected folders and sync them
        _calendarFolders.value.forEach { folder ->
            if (folder.isSync) {
                // A folder marked for sync but without a mailbox key is skipped.
                folder.mailboxId?.let { folderId ->
                    Log.d(TAG, "Syncing folder: ${folder.name}")
                    // requestSync suspends until its IO block finishes, so folders are requested
                    // one after another in list order.
                    requestSync(folder, folderId)
                }
            }
        }
    }

    /**
     * Refreshes the calendar view to reflect the cleared cache
     */
    private suspend fun refreshEventDisplay() {
        // Request events to be reloaded around today
        _requestLoadEvents.emit(RequestReload(LocalDate.now(), true))
    }

    /**
     * Refreshes calendar display for progressive loading.
     */
    private suspend fun refreshEventDisplayProgressive() {
        // Request smooth reload for progressive loading
        _requestLoadEvents.emit(RequestReload(LocalDate.now(), true, false))
    }

    /**
     * Fallback sync: refreshes the folder hierarchy and triggers sync without clearing cache.
     * Failures are logged.
     */
    private suspend fun performFallbackSync() {
        // Errors are logged and not rethrown, which ends the onSyncNow chain.
        try {
            Log.d(TAG, "Performing fallback sync without cache clearing")
            refreshFolderHierarchy()
            triggerActiveFolderSync()
        } catch (e: Exception) {
            Log.e(TAG, "Fallback sync also failed", e)
        }
    }

    /**
     * Cancels the previous search, then runs the new one on IO as currentSearchJob.
     */
    private suspend fun searchEvent(query: String) {
        try {
            currentSearchJob?.cancel()

            currentSearchJob = coroutineScope.launch(Dispatchers.IO) {
                val calendarProvider = ServiceLocator.calendarProvider
                val eventDateRange = calendarProvider.eventDateRange

                // The provider range is in epoch milliseconds. Integer division by 86,400,000 ms
                // per day turns it into an epoch day, dropping any part day. For example,
                // 172,800,000 gives day 2.
                val eventStartDate = LocalDate.ofEpochDay(eventDateRange.first / (24 * 60 * 60 * 1000))
                val eventEndDate = LocalDate.ofEpochDay(eventDateRange.second / (24 * 60 * 60 * 1000))

                val currentFilter = searchState.value
                val today = LocalDate.now()
                // Uses the filter's own dates when present, otherwise today minus one year and
                // today plus one year, the same defaults as updateSearchStateWithFolders.
                val userStartDate = currentFilter?.startDate ?: today.minusYears(1)
                val userEndDate = currentFilter?.endDate ?: today.plusYears(1)

                val actualStartDate = userStartDate ?: eventStartDate
                val actualEndDate = userEndDate ?: eventEndDate

                Log.d("CalendarSearch", "Using user-defined date range: $actualStartDate ~ $actualEndDate")

                // Launched as a child of the IO job, so cancelling currentSearchJob also cancels
                // this search.
                launch(
                    block = DefaultCalendarPaneComponentSearchEventSearchJobClosure2x1(
                        currentFilter,
                        this@DefaultCalendarPaneComponent,
                        query,
                        actualStartDate,
                        actualEndDate
                    )
                )
            }
        } catch (e: Exception) {
            LogTimber.e(e)
            currentSearchJob = null
        }
    }

    /**
     * Clears both the results and the period search state.
     */
    fun clearSearch() {
        coroutineScope.launch {
            searchRepository.clear(true)
            searchRepository.clearPeriodSearch()
        }
    }

    /**
     * Any exception from invalidate is swallowed.
     */
    fun refreshSearch() {
        coroutineScope.launch {
            try {
                searchResultRepository.invalidate()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Called from the drawer's onCalendarChangeVisible callback and runs in this pane's scope.
     */
    private fun changeCalendarVisible(item: CalendarFolderWithLabel, isOn: Boolean) {
        coroutineScope.launch(block = DefaultCalendarPaneComponentChangeCalendarVisibleClosure(item, isOn, this))
    }

    /**
     * CalDAV 계정에 대해 SyncEngine을 생성하고 폴더 새로고침 시작
     */
    private fun onFolderHierarchy() {
        // Only CalDAV-capable accounts get a folder refresh. Each one is loaded again by id, and
        // an account that no longer resolves is skipped. A new entry point is created per account
        // on every call.
        LogTimber.tag("CalDAVShareCalendar").d("Calendar folder update -> onFolderHierarchy")
        coroutineScope.launch(Dispatchers.IO) {
            val accountList = accountRepository.getAccounts()
            accountList.forEach { account ->
                if (account.isSupportCalDAV) {
                    accountRepository.getAccount(account.id)?.let {
                        entryPointerFactory.create(it).startFolderRefresh()
                    }
                }
            }
        }

    }

    /**
     * Runs the per-folder sync block on IO and suspends the caller until it completes.
     */
    internal suspend fun requestSync(mailbox: CalendarFolderWithLabel, requestId: Long) {
        withContext(Dispatchers.IO, DefaultCalendarPaneComponentRequestSyncClosure2(mailbox, requestId, this))
    }

    /**
     * Builds a new interactor bound to the given account on each call, then asks it to sync the
     * folder.
     */
    suspend fun requestFolderSync(account: Account, folderId: Long) {
        val syncRequestInteractor = SyncRequestInteractor(
            ServiceLocator.syncStateRepository,
            ServiceLocator.mailboxRepository,
            ServiceLocator.messageRepository,
            ServiceLocator.accountRepository,
            account
        )

        syncRequestInteractor.invoke(folderId, 2)
    }

    /**
     * Compares the OS zone with the last one recorded. Only a change updates the stored zone and
     * resets the process default.
     */
    internal fun checkAndHandleTimezoneChange() {
        val currentTimezone = TimeZoneMonitorImpl.getOsTimeZone()

        if (currentTimezone != lastKnownZoneId) {
            Log.d(TAG, "Timezone changed detected: $lastKnownZoneId -> $currentTimezone")
            lastKnownZoneId = currentTimezone

            // 1. 전역 시스템 타임존 설정 (핵심!)
            System.clearProperty("user.timezone")
            // Clearing user.timezone first keeps the reset default from being pinned to the old
            // property value.
            TimeZone.setDefault(null)

            // 2. 서비스 로케이터 타임존 변경
            ServiceLocator.changeTimeZone()
        } else {
            Log.d(TAG, "Timezone unchanged: $currentTimezone")
        }

    }

    /**
     * Always returns the same callback instance.
     */
    fun getSearchCallback(): CalendarSearchCallback {
        return searchCallback
    }

    /**
     * A null id is ignored, so a pane opened without a first event shows nothing extra.
     */
    internal suspend fun showFirstEvent(eventId: EventId?) {
        if (eventId == null) return
        showEventDetail(eventId)
    }

    /**
     * If no calendar view child is active, it only logs and drops the request.
     */
    override fun showEventDetail(eventId: EventId) {
        with(calendarViewSlot.value.child?.instance) {
            when (this) {
                null -> {
                    Log.d("showEventDetail", "CalendarViewComponent is null")
                    return
                }

                else -> {
                    calendarViewSlot.value.child?.instance?.showEventDetailRequest(eventId)
                }
            }
        }
    }

    /**
     * Same as showEventDetail: without a view child the edit request is only logged.
     */
    override fun showEventEdit(eventId: EventId) {
        with(calendarViewSlot.value.child?.instance) {
            when (this) {
                null -> {
                    Log.d("showEventEdit", "CalendarViewComponent is null")
                    return
                }

                else -> {
                    calendarViewSlot.value.child?.instance?.showEventEditRequest(eventId)
                }
            }
        }
    }

    /**
     * Search 모드로 전환합니다.
     * 현재 캘린더 뷰 타입을 저장하고 SEARCH 타입으로 변경합니다.
     */
    private fun setSearchMode() {
        // The early return keeps preSearchCalendarViewType from being overwritten with SEARCH on
        // repeated calls. Unlike changeViewType, this path saves no preference and does not touch
        // the drawer's mini month.
        coroutineScope.launch {
            if (_calendarScreenType.value == CalendarScreenType.SEARCH) {
                // 이미 Search 모드라면 아무것도 하지 않음
                return@launch
            }

            // 현재 타입을 기억
            preSearchCalendarViewType = _calendarScreenType.value

            // 캘린더 타입을 SEARCH 타입으로 변경
            _calendarScreenType.emit(CalendarScreenType.SEARCH)

            // 포커스 날짜를 오늘로 설정
            val todayDate = LocalDate.now()
            // Search mode always starts focused on today.
            refreshFocusDate(todayDate, refresh = true)
        }
    }

    /**
     * withContext only wraps the launch. The returned job runs in coroutineScope and is returned
     * at once, and init ignores it.
     */
    private suspend fun monitorSyncState(): Job {
        return withContext(Dispatchers.IO) {
            coroutineScope.launch(block = DefaultCalendarPaneComponentMonitorSyncStateClosure2x1(this@DefaultCalendarPaneComponent))
        }
    }

    /**
     * Each handler runs on singleDispatcher. Every reload goes through _requestLoadEvents, so
     * notifications arriving together end in one debounced reload.
     */
    private fun watchAppChange() {
        // ResyncEvent — reload events unless the search screen is shown
        subscribe<EventNotification.ResyncEvent>(
                coroutineScope,
                singleDispatcher,
            ) {
                // In search mode resync is ignored, so the search list is not replaced by a
                // reload.
                if (_calendarScreenType.value == CalendarScreenType.SEARCH) {
                    return@subscribe
                }
                val now = LocalDate.now()
                _requestLoadEvents.emit(RequestReload(now, false, true))
            }

        // RefreshEvent — keep search results and the view cache in step, then reload
        subscribe<EventNotification.RefreshEvent>(
                coroutineScope,
                singleDispatcher,
            ) { event ->
                if (_calendarScreenType.value == CalendarScreenType.SEARCH) {
                    // In search mode the search list is updated in place: deletions are removed by
                    // id, and updates apply only when updateEvent is not null.
                    if (event.hasDeleted) {
                        searchRepository.deleteEvent(event.id)
                    } else {
                        event.updateEvent?.let { updated ->
                            searchRepository.updateEvent(updated)
                        }
                    }
                }
                // In any mode a deleted event is removed from the view cache before the local
                // reload is requested.
                if (event.hasDeleted) {
                    calendarViewSlot.value.child?.instance?.removeEventFromCache(event.id)
                }
                Log.d("CalendarPane", "RefreshEvent: id=${event.id}, hasDeleted=${event.hasDeleted}")
                val now = LocalDate.now()
                _requestLoadEvents.emit(RequestReload(now, false, true))
            }

        // SyncRangeChange — reload events and sync the provider
        subscribe<EventNotification.SyncRangeChange>(
                coroutineScope,
                singleDispatcher,
            ) {
                Log.d("CalendarView", "SyncRangeChange")
                val now = LocalDate.now()

                // The only notification handler that asks the reload to refresh remote data.
                _requestLoadEvents.emit(RequestReload(date = now, refreshRemote = true))
            }

        // RefreshCalendarSettings — reload events
        subscribe<EventNotification.RefreshCalendarSettings>(
                coroutineScope,
                singleDispatcher,
            ) {
                Log.d("CalendarView", "RefreshCalendarSettings")
                val now = LocalDate.now()
                // A reload with both flags false.
                _requestLoadEvents.emit(RequestReload(date = now))
            }

        // SyncDone — reload events after a sync of the matching mailbox types
        subscribe<EventNotification.SyncDone>(
                coroutineScope,
                singleDispatcher,
            ) { status ->
                Log.d("CalendarView", "sync success , mailboxKey : ${status.mailboxKey}")
                // These are the two values determineMailboxType assigns, for primary and other
                // calendars. Syncs of any other mailbox type are ignored.
                if (status.mailboxType == 65 ||
                    status.mailboxType == 70
                ) {
                    val now = LocalDate.now()
                    _requestLoadEvents.emit(RequestReload(now, false, true))
                    Log.d("CalendarView", "SyncDone - Reloading local data to update cache with synced changes")

                }
            }

        // SyncFailed — reload events after a failed sync of the matching mailbox types
        subscribe<EventNotification.SyncFailed>(
                coroutineScope,
                singleDispatcher,
            ) { status ->
                Log.d("CalendarView", "sync failed , mailboxKey : ${status.mailboxKey}, code: ${status.errorCode}")
                // Same type filter as SyncDone, but the reload it requests uses default flags.
                if (status.mailboxType == 65 ||
                    status.mailboxType == 70
                ) {
                    val now = LocalDate.now()
                    _requestLoadEvents.emit(RequestReload(date = now))
                    Log.d("CalendarView", "SyncFailed - Reload triggered")
                }
            }

        // RefreshCalendarVisible — handled in a separate coroutine
        subscribe<EventNotification.RefreshCalendarVisible>(
                coroutineScope,
                singleDispatcher,
            ) {
                // Launches the work so this subscriber returns without waiting for it.
                coroutineScope.launch(block = DefaultCalendarPaneComponentWatchAppChangeClosure7x1x1(this))
            }

        // Sync errors are handled in their own coroutine, passing the notification along.
        subscribe<EventNotification.SyncErrorNotification>(
                coroutineScope,
                singleDispatcher,
            ) { notification ->
                coroutineScope.launch(
                    block = DefaultCalendarPaneComponentWatchAppChangeClosure8x1x1(this, notification)
                )
            }

        // AccountChange — reload the calendar folders (a changed folder list comes through notifyFolderList)
        subscribe<EventNotification.AccountChange>(
                coroutineScope,
                singleDispatcher,
            ) {
                // Account first, then folders, which read repositories for that account, then one
                // sync signal that the 400 ms debounce merges with any others.
                accountChanged()
                initFolders()
                _onSyncEvents.emit(Unit)
            }
    }

    /**
     * Launches the error display in this pane's scope and returns at once.
     */
    internal fun showSyncError(error: EventNotification.SyncErrorNotification) {
        coroutineScope.launch(block = DefaultCalendarPaneComponentShowSyncErrorClosure(error))
    }

    /**
     * The one writer of the focus date. The drawer always moves. The view gets the refresh flag:
     * navigation calls pass true, and the view's own selectedDate callback passes false.
     */
    private fun refreshFocusDate(date: LocalDate, refresh: Boolean) {
        _focusDate.value = date
        drawerSlot.value.child?.instance?.onMoveDate(date)
        calendarViewSlot.value.child?.instance?.onMoveDate(date, refresh)
    }

    /**
     * If no workspace account is found, it returns without emitting, so the previous account stays
     * in place rather than becoming null.
     */
    private suspend fun accountChanged() {
        val account = accountRepository.getWorkspaceAccountOrNull()?.toUiMapper() ?: return
        _currentAccount.emit(value = account)
    }

    /**
     * Does nothing without an account. Otherwise it syncs each sync-enabled folder that has a
     * mailbox key, one at a time.
     */
    internal suspend fun requestSync() {
        if (_currentAccount.value == null) return

        _calendarFolders.value.forEach { folder ->
            if (folder.isSync) {
                Log.d("Calendar", "init Sync folder ${folder.name}, ${folder.mailboxId}")
                folder.mailboxId?.let { folderId ->
                    requestSync(folder, folderId)
                }
            }
        }
    }

    /**
     * Runs on IO. The account and mailbox lookups run in parallel, and if either fails, its await
     * throws and no folders are published.
     */
    internal suspend fun initFolders() = withContext(Dispatchers.IO) {
        val calendars = calendarRepository.getCalendarFolders()

        // Parallelize async operations
        val accountKeysDeferred = async(
            block = DefaultCalendarPaneComponentInitFoldersAccountKeysDeferredClosure2x1(this@DefaultCalendarPaneComponent, calendars)
        )
        val mailboxMapDeferred = async(
            block = DefaultCalendarPaneComponentInitFoldersMailboxMapDeferredClosure2x1(this@DefaultCalendarPaneComponent, calendars)
        )

        // Wait for both parallel operations to complete
        val accountMap = accountKeysDeferred.await()
        val mailboxMap = mailboxMapDeferred.await()

        // Use the collected data to create the UI representation
        val calendarFolders = createCalendarFoldersWithDetails(calendars, accountMap, mailboxMap)
        
        // Update UI components with the results
        updateUIWithCalendarFolders(calendarFolders)
    }

    // Helper function to load account entities using mapNotNull and associateWith
    internal suspend fun loadAccountEntitiesForCalendars(calendars: List<CalendarEntity>): Map<Long, AccountEntity?> {
        // Calendars without an account key are skipped, and distinct fetches each account once.
        // For example, keys 3, 3, null, 5 lead to two lookups. Keys that do not resolve stay in
        // the map with a null value.
        return calendars
            .mapNotNull { it.accountKey }
            .distinct()
            .associateWith { accountRepository.getAccount(it) }
    }

    // Helper function to load mailbox entities using mapNotNull and associateWith
    internal suspend fun loadMailboxEntitiesForCalendars(calendars: List<CalendarEntity>): Map<Long, MailboxEntity?> {
        // Same pattern for mailbox keys: one lookup per distinct non-null key, with null values
        // kept for mailboxes not found.
        return calendars
            .mapNotNull { it.mailboxKey }
            .distinct()
            .associateWith { mailboxRepository.getMailbox(it) }
    }

    // Helper function to create calendar folders with detailed information
    private fun createCalendarFoldersWithDetails(
        calendars: List<CalendarEntity>,
        accountMap: Map<Long, AccountEntity?>,
        mailboxMap: Map<Long, MailboxEntity?>
    ): List<CalendarFolderWithLabel> {
        // One folder per calendar, in the repository's order.
        return calendars.map { calendar ->
            createCalendarFolderWithLabel(calendar, accountMap, mailboxMap)
        }
    }

    // Helper function to create a single calendar folder with label
    private fun createCalendarFolderWithLabel(
        calendar: CalendarEntity,
        accountMap: Map<Long, AccountEntity?>,
        mailboxMap: Map<Long, MailboxEntity?>
    ): CalendarFolderWithLabel {
        // A missing key or an unresolved lookup gives null, which the fallbacks below handle.
        val mailbox = calendar.mailboxKey?.let { mailboxMap[it] }
        val account = calendar.accountKey?.let { accountMap[it] }
        val calendarName = calendar.calendarDisplayName
        val mailboxType = determineMailboxType(calendar)
        val folderId = calendar.id
        val mailboxId = calendar.mailboxKey
        // Only a stored value of exactly 1 counts as true; 0 or any other number gives false.
        val syncEvents = calendar.sync_events == 1.toLong()
        val visible = calendar.visible == 1.toLong()
        // Prefers the account's display name and falls back to the calendar's own account name.
        val accountName = account?.displayName ?: calendar.accountName
        // The DAV owner from the mailbox wins, otherwise the calendar's account name. This value
        // becomes accountEmailAddress.
        val ownerName = mailbox?.extraDav?.owner ?: calendar.accountName
        val accountKey = calendar.accountKey
        // A calendar without a color gets 0.
        val color = calendar.calendarColor?.toInt() ?: 0
        // Folders are editable only when their account resolves and supports CalDAV.
        val supportCalDAV = account?.isSupportCalDAV ?: false
        val isSharedCalendar = MailboxEntity.isSharedCalendar(calendar.shareFlags.toInt())
        // True only when the mailbox's sharedOwner is present and non-empty.
        val isSharedOwner = !mailbox?.extraDav?.sharedOwner.isNullOrEmpty()
        val owner = mailbox?.extraDav?.owner
        return CalendarFolderWithLabel(
            name = calendarName,
            mailboxType = mailboxType,
            accountName = accountName,
            accountKey = accountKey,
            accountEmailAddress = ownerName,
            calendarId = folderId,
            mailboxId = mailboxId,
            isSync = syncEvents,
            isVisible = visible,
            color = color,
            calendarEntity = calendar,
            isEditable = supportCalDAV,
            isSharedBy = isSharedCalendar,
            isSharedOwner = isSharedOwner,
            ownerEmail = owner
        )
    }

    // Helper function to determine mailbox type
    private fun determineMailboxType(calendar: CalendarEntity): Int {
        // Primary calendars, isPrimary == 1, get 65 and all others 70, the two types the SyncDone
        // and SyncFailed handlers accept.
        return if (calendar.isPrimary == 1.toLong()) 65 else 70
    }

    // Helper function to update UI with calendar folders
    private suspend fun updateUIWithCalendarFolders(calendarFolders: List<CalendarFolderWithLabel>) {
        // The drawer receives the list only if it exists. The flow is then updated before the
        // search state is rebuilt from the same list.
        drawerSlot.value.child?.instance?.updateCalendarFolders(calendarFolders)
        _calendarFolders.emit(calendarFolders)
        updateSearchStateWithFolders(calendarFolders)
    }

    /**
     * Carries the account the drawer was opened for. With a null serializer the slot saves no
     * config for restoration.
     */
    private data class CalendarDrawerConfig(
        val account: Account
    )

    /**
     * The default date is taken when the config is created, which happens when the view slot is
     * activated in init.
     */
    private data class CalendarViewConfig(
        val focusedDate: LocalDate = LocalDate.now()
    )

    /**
     * Wires the drawer back into this pane: visibility toggles go to changeCalendarVisible, and a
     * chosen day moves the focus with refresh.
     */
    private fun createCalendarDrawerComponent(
        config: CalendarDrawerConfig,
        childComponentContext: ComponentContext
    ) = DefaultNavigationCalendarDrawerComponent(
        componentContext = childComponentContext,
        dateViewState = dateViewState,
        onCalendarChangeVisible = { folder, visible ->
            changeCalendarVisible(folder, visible)
        },
        onDaySelected = { date ->
            refreshFocusDate(date, true)
        }
    )

    /**
     * The view receives the search state flow but only the current screen type value. Its folder
     * sync requests are launched in this pane's scope, and its date selections move the focus
     * without refresh.
     */
    private fun createCalendarViewComponent(
        engine: WebViewEngine,
        config: CalendarViewConfig,
        childComponentContext: ComponentContext
    ) = DefaultCalendarViewComponent(
        componentContext = childComponentContext,
        engine = engine,
        focusedDay = config.focusedDate,
        searchState = searchState,
        screenType = _calendarScreenType.value,
        appRouter = appRouter,
        onEditEvent = { eventId, startTime, endTime, recurrenceModifyAction, onlineEvent, duplicate ->
            onEditEvent(eventId, startTime, endTime, recurrenceModifyAction, onlineEvent, duplicate)
        },
        requestFolderSync = { account, folderId ->
            coroutineScope.launch(
                block = DefaultCalendarPaneComponentCalendarViewSlotClosure1x2x1(
                    this@DefaultCalendarPaneComponent, account, folderId
                )
            )
        },
        selectedDate = { date ->
            refreshFocusDate(date, false)
        }
    )

    /**
     * Rebuilds the search folder list as "All Calendars" followed by the sync-enabled folders
     * only, with All Calendars selected. For example, three folders of which two sync give three
     * entries. The current start and end dates are kept, with a default of one year either side of
     * today.
     */
    internal suspend fun updateSearchStateWithFolders(
        calendarFolders: List<CalendarFolderWithLabel>
    ) {
        val allFolder = AllCalendars("All Calendars")
        val syncedCalendars = calendarFolders.filter { it.isSync }
        val combinedCalendarList = listOf(allFolder) + syncedCalendars

        val today = LocalDate.now()
        // Keep the current date range; otherwise default to one year before and after today.
        val startDate = searchState.value?.startDate ?: today.minusYears(1)
        val endDate = searchState.value?.endDate ?: today.plusYears(1)
        updateSearchState(
            SearchState.CalendarSearchState(
                null,
                combinedCalendarList,
                false,
                false,
                true,
                allFolder,
                null,
                startDate,
                endDate
            )
        )
    }

    /**
     * Failures are logged and not rethrown, and nothing happens if no view child exists. A null id
     * is passed to the view unchanged.
     */
    internal fun clearCacheForInvisibleFolder(calendarId: Long?) {
        try {
            LogTimber.tag(TAG).d("Clearing cache for invisible calendarId: $calendarId")
            calendarViewSlot.value.child?.instance?.clearEventCacheForFolder(calendarId)
        } catch (e: Exception) {
            LogTimber.tag(TAG).e(e, "Failed to clear cache for calendarId: $calendarId")
        }
    }

}


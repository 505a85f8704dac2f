package so.rework.app.ui.screens.calendar

import android.util.Log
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
import com.ninefolders.hd3.data.repository.TimeZoneMonitorImpl
import com.ninefolders.hd3.domain.interactor.interactors.UpdateFolderSyncOption
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.date.CalendarViewType
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.calendar.drawer.DefaultNavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.drawer.NavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.search.CalendarSearchCallback
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.DefaultCalendarSearchComponent
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.DefaultCalendarToolbarComponent
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarPaneComponent(
    componentContext: ComponentContext,
    engine: WebViewEngine,
    private val appRouter: AppRouter,
    internal val firstEventId: EventId? = null,
    appPane: AppPane,
    toastComponent: ToastComponent,
    private val searchComponent: DefaultCalendarSearchComponent
) : DefaultAppPaneComponent(
    componentContext = componentContext,
    appRouter = appRouter,
    appPane = appPane,
    toastComponent = toastComponent
), CalendarPaneComponent,
    SearchComponent<SearchState.CalendarSearchState> {

    companion object {
        val TAG = "DefaultCalendarPaneComponent"
    }

    private val _currentAccount = MutableStateFlow<Account?>(null)
    override val currentAccount = _currentAccount.asStateFlow()

    private val accountRepository = ServiceLocator.accountRepository
    val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _calendarScreenType = MutableStateFlow(preferenceRepository.calendarScreenType)
    override val calendarScreenType: StateFlow<CalendarScreenType> = _calendarScreenType.asStateFlow()

    private var preSearchCalendarViewType = preferenceRepository.calendarScreenType

    /**
     * Calendar Drawer
     */
    private val drawerNavigation = SlotNavigation<CalendarDrawerConfig>()

    // Calendar View Navigation
    private val mainViewNavigation = SlotNavigation<CalendarViewConfig>()

    // calendars
    private val _calendarFolders = MutableStateFlow<List<CalendarFolderWithLabel>>(listOf())

    private val calendarRepository: CalendarRepository = ServiceLocator.calendarRepository

    // focus date
    private val _focusDate = MutableStateFlow(LocalDate.now())
    val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()

    // current timezone
    internal var lastKnownZoneId = TimeZoneMonitorImpl.getOsTimeZone()

    // TimeFormat
    private val _timeFormatOption = MutableStateFlow(getAppStateManager().timeFormat.value)
    val timeFormatOption: StateFlow<TimeFormatOption> = _timeFormatOption.asStateFlow()

    private val _locale = MutableStateFlow(getAppStateManager().locale.value)
    override val locale: StateFlow<String> = _locale.asStateFlow()

    // Search Paging List
    private val _searchPagingData = MutableStateFlow(PagingData.empty<SearchListItem>())

    val searchPagingData: Flow<PagingData<SearchListItem>> = _searchPagingData.asStateFlow()

    // Sync
    private val entryPointerFactory by lazy {
        ServiceLocator.syncEngineEntryPointFactory
    }
    private val _requestLoadEvents =
        MutableSharedFlow<RequestReload>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val _onSyncEvents =
        MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    // Sync Option
    private val updateFolderSyncOption by lazy {
        UpdateFolderSyncOption(ServiceLocator.mailboxRepository)
    }

    private val searchRepository = CalendarSearchResultRepository()
    private val calendarProvider = ServiceLocator.calendarProvider

    private val mailboxRepository = ServiceLocator.mailboxRepository

    private val toolbarMenuComponent =
        DefaultCalendarToolbarComponent(
            componentContext = childContext(key = "CalendarToolbarComponent"),
            screenType = calendarScreenType.value,
            appRouter = appRouter,
            appAction = this
        )


    override val searchResultRepository = searchRepository

    val dateViewState = OxCalendarState(
        focusDate = LocalDate.now(),
        viewType = CalendarViewType.Day,
        true,
        false
    )

    /**
     * Navigation Drawer Slot
     */
    private val drawerSlot: Value<ChildSlot<*, NavigationCalendarDrawerComponent>> =
        childSlot(
            source = drawerNavigation,
            serializer = null,
            key = "calendar-drawer",
            handleBackButton = false
        ) { config, childComponentContext ->
            DefaultNavigationCalendarDrawerComponent(
                componentContext = childComponentContext,
                account = config.account,
                appRouter = appRouter,
                paneComponent = this
            )
        }

    /**
     * Calendar View Slot
     */
    private val calendarViewSlot: Value<ChildSlot<*, CalendarViewComponent>> =
        childSlot(
            source = mainViewNavigation,
            serializer = null,
            key = "calendar-view",
            handleBackButton = false,
        ) { config, childComponentContext ->
            DefaultCalendarViewComponent(
                componentContext = childComponentContext,
                appState = getAppStateManager(),
                engine = engine,
                dateViewState = dateViewState,
                paneComponent = this
            )
        }

    init {
        lifecycle.subscribe(object : Lifecycle.Callbacks {
            override fun onCreate() {}

            override fun onResume() {
                Log.d(TAG, "Calendar onResume")
                coroutineScope.launch {
                    calendarResume()
                }
            }

            override fun onPause() {
                Log.d(TAG, "Calendar onPause")
            }
        })

        coroutineScope.launch {
            accountChanged()

            mainViewNavigation.activate(CalendarViewConfig())

            _currentAccount.value?.also {
                drawerNavigation.activate(CalendarDrawerConfig(account = it))
            }

            // reload calendar folders
            initFolders()

            withContext(Dispatchers.Main) {
                mainThreadWork()
            }
        }

        coroutineScope.launch(Dispatchers.IO) {
            monitorSyncState()
        }

        coroutineScope.launch(Dispatchers.IO) {
            Log.d("Calendar", "init Sync start")
            requestSync()
        }

        coroutineScope.launch {
            getSearchState().collect {

                val currentScreenType = calendarScreenType.value

                when {
                    it == null || currentScreenType != CalendarScreenType.Search -> {
                        setSearchKeywords("")
                    }
                    it.type == SearchState.CalendarSearchType.FirstQuery -> {
                        // pass
                    }
                    it.type == SearchState.CalendarSearchType.QueryChange -> {
                        val firstQuery = preSearchCalendarViewType
                        setSearchKeywords(firstQuery, it.query)
                    }
                    it.type == SearchState.CalendarSearchType.LoadMore -> {
                        appendSearchKeywords(it.query)
                    }
                }
            }
        }

        // Calendar Screen Type
        coroutineScope.launch {
            _calendarScreenType.collect {
                // 사용자가 Calendar Screen Type를 변경했을때, calendar screen instance를 refresh 한다.
                when (it) {
                    CalendarScreenType.Day -> {
                        mainViewNavigation.activate(CalendarViewConfig())

                        dateViewState.onSelectDate(
                            selectedDate = dateViewState.getState().selectedDate,
                            isAnimated = false,
                            viewType = CalendarViewType.Day
                        )
                    }
                    CalendarScreenType.Week -> {
                        mainViewNavigation.activate(CalendarViewConfig())

                        dateViewState.onSelectDate(
                            selectedDate = dateViewState.getState().selectedDate,
                            isAnimated = false,
                            viewType = CalendarViewType.Week
                        )
                    }
                    CalendarScreenType.FullWeek -> {
                        mainViewNavigation.activate(CalendarViewConfig())

                        dateViewState.onSelectDate(
                            selectedDate = dateViewState.getState().selectedDate,
                            isAnimated = false,
                            viewType = CalendarViewType.FullWeek
                        )
                    }
                    CalendarScreenType.Month -> {
                        mainViewNavigation.activate(CalendarViewConfig())

                        dateViewState.onSelectDate(
                            selectedDate = dateViewState.getState().selectedDate,
                            isAnimated = false,
                            viewType = CalendarViewType.Month
                        )
                    }
                    CalendarScreenType.Schedule -> {
                        mainViewNavigation.activate(CalendarViewConfig())

                        dateViewState.onSelectDate(
                            selectedDate = dateViewState.getState().selectedDate,
                            isAnimated = false,
                            viewType = CalendarViewType.Schedule
                        )
                    }
                    CalendarScreenType.Search -> {
                        val searchState = getSearchState().value
                        if (searchState != null) {
                            preSearchCalendarViewType = it
                            mainViewNavigation.activate(CalendarViewConfig(searchState = searchState))
                        }
                    }
                }
            }
        }

        // reload folder list when the folder list is updated
        coroutineScope.launch {
            getAppStateManager().notifyFolderList.collect {
                if (calendarScreenType.value != CalendarScreenType.Search
                    && calendarScreenType.value != CalendarScreenType.Schedule
                ) {
                    requestLoadFolders()
                }
            }
        }

        coroutineScope.launch {
            searchResultRepository.eventUpdates.collect {
                if (it) {
                    if (calendarScreenType.value != CalendarScreenType.Search
                        && calendarScreenType.value != CalendarScreenType.Schedule
                    ) {
                        requestLoadEvents()
                    }
                }
            }
        }

        coroutineScope.launch {
            _requestLoadEvents.conflate().debounce(200).collectLatest {
                when (calendarScreenType.value) {
                    CalendarScreenType.Day -> {
                        Log.d(TAG, "calendar reloadEvents()")

                        withContext(Dispatchers.Main) {
                            dateViewState.onRequestReloadEvents()
                        }
                    }
                    else -> {
                        requestLoadFolders()
                    }
                }
            }
        }

        coroutineScope.launch {
            _onSyncEvents.debounce(400).collect {
                updateFolderSyncingStatus()
            }
        }

        coroutineScope.launch {
            getAppStateManager().timeFormat.collect {
                try {
                    if (_timeFormatOption.value != it) {
                        _timeFormatOption.value = it

                    }
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        coroutineScope.launch {
            getAppStateManager().locale.collect {
                try {
                    if (_locale.value != it) {
                        _locale.value = it
                    }
                } catch (ignore: Exception) {
                    // ignore
                }
            }
        }

        watchAppChange()
    }

    class RequestReload
    private val searchCallback: CalendarSearchCallback = object : CalendarSearchCallback {}

}

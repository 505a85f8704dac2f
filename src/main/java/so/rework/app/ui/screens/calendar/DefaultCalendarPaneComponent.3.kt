package so.rework.app.ui.screens.calendar

import android.util.Log
import androidx.compose.ui.text.intl.Locale
import androidx.paging.PagingData
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.interactor.interactors.UpdateFolderSyncOption
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toYearMonth
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.DefaultCalendarSearchComponent
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.DefaultCalendarToolbarComponent
import so.rework.app.ui.windows.AppRouter
import java.time.LocalDate
import java.time.YearMonth

class DefaultCalendarPaneComponent(
    componentContext: ComponentContext,
    engine: WebViewEngine,
    private val appRouter: AppRouter,
    eventId: EventId,
    appPane: AppPane,
    toastComponent: ToastComponent,
    private val searchComponent: DefaultCalendarSearchComponent = DefaultCalendarSearchComponent(),
) : DefaultAppPaneComponent(componentContext, engine, appPane, toastComponent),
    CalendarPaneComponent, SearchComponent<SearchState.CalendarSearchState> {

    companion object {
        val TAG: String = DefaultCalendarPaneComponent::class.java.simpleName
    }

    private val _currentAccount = MutableStateFlow<Account?>(null)
    override val currentAccount: StateFlow<Account?> = _currentAccount

    val preferenceRepository: PreferenceRepository = lazyPreferenceRepository().value

    override val isSyncing: StateFlow<Boolean> = MutableStateFlow(false)

    override val calendarScreenType: StateFlow<CalendarScreenType> = MutableStateFlow(CalendarScreenType.MONTH)

    override val focusDate: StateFlow<LocalDate> = MutableStateFlow(LocalDate.now())

    override val timeFormatOption: StateFlow<TimeFormatOption> = MutableStateFlow(TimeFormatOption.AUTO)
    override val locale: StateFlow<String> = MutableStateFlow(Locale.current.toLanguageTag())

    override val searchPagingData: Flow<PagingData<SearchListItem>> = searchComponent.searchPagingData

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

    override val searchState: StateFlow<SearchState.CalendarSearchState>
        get() = searchComponent.searchState

    private val entryPointerFactory: SyncEngineEntryPointFactory by lazy { SyncEngineEntryPointFactory.getInstance() }

    // Request to reload the date view around the given date.
    data class RequestReload(
        val date: LocalDate,
        val refreshRemote: Boolean = false,
        val updateOnlyLocal: Boolean = false,
    )

    private val updateFolderSyncOption: UpdateFolderSyncOption by lazy {
        entryPointerFactory.getEntryPoint(UpdateFolderSyncOption::class.java)
    }

    override val toolbarMenuComponent = DefaultCalendarToolbarComponent()

    override val searchResultRepository = CalendarSearchResultRepository()

    override val dateViewState: OxCalendarState =
        OxCalendarState(
            instance = this,
        )

    override fun onToday() {
        refreshFocusDate(LocalDate.now(), refresh = true)
    }

    override fun addEvent() {
        _currentAccount.value?.let { account ->
            appRouter.addEvent(account.id, focusDate.value, isAllDay = false)
        }
    }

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

            CalendarScreenType.SEARCH, CalendarScreenType.DAY -> {
                val previousDay = focusDate.value.minusDays(1)
                refreshFocusDate(previousDay, refresh = true)
            }
        }
    }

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

    override fun moveMonth(yearMonth: YearMonth) {
        val moveDate = if (yearMonth == LocalDate.now().toYearMonth()) {
            // Today
            yearMonth.atDay(LocalDate.now().dayOfMonth)
        } else {
            yearMonth.atDay(1)
        }
        refreshFocusDate(moveDate, refresh = true)
    }

    override fun moveDate(date: LocalDate) {
        refreshFocusDate(date, refresh = true)
    }

    override fun onSyncNow() {
        coroutineScope.launch {
            try {
                LogTimber.d("Calendar Starting sync >")
                // Attempt optimized sync first
                performSmoothSync()
                LogTimber.d("Calendar sync process initiated successfully")
            } catch (e: Exception) {
                LogTimber.d("Calendar Error during smooth sync, falling back to full sync", e)

                // Fallback to traditional full sync when smooth sync fails
                try {
                    Log.d(TAG, "Attempting full sync as fallback")
                    performFullSync()
                    Log.d(TAG, "Full sync fallback completed successfully")
                } catch (fallbackException: Exception) {
                    LogTimber.d("Calendar Full sync fallback also failed", fallbackException)

                    performFallbackSync()
                }
            }
        }

    }

}

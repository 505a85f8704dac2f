package so.rework.app.ui.screens.calendar

import androidx.paging.PagingData
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.LocalDate
import kotlin.Unit
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.calendar.drawer.NavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.search.CalendarSearchCallback
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.DefaultCalendarSearchComponent
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.DefaultCalendarToolbarComponent
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarPaneComponent (
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val firstEventId: EventId?,
): DefaultAppPaneComponent(componentContext), CalendarPaneComponent, SearchComponent<SearchState.CalendarSearchState> {

    companion object {
        val TAG = "CalendarPane"
    }

    private val searchComponent: DefaultCalendarSearchComponent

    private val _currentAccount = MutableStateFlow<Account>(Account.NULL)
    override val currentAccount: StateFlow<Account> = _currentAccount.asStateFlow()

    private val accountRepository: AccountRepository
    private val preferenceRepository: PreferenceRepository

    private val _isSyncing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isSyncing: StateFlow<Boolean> = _isSyncing.asStateFlow()

    private val _calendarScreenType = MutableStateFlow<CalendarScreenType>(CalendarScreenType.Success)
    override val calendarScreenType = _calendarScreenType.asStateFlow()
    private lateinit var preSearchCalendarViewType: CalendarScreenType

    private val drawerNavigation = SlotNavigation<CalendarDrawerConfig>()
    private val mainViewNavigation = SlotNavigation<CalendarViewConfig>()

    private val _calendarFolders = MutableStateFlow<List<CalendarFolderWithLabel>>(emptyList())
    private val calendarRepository: CalendarRepository

    private val _focusDate: MutableStateFlow<LocalDate> = MutableStateFlow(LocalDate.now())
    override val focusDate: StateFlow<LocalDate> = _focusDate.asStateFlow()
    private lateinit var lastKnownZoneId: String

    private val _timeFormatOption = MutableStateFlow(TimeFormatOption.FormatAuto)
    override val timeFormatOption: StateFlow<TimeFormatOption> = _timeFormatOption.asStateFlow()


    private val _locale: MutableStateFlow<String> = MutableStateFlow("en-US")
    override val locale: StateFlow<String> = _locale.asStateFlow()

    private val _searchPagingData = MutableStateFlow<PagingData<SearchListItem>>(PagingData.empty())
    override val searchPagingData: Flow<PagingData<SearchListItem>> = _searchPagingData.asStateFlow()

    private val _requestLoadEvents: MutableSharedFlow<RequestReload>

    private val _onSyncEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    private val searchRepository: CalendarSearchResultRepository
    private val calendarProvider: CalendarProviderHelper
    private val mailboxRepository: MailboxRepository

    private var searchKeyword: String? = null
    private var currentSearchJob: Job? = null

    private val toolbarMenuComponent: DefaultCalendarToolbarComponent
    private val searchResultRepository: CalendarSearchResultRepository
    private val dateViewState: OxCalendarState

    private val drawerSlot: Value<ChildSlot<*, NavigationCalendarDrawerComponent>>
    private val calendarViewSlot: Value<ChildSlot<*, CalendarViewComponent>>

    private val searchCallback: CalendarSearchCallback
}

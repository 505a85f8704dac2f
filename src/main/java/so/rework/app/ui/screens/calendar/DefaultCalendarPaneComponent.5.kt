package so.rework.app.ui.screens.calendar

import android.util.Log
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.interactor.sync.SyncRequestInteractor
import com.ninefolders.hd3.data.repository.TimeZoneMonitorImpl
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import java.time.LocalDate
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.calendar.drawer.NavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.search.CalendarSearchCallback
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

class DefaultCalendarPaneComponent : DefaultAppPaneComponent(), CalendarPaneComponent, SearchComponent<SearchState.CalendarSearchState> {

    private val accountRepository: AccountRepository

    private val _calendarScreenType: MutableStateFlow<CalendarScreenType>

    private var preSearchCalendarViewType: CalendarScreenType

    private var lastKnownZoneId: String

    private val searchRepository: CalendarSearchResultRepository

    private val calendarProvider: CalendarProviderHelper

    private var currentSearchJob: Job? = null

    override val drawerSlot: Value<ChildSlot<*, NavigationCalendarDrawerComponent>>

    override val calendarViewSlot: Value<ChildSlot<*, CalendarViewComponent>>

    private val searchCallback: CalendarSearchCallback

    companion object {
        private val TAG: String
    }

    private suspend fun searchEvent(query: String) {
        try {
            currentSearchJob?.cancel()

            currentSearchJob = withContext(Dispatchers.IO) {
                val calendarProvider = ServiceLocator.calendarProvider
                val eventDateRange = calendarProvider.eventDateRange

                val eventStartDate = LocalDate.ofEpochDay(eventDateRange.first / (24 * 60 * 60 * 1000))
                val eventEndDate = LocalDate.ofEpochDay(eventDateRange.second / (24 * 60 * 60 * 1000))

                val currentFilter = searchState.value
                val today = LocalDate.now()
                val userStartDate = currentFilter?.startDate ?: today.minusYears(1)
                val userEndDate = currentFilter?.endDate ?: today.plusYears(1)

                val actualStartDate = userStartDate ?: eventStartDate
                val actualEndDate = userEndDate ?: eventEndDate

                Log.d("CalendarSearch", "Using user-defined date range: $actualStartDate ~ $actualEndDate")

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

    fun clearSearch() {
        coroutineScope.launch {
            searchRepository.clear(refreshSearch = true)
            searchRepository.clearPeriodSearch()
        }
    }

    fun refreshSearch() {
        coroutineScope.launch {
            try {
                searchResultRepository.invalidate()
            } catch (_: Exception) {
            }
        }
    }

    private fun changeCalendarVisible(item: CalendarFolderWithLabel, isOn: Boolean) {
        coroutineScope.launch(block = DefaultCalendarPaneComponentChangeCalendarVisibleClosure(item, isOn, this))
    }

    /**
     * CalDAV 계정에 대해 SyncEngine을 생성하고 폴더 새로고침 시작
     */
    private fun onFolderHierarchy() {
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

    private suspend fun requestSync(mailbox: CalendarFolderWithLabel, requestId: Long) {
        withContext(Dispatchers.IO, DefaultCalendarPaneComponentRequestSyncClosure2(mailbox, requestId, this))
    }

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

    private fun checkAndHandleTimezoneChange() {
        val currentTimezone = TimeZoneMonitorImpl.getOsTimeZone()

        if (currentTimezone != lastKnownZoneId) {
            Log.d(TAG, "Timezone changed detected: $lastKnownZoneId -> $currentTimezone")
            lastKnownZoneId = currentTimezone

            // 1. 전역 시스템 타임존 설정 (핵심!)
            System.clearProperty("user.timezone")
            TimeZone.setDefault(null)

            // 2. 서비스 로케이터 타임존 변경
            ServiceLocator.changeTimeZone()
        } else {
            Log.d(TAG, "Timezone unchanged: $currentTimezone")
        }

    }

    fun getSearchCallback(): CalendarSearchCallback {
        return searchCallback
    }

    private suspend fun showFirstEvent(eventId: EventId?) {
        if (eventId == null) return
        showEventDetail(eventId)
    }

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
            refreshFocusDate(todayDate, refresh = true)
        }
    }

    private suspend fun monitorSyncState(): Job {
        return withContext(Dispatchers.IO) {
            coroutineScope.launch(block = DefaultCalendarPaneComponentMonitorSyncStateClosure2x1(this@DefaultCalendarPaneComponent))
        }
    }
}

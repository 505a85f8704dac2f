package so.rework.app.ui.screens.calendar

import android.util.Log
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.toYearMonth
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository

class DefaultCalendarPaneComponent : DefaultAppPaneComponent(),
    CalendarPaneComponent,
    SearchComponent<SearchState.CalendarSearchState> {
    override fun changeViewType(viewType: CalendarScreenType) {
        if (_calendarScreenType.value != viewType) {
            _calendarScreenType.value = viewType

            preferenceRepository.calendarScreenType = viewType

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

            drawerSlot.value.child?.instance?.changeMiniMonthViewType(viewType)
            refreshFocusDate(selectDate, true)
        }
    }

    override suspend fun onShortcut(keyEvent: KeyEvent): Boolean {
        return when (keyEvent.key) {
            // Create new calendar event
            Key.N -> {
                if (isOsMetaPressed(keyEvent)) {
                    addEvent()
                    true
                } else {
                    false
                }
            }
            Key.DirectionLeft, Key.DirectionUp -> {
                if (isOsMetaPressed(keyEvent)) {
                    onPreviousDateView()
                    true
                } else {
                    false
                }
            }
            Key.DirectionRight, Key.DirectionDown -> {
                if (isOsMetaPressed(keyEvent)) {
                    onNextDateView()
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }

    private fun setSearchKeyword(keyword: String) {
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

    companion object {
        private lateinit var TAG: String
    }
    
    /**
     * Smooth sync strategy: refreshes the folders and syncs them without clearing
     * cached data, then reloads the display progressively.
     */
    private suspend fun performSmoothSync() {
        refreshFolderHierarchy()
        triggerActiveFolderSync()
        refreshEventDisplayProgressive()
    }

    /**
     * Full sync strategy: clears all cached data for fresh start.
     */
    private suspend fun performFullSync() {
        clearCacheAndRemoteData()
        refreshFolderHierarchy()
        triggerActiveFolderSync()
        refreshEventDisplay()
    }

    /**
     * Clears only the remote data of the calendar view for sync.
     */
    private fun clearRemoteDataOnly() {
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
        onFolderHierarchy() // This triggers folder hierarchy refresh
    }

    /**
     * Triggers sync for every folder marked for sync that has a mailbox ID.
     */
    private suspend fun triggerActiveFolderSync() {
        // Get all collected folders and sync them
        _calendarFolders.value.forEach { folder ->
            if (folder.isSync) {
                folder.mailboxId?.let { folderId ->
                    Log.d(TAG, "Syncing folder: ${folder.name}")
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
        try {
            Log.d(TAG, "Performing fallback sync without cache clearing")
            refreshFolderHierarchy()
            triggerActiveFolderSync()
        } catch (e: Exception) {
            Log.e(TAG, "Fallback sync also failed", e)
        }
    }

    private lateinit var preferenceRepository: PreferenceRepository
    internal lateinit var _calendarScreenType: MutableStateFlow<CalendarScreenType>
    private lateinit var _calendarFolders: MutableStateFlow<List<CalendarFolderWithLabel>>
    private lateinit var _requestLoadEvents: MutableSharedFlow<RequestReload>

    /// Search
    private lateinit var searchRepository: CalendarSearchResultRepository
    private var searchKeyword: String? = null

}

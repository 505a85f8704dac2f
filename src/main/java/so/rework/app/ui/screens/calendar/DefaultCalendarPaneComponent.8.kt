package so.rework.app.ui.screens.calendar

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.AllCalendars
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.calendar.drawer.DefaultNavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarPaneComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter
) : DefaultAppPaneComponent(componentContext), CalendarPaneComponent,
    SearchComponent<SearchState.CalendarSearchState> {

    private data class CalendarDrawerConfig(
        val account: Account
    )

    private data class CalendarViewConfig(
        val focusedDate: LocalDate = LocalDate.now()
    )

    internal val _calendarScreenType = MutableStateFlow(CalendarScreenType.Schedule)

    private fun createCalendarDrawerComponent(
        config: CalendarDrawerConfig,
        childComponentContext: ComponentContext
    ) = DefaultNavigationCalendarDrawerComponent(
        componentContext = childComponentContext,
        dateViewState = dateViewState,
        checkChanged = { folder, visible ->
            changeCalendarVisible(folder, visible)
        },
        onClickHome = { date ->
            refreshFocusDate(date, true)
        }
    )

    private fun createCalendarViewComponent(
        engine: WebViewEngine,
        config: CalendarViewConfig,
        childComponentContext: ComponentContext
    ) = DefaultCalendarViewComponent(
        componentContext = childComponentContext,
        engine = engine,
        focusedDate = config.focusedDate,
        searchState = searchState,
        calendarScreenType = _calendarScreenType.value,
        appRouter = appRouter,
        onEditEvent = { eventId, startTime, endTime, recurrenceModifyAction, onlineEvent, duplicate ->
            onEditEvent(eventId, startTime, endTime, recurrenceModifyAction, onlineEvent, duplicate)
        },
        launchOnlineEvent = { account, folderId ->
            coroutineScope.launch(
                block = DefaultCalendarPaneComponentCalendarViewSlotClosure1x2x1(
                    this@DefaultCalendarPaneComponent, account, folderId
                )
            )
        },
        refreshFocusDate = { date ->
            refreshFocusDate(date, false)
        }
    )

    companion object {
        val TAG: String = DefaultCalendarPaneComponent::class.java.simpleName
    }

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

    internal fun clearCacheForInvisibleFolder(calendarId: Long?) {
        try {
            LogTimber.tag(TAG).d("Clearing cache for invisible calendarId: $calendarId")
            calendarViewSlot.value.child?.instance?.clearEventCacheForFolder(calendarId)
        } catch (e: Exception) {
            LogTimber.tag(TAG).e(e, "Failed to clear cache for calendarId: $calendarId")
        }
    }
}

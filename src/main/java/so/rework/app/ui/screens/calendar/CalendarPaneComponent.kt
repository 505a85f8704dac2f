/*
 * Declares what the calendar pane exposes to its UI. It provides child slots for the drawer and
 * the active calendar view, observable sync, view-type, time-format, locale and focus-date state,
 * and search results as paged data. It also gathers the navigation, sync, event and keyboard
 * actions the UI calls. Error, progress, dialog and search behaviour come from the base interfaces
 * it extends.
 */
package so.rework.app.ui.screens.calendar

import androidx.compose.ui.input.key.KeyEvent
import androidx.paging.PagingData
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.AppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.calendar.drawer.NavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.CalendarToolbarComponent
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

interface CalendarPaneComponent :
    AppPaneComponent,
    ErrorBehaviorComponent,
    UserActionDialogComponent,
    ProgressBehaviorComponent,
    SearchComponent<SearchState.CalendarSearchState> {

    /**
     * A Decompose slot holds at most one active child, so the UI renders whichever drawer
     * component is present at the time, if there is one.
     */
    val drawerSlot: Value<ChildSlot<*, NavigationCalendarDrawerComponent>>

    val calendarViewSlot: Value<ChildSlot<*, CalendarViewComponent>>

    val searchPagingData: Flow<PagingData<SearchListItem>>

    val isSyncing: StateFlow<Boolean>

    val calendarScreenType: StateFlow<CalendarScreenType>

    val toolbarMenuComponent: CalendarToolbarComponent

    val searchResultRepository: CalendarSearchResultRepository

    val timeFormatOption: StateFlow<TimeFormatOption>

    val locale: StateFlow<String>

    val focusDate: StateFlow<LocalDate>

    /**
     * This is a plain state object for the date picker rather than a flow, so the UI reads it
     * directly instead of collecting it.
     */
    val dateViewState: OxCalendarState

    fun onToday()

    fun addEvent()

    fun onPreviousDateView()

    fun onNextDateView()

    fun moveMonth(yearMonth: YearMonth)

    fun moveDate(date: LocalDate)

    fun onSyncNow()

    fun changeViewType(viewType: CalendarScreenType)

    /**
     * It is suspending, so handling a shortcut may do asynchronous work before it reports its
     * Boolean result for the key event.
     */
    suspend fun onShortcut(keyEvent: KeyEvent): Boolean

    fun showEventDetail(eventId: EventId)

    fun showEventEdit(eventId: EventId)
}

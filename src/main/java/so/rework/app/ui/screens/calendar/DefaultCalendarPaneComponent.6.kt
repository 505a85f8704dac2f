package so.rework.app.ui.screens.calendar

import android.util.Log
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent
import so.rework.app.ui.screens.calendar.search.CalendarSearchResultRepository
import so.rework.app.ui.utils.subscribe

// Wires the pane to the global event broker, so that calendar reloads, sync results and
// account or folder changes trigger the matching work. The members used here but declared
// elsewhere in the class are:
//   class RequestReload
//   val calendarViewSlot: Value<ChildSlot<*, CalendarViewComponent>>
//   private suspend fun accountChanged()
//   suspend fun initFolders()
class DefaultCalendarPaneComponent(
    componentContext: ComponentContext
) : CalendarPaneComponent,
    SearchComponent<SearchState.CalendarSearchState>,
    DefaultAppPaneComponent(componentContext) {

    internal val _calendarScreenType: MutableStateFlow<CalendarScreenType>
    private val _requestLoadEvents: MutableSharedFlow<RequestReload>
    internal val _onSyncEvents: MutableSharedFlow<Unit>
    private val searchRepository: CalendarSearchResultRepository
    private fun watchAppChange() {
        // ResyncEvent — reload events unless the search screen is shown
        subscribe<EventNotification.ResyncEvent>(
                coroutineScope,
                singleDispatcher,
            ) {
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
                    if (event.hasDeleted) {
                        searchRepository.deleteEvent(event.id)
                    } else {
                        event.updateEvent?.let { updated ->
                            searchRepository.updateEvent(updated)
                        }
                    }
                }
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

                _requestLoadEvents.emit(RequestReload(endDate = now, syncProvider = true))
            }

        // RefreshCalendarSettings — reload events
        subscribe<EventNotification.RefreshCalendarSettings>(
                coroutineScope,
                singleDispatcher,
            ) {
                Log.d("CalendarView", "RefreshCalendarSettings")
                val now = LocalDate.now()
                _requestLoadEvents.emit(RequestReload(endDate = now))
            }

        // SyncDone — reload events after a sync of the matching mailbox types
        subscribe<EventNotification.SyncDone>(
                coroutineScope,
                singleDispatcher,
            ) { status ->
                Log.d("CalendarView", "sync success , mailboxKey : ${status.mailboxKey}")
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
                if (status.mailboxType == 65 ||
                    status.mailboxType == 70
                ) {
                    val now = LocalDate.now()
                    _requestLoadEvents.emit(RequestReload(endDate = now))
                    Log.d("CalendarView", "SyncFailed - Reload triggered")
                }
            }

        // RefreshCalendarVisible — handled in a separate coroutine
        subscribe<EventNotification.RefreshCalendarVisible>(
                coroutineScope,
                singleDispatcher,
            ) {
                coroutineScope.launch(block = DefaultCalendarPaneComponentWatchAppChangeClosure7x1x1(this))
            }

        subscribe<EventNotification.SyncErrorNotification>(
                coroutineScope,
                singleDispatcher,
            ) { notification ->
                coroutineScope.launch(
                    block = DefaultCalendarPaneComponentWatchAppChangeClosure8x1x1(this, notification)
                )
            }

        // AccountChange / FolderListChange — reload the calendar folders
        subscribe<EventNotification.AccountChange>(
                coroutineScope,
                singleDispatcher,
            ) {
                accountChanged()
                initFolders()
                _onSyncEvents.emit(Unit)
            }

        subscribe<EventNotification.FolderListChange>(
                coroutineScope,
                singleDispatcher,
            ) {
                initFolders()
            }
    }
}

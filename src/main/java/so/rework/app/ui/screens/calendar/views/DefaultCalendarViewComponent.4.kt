package so.rework.app.ui.screens.calendar.views

import android.util.Log
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.EventDialogConfig
import so.rework.app.ui.screens.calendar.details.DefaultEventDetailsComponent
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction

interface CalendarViewComponent {

    // Main UI State
    val uiState: StateFlow<CalendarUiState>

    val dragTempEvents: StateFlow<List<List<Event>>>

    // Flow Request
    val onEventClickRequest: SharedFlow<EventId>

    val onEventDoubleClickRequest: SharedFlow<EventId>

    // Drag and Drop Events
    fun onDragStart(event: Event)

    fun onDropEvent(d: LocalDate, h: Int, m: Int)

    fun showEventDetail(event: Event)

    suspend fun canEventEditable(event: Event): Boolean

    fun showEventEditor(event: Event, action: RecurrenceModifyAction? = null)

    // Recurrence Menu State
    fun loadRecurrenceResponseMenus(event: Event): List<RecurrenceModifyAction>

    fun dismissEventDetail()

    fun dismissEventEditor()

    fun showEventDetailRequest(eventId: EventId)

    fun showEventEditRequest(eventId: EventId)
}

class DefaultCalendarViewComponent(
    componentContext: AppComponentContext,
    private val onEditEvent: (
        eventId: Long,
        start: Long,
        end: Long,
        action: RecurrenceModifyAction,
        onlineEvent: Boolean,
        allDay: Boolean
    ) -> Unit,
) : CalendarViewComponent, BaseComponent(componentContext) {

    override val extensions: MutableMap<String, Any> = mutableMapOf()

    internal val _dragTempEvents = MutableStateFlow<List<List<Event>>>(emptyList())
    override val dragTempEvents: StateFlow<List<List<Event>>>
        get() = _dragTempEvents

    // UI State 관리
    private var _uiState = MutableStateFlow(provideCalendarUiState())
    override val uiState: StateFlow<CalendarUiState>
        get() = _uiState

    private val _eventClickRequest = MutableSharedFlow<EventId>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val onEventClickRequest: SharedFlow<EventId>
        get() = _eventClickRequest

    private val _eventDoubleClickRequest = MutableSharedFlow<EventId>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val onEventDoubleClickRequest: SharedFlow<EventId>
        get() = _eventDoubleClickRequest

    internal val dialogNavigation = SlotNavigation<EventDialogConfig>()

    val dialog: Value<ChildSlot<*, *>> =
        childSlot(
            source = dialogNavigation,
            serializer = null,
            initialConfiguration = { null },
            childFactory = { configuration, componentContext -> configuration.child(componentContext) },
        )

    override fun showEventDetail(event: Event) {
        Log.d("onEventClicked", "event: $event")

        val child = dialog.value.child
        val dialogComponent = child?.instance as? DefaultEventDetailsComponent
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

    override fun loadRecurrenceResponseMenus(event: Event): List<RecurrenceModifyAction> {
        if (event.rrule.isNullOrEmpty()) return emptyList()

        val firstEvent = event.isFirstEventInSeries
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

    override fun dismissEventEditor() {
        coroutineScope.launch(Dispatchers.Main) {
            _dragTempEvents.emit(emptyList())
            dialogNavigation.dismiss()
            GlobalBroker.publish(
                EventNotification.RefreshEvent()
            )
        }
    }

    override fun showEventDetailRequest(eventId: EventId) {
        Log.d("showEventDetailRequest", "eventId: $eventId")
        coroutineScope.launch(Dispatchers.IO) {
            // 먼저 날짜를 이동
            checkAndSwitchToDate(eventId)
            _eventClickRequest.emit(eventId)
        }
    }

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
                showEventEditor(event)
            }
        }
    }
}

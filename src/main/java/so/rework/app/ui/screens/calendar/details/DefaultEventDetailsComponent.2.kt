package so.rework.app.ui.screens.calendar.details

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.event.ConferenceEntryPoint
import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.ReminderEntry

class DefaultEventDetailsComponent(
    componentContext: ComponentContext,
    override val eventId: Long,
    private val attachmentComponent: AttachmentActionComponent
) : BaseComponent(componentContext),
    EventDetailsComponent,
    AttachmentActionComponent by attachmentComponent {
    override var startMillis: Long = 0L
    override var endMillis: Long = 0L
    override var onlineEvent: Boolean = false
    override val eventDetailsModel: StateFlow<EventDetailsModel> = MutableStateFlow(EventDetailsModel())
    var calendarOwnerAccount: String = ""
    var numOfAttendees = 0
    var calendarOwnerAttendeeId = 0L
    lateinit var userExtendResponse: MeetingExtendResponse
    lateinit var originalExtendResponse: MeetingExtendResponse
    var attendingResponse = 0
    var deleteAction = false
    var whichEvents = 0

    var _canModifyEvent: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val canModifyEvent: StateFlow<Boolean> = _canModifyEvent
    var _canDeleteEvent: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val canDeleteEvent: StateFlow<Boolean> = _canDeleteEvent
    var _canDuplicateEvent: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val canDuplicateEvent: StateFlow<Boolean> = _canDuplicateEvent

    var _eventTitle: MutableStateFlow<String> = MutableStateFlow("")
    override val eventTitle: StateFlow<String> = _eventTitle

    val _eventColor: MutableStateFlow<Int> = MutableStateFlow(0)
    override val eventColor: StateFlow<Int> = _eventColor

    val _eventTime: MutableStateFlow<String> = MutableStateFlow("")
    override val eventTime: StateFlow<String> = _eventTime
    override val repeatString: StateFlow<String> = MutableStateFlow("")
    val _location: MutableStateFlow<String> = MutableStateFlow("")
    override val location: StateFlow<String> = _location
    val _conferenceEntryPoints: MutableStateFlow<List<ConferenceEntryPoint>> = MutableStateFlow(emptyList())
    override val conferenceEntryPoints: StateFlow<List<ConferenceEntryPoint>> = _conferenceEntryPoints

    val _note: MutableStateFlow<String> = MutableStateFlow("")
    override val note: StateFlow<String> = _note

    val _snippet: MutableStateFlow<String> = MutableStateFlow("")
    override val snippet: StateFlow<String> = _snippet
    val _privateEvent: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val privateEvent: StateFlow<Boolean> = _privateEvent
    val _availability: MutableStateFlow<Int> = MutableStateFlow(0)
    override val availability: StateFlow<Int> = _availability
    val _showAuthor: MutableStateFlow<NiAuthor?> = MutableStateFlow(null)
    override val showAuthor: StateFlow<NiAuthor?> = _showAuthor
    val _meetingResponseActions: MutableStateFlow<List<MeetingResponseAction>> = MutableStateFlow(emptyList())
    override val meetingResponseActions: StateFlow<List<MeetingResponseAction>> = _meetingResponseActions
    val _recurrenceActions: MutableStateFlow<List<RecurrenceModifyAction>> = MutableStateFlow(emptyList())
    override val recurrenceActions: StateFlow<List<RecurrenceModifyAction>> = _recurrenceActions
    var _currentCalendar: MutableStateFlow<CalendarEntity?> = MutableStateFlow(null)
    override val currentCalendar: StateFlow<CalendarEntity?> = _currentCalendar
    var _attendeeList: MutableStateFlow<List<Attendee>> = MutableStateFlow(emptyList())
    override val attendeeList: StateFlow<List<Attendee>> = _attendeeList
    var _reminders: MutableStateFlow<List<ReminderEntry>> = MutableStateFlow(emptyList())
    override val reminders: StateFlow<List<ReminderEntry>> = _reminders
    override val attachments: StateFlow<List<Attachment>> = MutableStateFlow(emptyList())

    var _responseStatus: MutableStateFlow<Int> = MutableStateFlow(0)
    override val responseStatus: StateFlow<Int> = _responseStatus
    var _responseVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val responseVisible: StateFlow<Boolean> = _responseVisible
    var tentativeUserSetResponse = -1
    lateinit var tentativeUserSetExtendResponse: MeetingExtendResponse
    var attendeeResponseFromIntent = -1
    var originalAttendeeResponse = -1
    var userSetResponse = -1

    private val dialogNavigation = SlotNavigation<EventDetailDialogConfig>()
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true
    ) { config, childContext -> createDialog(config, childContext) }

    // Cancelling goes through the delete path with the cancel flag set.
    private suspend fun processCancelMeeting(
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String
    ) {
        processDeleteEvent(recurrenceModifyAction, comment, true)
    }

    override fun showAttendeesViewer() {
        dialogNavigation.activate(
            EventDetailDialogConfig.AttendeeViewerConfig(attendeeList.value)
        )
    }

}

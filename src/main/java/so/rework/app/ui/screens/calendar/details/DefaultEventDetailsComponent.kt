package so.rework.app.ui.screens.calendar.details

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.schema.LocationPackedString
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.event.ConferenceEntryPoint
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.time.ZoneId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.ReminderEntry
import so.rework.app.ui.windows.AppRouter

class DefaultEventDetailsComponent(
    componentContext: ComponentContext,
    private val attachmentComponent: AttachmentActionComponent,
    engine: WebViewEngine,
    title: String,
    private val eventId: Long,
    private var startMillis: Long,
    private var endMillis: Long,
    private var onlineEvent: Boolean,
    private val appRouter: AppRouter,
    private val onEditEvent: (id: Long, start: Long, end: Long, recurrenceAction: RecurrenceModifyAction?, online: Boolean, editAll: Boolean) -> Unit,
    internal val closeDialog: () -> Unit,
    internal val requestFolderSync : (account: Account, mailboxId: Long) -> Unit,
) : BaseComponent(componentContext), EventDetailsComponent, AttachmentActionComponent {

    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val calendarRepository: CalendarRepository = ServiceLocator.calendarRepository
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider
    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val attachmentRepository: AttachmentRepository = ServiceLocator.attachmentRepository
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository
    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))

    private var _windowTitle = MutableStateFlow(title)
    private val _eventDetailsModel = MutableStateFlow<EventDetailsModel?>(null)
    override val eventDetailsModel: StateFlow<EventDetailsModel?> = _eventDetailsModel.asStateFlow()

    private var calendarOwnerAccount: String = ""
    private var numOfAttendees = 0
    private var calendarOwnerAttendeeId: Long = ATTENDEE_ID_NONE
    private var userExtendResponse = MeetingExtendResponse()
    private var originalExtendResponse = MeetingExtendResponse()
    private var attendingResponse = 0
    private var deleteAction = false
    private var whichEvents = -1

    private var _canModifyEvent = MutableStateFlow(true)
    override val canModifyEvent: StateFlow<Boolean> = _canModifyEvent.asStateFlow()
    private var _canDeleteEvent = MutableStateFlow(true)
    override val canDeleteEvent: StateFlow<Boolean> = _canDeleteEvent.asStateFlow()
    private var _canDuplicateEvent = MutableStateFlow(true)
    override val canDuplicateEvent: StateFlow<Boolean> = _canDuplicateEvent.asStateFlow()
    private var _eventTitle = MutableStateFlow("")
    override val eventTitle: StateFlow<String> = _eventTitle.asStateFlow()
    private val _eventColor = MutableStateFlow(0)
    override val eventColor: StateFlow<Int> = _eventColor.asStateFlow()
    private val _eventTime = MutableStateFlow("")
    override val eventTime: StateFlow<String> = _eventTime.asStateFlow()
    private val _repeatString = MutableStateFlow<String?>(null)
    override val repeatString: StateFlow<String?> = _repeatString.asStateFlow()
    private val _location = MutableStateFlow<String?>(null)
    override val location: StateFlow<String?> = _location.asStateFlow()
    private val _conferenceEntryPoints = MutableStateFlow<List<ConferenceEntryPoint>>(emptyList())
    override val conferenceEntryPoints: StateFlow<List<ConferenceEntryPoint>> = _conferenceEntryPoints.asStateFlow()
    private val _note = MutableStateFlow<String?>(null)
    override val note: StateFlow<String?> = _note.asStateFlow()
    private val _snippet = MutableStateFlow("")
    override val snippet: StateFlow<String> = _snippet.asStateFlow()
    private val _privateEvent = MutableStateFlow(false)
    override val privateEvent: StateFlow<Boolean> = _privateEvent.asStateFlow()
    private val _availability = MutableStateFlow(0)
    override val availability: StateFlow<Int> = _availability.asStateFlow()
    private val _showAuthor = MutableStateFlow<NiAuthor?>(null)
    override val showAuthor: StateFlow<NiAuthor?> = _showAuthor.asStateFlow()
    private val _meetingResponseActions = MutableStateFlow<List<MeetingResponseAction>>(emptyList())
    override val meetingResponseActions: StateFlow<List<MeetingResponseAction>> = _meetingResponseActions.asStateFlow()
    private val _recurrenceActions = MutableStateFlow<List<RecurrenceModifyAction>?>(null)
    override val recurrenceActions: StateFlow<List<RecurrenceModifyAction>?> = _recurrenceActions.asStateFlow()
    private var _currentCalendar = MutableStateFlow<CalendarEntity?>(null)
    override val currentCalendar: StateFlow<CalendarEntity?> = _currentCalendar.asStateFlow()
    private var _attendeeList = MutableStateFlow<List<Attendee>>(emptyList())
    override val attendeeList: StateFlow<List<Attendee>> = _attendeeList.asStateFlow()
    private var _reminders = MutableStateFlow<List<ReminderEntry>?>(null)
    override val reminders: StateFlow<List<ReminderEntry>?> = _reminders.asStateFlow()
    private val _attachments = MutableStateFlow<List<Attachment>?>(null)
    override val attachments: StateFlow<List<Attachment>?> = _attachments.asStateFlow()
    private var _responseStatus = MutableStateFlow<Int?>(null)
    override val responseStatus: StateFlow<Int?> = _responseStatus.asStateFlow()
    private var _responseVisible = MutableStateFlow(false)
    override val responseVisible: StateFlow<Boolean> = _responseVisible.asStateFlow()

    internal var eventModel: EventDetailsModel? = null


    private var organizer: Attendee? = null
    private val packedString = LocationPackedString()
    private var calendarAccount: AccountEntity? = null

    private var tentativeUserSetResponse = 0


    private var tentativeUserSetExtendResponse = MeetingExtendResponse()
    private var attendeeResponseFromIntent = 0


    private var originalAttendeeResponse = 0
    private var userSetResponse = 0
    internal val dialogNavigation = SlotNavigation<EventDetailDialogConfig>()
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
    ) { config, childContext  ->
        when (config) {
            is EventDetailDialogConfig.ReminderDialog -> ReminderDialogComponent(
                componentContext = childContext,
            ) { deleteKeys ->
                dismissDialog()
            }

            is EventDetailDialogConfig.MeetingRespondDatePicker -> DatePickerDialogComponent(
                componentContext = childContext,
                initialStartDate = startDate,
                initialEndDate = startDate,
                onDateSelected = {
                    dismissDialog()
                    if (it != null) {
                        extendsAction(MeetingRespondType.ProposeNewTime, it.first, it.first)
                    }
                },
                allDayCallback = {}
            )

            is EventDetailDialogConfig.MeetingRespondTimePicker -> TimePickerDialogComponent(
                componentContext = childContext,
                initialStartTime = startTime,
                initialEndTime = endTime,
                onTimeSelected = { newName: TimeZoneName, newStartMillis: Long, newEndMillis: Long ->
                    dismissDialog()
                    val name = TimeZone.of(newName.value)
                    val start = Instant.fromEpochMilliseconds(newStartMillis).toLocalDateTime(name)
                    val end = Instant.fromEpochMilliseconds(newEndMillis).toLocalDateTime(name)
                    extendsAction(MeetingRespondType.ProposeNewTime, start = start, end = end)
                }
            )

            is EventDetailDialogConfig.MeetingRespondTextDialog -> MeetingRespondDialogComponent(
                type = config.type,
                componentContext = childContext,
                engine = engine,
                onCloseDialog = { dismissDialog() })

            EventDetailDialogConfig.None -> error("Unsupported dialog config: $config")
            is EventDetailDialogConfig.AttendeeDetail -> error("Unsupported dialog config: $config")
            EventDetailDialogConfig.DatePicker -> error("Unsupported dialog config: $config")
        }
    }

    private val _forceDelete = MutableStateFlow(false)
    override val forceDelete: StateFlow<Boolean> = _forceDelete.asStateFlow()
    override val windowTitle: StateFlow<String> = _windowTitle.asStateFlow()

    override val appStateManager: AppStateManager = ServiceLocator.appStateManager

    init {
        watchAppChange()
        coroutineScope.launch(Dispatchers.IO) {
            loadEventDetails()
        }

        with(coroutineScope) {
            launch {
                appStateManager.timeFormat.collect(DefaultEventDetailsComponentClosure2x1x1(this@DefaultEventDetailsComponent))
            }
        }
    }

    override suspend fun onEventAttachmentOpen(attachment: Attachment, eventId: Long, userAction: Boolean): Boolean? {
        return attachmentComponent.onEventAttachmentOpen(attachment, eventId, userAction)
    }

    override suspend fun onEventAttachmentDownload(attachment: Attachment, eventId: Long)  {
        return attachmentComponent.onEventAttachmentDownload(attachment, eventId)
    }

    companion object {
        private const val TAG: String = "EventDetailsComponent"

        val utcZoneId: ZoneId = ZoneId.of("UTC")

        const val UPDATE_SINGLE = 0

        const val UPDATE_ALL = 1

        const val ATTENDEE_ID_NONE = -1L
    }
}

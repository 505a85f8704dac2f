/*
 * Backs an event-details view: it loads one calendar event with its calendar, attendees, reminders
 * and attachments on the IO dispatcher, pushes each piece into its own StateFlow for the UI, and
 * keeps the assembled EventDetailsModel in eventModel. Edit, duplicate, delete or cancel, link,
 * attachment and meeting-response actions all go through this component. Dialogs are driven by one
 * SlotNavigation slot, whose configs createDialog turns into child components. A meeting response
 * runs through responseInvite, responseActionInternal and saveResponseAction, which writes the
 * attendee status, broadcasts a refresh, requests a folder sync and closes the view. loadEvent
 * must run first, because loadAttendees sets the shared attendee fields (numOfAttendees,
 * organizer, calendarOwnerAttendeeId, originalAttendeeResponse) that the delete choice, the
 * response visibility check and the save step all read.
 */
package so.rework.app.ui.screens.calendar.details

import androidx.compose.ui.graphics.Color

import android.util.Patterns

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel_event_dialog_message
import app.rendavan.desktop.desktop.generated.resources.cancel_event_dialog_title
import app.rendavan.desktop.desktop.generated.resources.delete_all_events_in_series
import app.rendavan.desktop.desktop.generated.resources.delete_event
import app.rendavan.desktop.desktop.generated.resources.delete_this_and_future_events_in_series
import app.rendavan.desktop.desktop.generated.resources.delete_this_event_title
import app.rendavan.desktop.desktop.generated.resources.exclamation_circle
import app.rendavan.desktop.desktop.generated.resources.no_title_label
import app.rendavan.desktop.desktop.generated.resources.saving_event
import app.rendavan.desktop.webview.WebViewEngine

import cafe.adriel.broker.GlobalBroker

import com.android.eascalendarcommon.EventRecurrence
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.ViewEventsEntity
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import com.ninefolders.hd3.domain.entity.schema.LocationPackedString
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.calendar.MapService
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.event.ConferenceEntryPoint
import com.ninefolders.hd3.domain.model.event.ConferenceItem
import com.ninefolders.hd3.domain.model.event.ExtendEventData
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository

import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.EventDeleteProcessor
import so.rework.app.ui.screens.calendar.details.section.note.DefaultEventNoteViewComponent
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.ReminderEntry
import so.rework.app.ui.screens.calendar.editor.getRepeatString
import so.rework.app.ui.screens.calendar.editor.toAttendee
import so.rework.app.ui.screens.calendar.meetingResponse.CancelEventComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultCancelEventComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultEditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultProposeNewTimeComponent
import so.rework.app.ui.screens.calendar.meetingResponse.EditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.ProposeNewTimeComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * The class implements AttachmentActionComponent by delegating to the passed instance, and also
 * keeps that same instance for direct calls. startMillis and endMillis are vars because loadEvent
 * replaces them when they arrive at or below NOT_SET. onEditEvent receives the event id, the
 * instance times, a recurrence action, the online flag and an edit-all flag.
 */
class DefaultEventDetailsComponent(
    componentContext: ComponentContext,
    attachmentActionComponent: AttachmentActionComponent,
    private val engine: WebViewEngine,
    title: String,
    override val eventId: Long,
    override var startMillis: Long,
    override var endMillis: Long,
    override var onlineEvent: Boolean,
    private val appRouter: AppRouter,
    private val onEditEvent: (id: Long, start: Long, end: Long, recurrenceAction: RecurrenceModifyAction?, online: Boolean, editAll: Boolean) -> Unit,
    internal val closeDialog: () -> Unit,
    internal val requestFolderSync : (account: Account, mailboxId: Long) -> Unit,
) : BaseComponent(componentContext), EventDetailsComponent, AttachmentActionComponent by attachmentActionComponent {

    /**
     * Same object the class delegates to; held by name so the class can call setAccountId on it
     * and forward attachment opens.
     */
    private val attachmentComponent: AttachmentActionComponent = attachmentActionComponent
    /**
     * Dependencies come from ServiceLocator at construction instead of constructor parameters.
     */
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider
    internal val accountRepository: AccountRepository = ServiceLocator.accountRepository
    private val attachmentRepository: AttachmentRepository = ServiceLocator.attachmentRepository
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository
    /**
     * Built per component; URLs are opened through the system open-path use case.
     */
    private val openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))
    private val appStateManager: AppStateManager = ServiceLocator.appStateManager

    /**
     * Seeded from the constructor title; nothing in this class changes it afterwards.
     */
    private var _windowTitle = MutableStateFlow(title)
    /**
     * Stays null until the first load succeeds; a failed load leaves it null and closes the view.
     */
    private val _eventDetailsModel = MutableStateFlow<EventDetailsModel?>(null)
    override val eventDetailsModel: StateFlow<EventDetailsModel?> = _eventDetailsModel.asStateFlow()

    /**
     * Filled in loadEvent from the calendar owner, then the account email, else empty;
     * loadAttendees uses it to find the user's own attendee row, and saveResponse uses it to write
     * that row's status.
     */
    private var calendarOwnerAccount: String = ""
    /**
     * Counts every attendee row, the organizer row included; it is reset to 0 at the start of each
     * loadAttendees.
     */
    private var numOfAttendees = 0
    /**
     * Id of the first attendee row whose email matches calendarOwnerAccount; ATTENDEE_ID_NONE
     * makes updateResponse hide the response controls.
     */
    private var calendarOwnerAttendeeId: Long = ATTENDEE_ID_NONE
    /**
     * Pending extended response built by responseActionInternal; it is changed in place through
     * set, never reassigned.
     */
    private var userExtendResponse = MeetingExtendResponse()
    /**
     * Last extended response saved by this component; saveResponse compares the pending one
     * against it to skip unchanged saves.
     */
    private var originalExtendResponse = MeetingExtendResponse()
    /**
     * Status code (1, 2 or 4) about to be saved; 0 means no choice yet, and saveResponse then
     * writes nothing.
     */
    private var attendingResponse = 0
    /**
     * True when the last response type was Delete.
     */
    private var deleteAction = false
    /**
     * MODIFY_SINGLE_EVENT or MODIFY_ALL_EVENTS after a response is chosen; -1 before any.
     */
    private var whichEvents = -1

    /**
     * Permission flags start as true and are replaced by loadEvent once the calendar access level
     * is known.
     */
    private var _canModifyEvent = MutableStateFlow(true)
    override val canModifyEvent: StateFlow<Boolean> = _canModifyEvent.asStateFlow()
    private var _canDeleteEvent = MutableStateFlow(true)
    override val canDeleteEvent: StateFlow<Boolean> = _canDeleteEvent.asStateFlow()
    private var _canDuplicateEvent = MutableStateFlow(true)
    override val canDuplicateEvent: StateFlow<Boolean> = _canDuplicateEvent.asStateFlow()
    private var _eventTitle = MutableStateFlow<String?>("")
    override val eventTitle: StateFlow<String?> = _eventTitle.asStateFlow()
    /**
     * Replaced in loadEvent by the event color, else the calendar color, else -1.
     */
    private val _eventColor = MutableStateFlow<Int?>(0)
    override val eventColor: StateFlow<Int?> = _eventColor.asStateFlow()
    private val _eventTime = MutableStateFlow("")
    override val eventTime: StateFlow<String> = _eventTime.asStateFlow()
    private val _repeatString = MutableStateFlow("")
    override val repeatString: StateFlow<String> = _repeatString.asStateFlow()
    private val _location = MutableStateFlow("")
    override val location: StateFlow<String> = _location.asStateFlow()
    private val _conferenceEntryPoints = MutableStateFlow<List<ConferenceEntryPoint>>(emptyList())
    override val conferenceEntryPoints: StateFlow<List<ConferenceEntryPoint>> = _conferenceEntryPoints.asStateFlow()
    private val _note = MutableStateFlow("")
    override val note: StateFlow<String> = _note.asStateFlow()
    /**
     * Holds the first 200 characters of the note.
     */
    private val _snippet = MutableStateFlow("")
    override val snippet: StateFlow<String> = _snippet.asStateFlow()
    private val _privateEvent = MutableStateFlow(false)
    override val privateEvent: StateFlow<Boolean> = _privateEvent.asStateFlow()
    /**
     * Starts from the event's stored value; choosing Accept or Tentative overwrites it with the
     * matching show-as value.
     */
    private val _availability = MutableStateFlow(0)
    override val availability: StateFlow<Int> = _availability.asStateFlow()
    /**
     * Only replaced when the extended data carries an author whose email differs from the
     * account's.
     */
    private val _showAuthor = MutableStateFlow(NiAuthor())
    override val showAuthor: StateFlow<NiAuthor> = _showAuthor.asStateFlow()
    private val _meetingResponseActions = MutableStateFlow<List<MeetingResponseAction>>(emptyList())
    override val meetingResponseActions: StateFlow<List<MeetingResponseAction>> = _meetingResponseActions.asStateFlow()
    private val _recurrenceActions = MutableStateFlow<List<RecurrenceModifyAction>>(emptyList())
    override val recurrenceActions: StateFlow<List<RecurrenceModifyAction>> = _recurrenceActions.asStateFlow()
    private var _currentCalendar = MutableStateFlow<CalendarEntity?>(null)
    override val currentCalendar: StateFlow<CalendarEntity?> = _currentCalendar.asStateFlow()
    private var _attendeeList = MutableStateFlow<List<Attendee>>(emptyList())
    override val attendeeList: StateFlow<List<Attendee>> = _attendeeList.asStateFlow()
    private var _reminders = MutableStateFlow<List<ReminderEntry>>(emptyList())
    override val reminders: StateFlow<List<ReminderEntry>> = _reminders.asStateFlow()
    private val _attachments = MutableStateFlow<List<Attachment>>(emptyList())
    override val attachments: StateFlow<List<Attachment>> = _attachments.asStateFlow()
    /**
     * Null until updateResponse picks which response to show.
     */
    private var _responseStatus = MutableStateFlow<Int?>(null)
    override val responseStatus: StateFlow<Int?> = _responseStatus.asStateFlow()
    private var _responseVisible = MutableStateFlow(false)
    override val responseVisible: StateFlow<Boolean> = _responseVisible.asStateFlow()

    /**
     * Internal copy of the loaded model; the getters below fall back to fixed defaults while it is
     * null.
     */
    internal var eventModel: EventDetailsModel? = null

    /**
     * Set by loadAttendees from the row matching the organizer email or relationship 2;
     * isOneAttendeeIsAOrganizer reads it.
     */
    private var organizer: Attendee? = null
    /**
     * One parser reused for every load; setEventLocation assigns the raw value and then reads
     * displayName.
     */
    private val packedString = LocationPackedString()
    /**
     * Set only when the calendar has an account key; showNoteViewer does nothing without it.
     */
    private var calendarAccount: AccountEntity? = null

    /**
     * updateResponse picks the shown response in this order: tentativeUserSetResponse,
     * userSetResponse, attendeeResponseFromIntent, originalAttendeeResponse; a value of 0 means
     * unset.
     */
    private var tentativeUserSetResponse = 0
    private var tentativeUserSetExtendResponse = MeetingExtendResponse()
    private var attendeeResponseFromIntent = 0
    /**
     * Owner's stored status read by loadAttendees; set to the new status after a successful save,
     * so resending the same choice becomes a no-op.
     */
    private var originalAttendeeResponse = 0
    private var userSetResponse = 0

    /**
     * The slot holds at most one dialog; activating a new config replaces the current one.
     */
    internal val dialogNavigation = SlotNavigation<EventDetailDialogConfig>()
    /**
     * A null serializer means the slot's configuration is not saved across recreation;
     * handleBackButton lets back dismiss the open dialog.
     */
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
    ) { config, childContext -> createDialog(engine, config, childContext) }

    /**
     * Changed only through setForceDelete.
     */
    private val _forceDelete = MutableStateFlow(false)
    override val forceDelete: StateFlow<Boolean> = _forceDelete.asStateFlow()
    override val windowTitle: StateFlow<String> = _windowTitle.asStateFlow()

    /**
     * The notification subscriptions are registered first, then the initial load starts on IO; the
     * time-format collection runs in a separate coroutine, so nothing orders it against the load.
     */
    init {
        watchAppChange()
        coroutineScope.launch(Dispatchers.IO) {
            loadEventDetails()
        }

        with(coroutineScope) {
            launch {
                // Collects the app-wide time format for as long as the component's scope lives.
                appStateManager.timeFormat.collect(DefaultEventDetailsComponentClosure2x1x1(this@DefaultEventDetailsComponent))
            }
        }
    }

    /**
     * Explicit forward to the same instance used by the class delegation.
     */
    override suspend fun onEventAttachmentOpen(attachment: Attachment, eventId: Long, userAction: Boolean): Boolean {
        return attachmentComponent.onEventAttachmentOpen(attachment, eventId, userAction)
    }

    override suspend fun onEventAttachmentDownload(attachment: Attachment, eventId: Long)  {
        return attachmentComponent.onEventAttachmentDownload(attachment, eventId)
    }

    // Dialogs

    // Builds the child component shown for the given event detail dialog configuration.
    private fun createDialog(
        webViewEngine: WebViewEngine,
        config: EventDetailDialogConfig,
        componentContext: ComponentContext,
    ): DialogComponent {
        // The when is exhaustive over the dialog configs; each child gets its own childContext,
        // and its close or action callbacks lead back into dismissDialog or the on…Selected
        // handlers below.
        return when (config) {
            is EventDetailDialogConfig.AttendeeViewerConfig -> {
                // The attendee list is the snapshot taken when showAttendeesViewer activated the
                // slot.
                DefaultEventAttendeesViewComponent(
                    componentContext = componentContext,
                    attendees = config.attendees,
                    onClosed = { dismissDialog() }
                )
            }

            is EventDetailDialogConfig.NoteViewerConfig -> {
                // A web action component and an attachment component are built fresh for each note
                // dialog, both scoped to the config's account id and the NoteViewer screen type.
                val actionComponent = DefaultWebActionComponent(
                    appRouter = appRouter,
                    screenType = ScreenType(AppWindowClass.NoteViewer),
                    accountId = config.accountId
                )

                DefaultEventNoteViewComponent(
                    componentContext = componentContext,
                    engine = webViewEngine,
                    attachmentComponent = DefaultAttachmentActionComponent(
                        accountId = config.accountId,
                        appRouter = appRouter,
                        screenType = ScreenType(AppWindowClass.NoteViewer),
                    ),
                    webActionComponent = actionComponent,
                    eventNote = config.note,
                    dismiss = { dismissDialog() }
                )
            }

            is EventDetailDialogConfig.EditTheResponseConfig -> DefaultEditTheResponseComponent(
                componentContext = componentContext,
                isOrganizer = isOrganizer,
                meetingResponseValue = config.meetingResponseValue,
                editTheResponseActionHandler = ::onEditResponseSelected,
            )

            is EventDetailDialogConfig.ProposeNewTimeConfig -> DefaultProposeNewTimeComponent(
                componentContext = componentContext,
                startTime = config.startTime,
                endTime = config.endTime,
                meetingResponseValue = config.meetingResponseValue,
                proposeNewTimeActionHandler = ::onProposeNewTimeSelected,
            )

            is EventDetailDialogConfig.CancelEventConfig -> DefaultCancelEventComponent(
                componentContext = componentContext,
                meetingResponseValue = config.meetingResponseValue,
                cancelEventActionHandler = ::onCancelEventSelected,
            )
        }
    }

    /**
     * Dismisses on the main dispatcher so child callbacks can call this from any thread.
     */
    private fun dismissDialog() {
        coroutineScope.launch(Dispatchers.Main) { dialogNavigation.dismiss() }
    }

    /**
     * Passes the attendee list as it stands now; later reloads do not update the open viewer.
     */
    override fun showAttendeesViewer() {
        dialogNavigation.activate(
            EventDetailDialogConfig.AttendeeViewerConfig(attendeeList.value)
        )
    }

    /**
     * Does nothing silently when no account is loaded or the note is empty.
     */
    override fun showNoteViewer() {
        val account = calendarAccount ?: return
        val note = note.value
        if (note.isNotEmpty()) {
            dialogNavigation.activate(EventDetailDialogConfig.NoteViewerConfig(note, account.id))
        }
    }

    /**
     * Only SendComment and NewTimePropose open a dialog; any other action, or a call before the
     * model is loaded, leaves the slot unchanged. A time proposal is pre-filled with the event's
     * loaded start and end.
     */
    override fun showMeetingResponseDialog(meetingResponseValue: MeetingResponseValue) {
        val eventModel = eventModel ?: return

        val nextDialogConfig = when (meetingResponseValue.responseAction) {
            MeetingResponseAction.SendComment -> {
                EventDetailDialogConfig.EditTheResponseConfig(meetingResponseValue)
            }

            MeetingResponseAction.NewTimePropose -> {
                EventDetailDialogConfig.ProposeNewTimeConfig(
                    startTime = eventModel.startDateTime,
                    endTime = eventModel.endDateTime,
                    meetingResponseValue = meetingResponseValue
                )
            }

            else -> null
        }

        if (nextDialogConfig != null) {
            dialogNavigation.activate(nextDialogConfig)
        }
    }

    /**
     * The RecurrenceModifyAction passed in as meetingResponseValue is carried into the cancel
     * dialog, which hands it back on confirmation.
     */
    override fun showCancelEventDialog(meetingResponseValue: RecurrenceModifyAction) {
        dialogNavigation.activate(EventDetailDialogConfig.CancelEventConfig(meetingResponseValue))
    }

    /**
     * Each dialog handler dismisses the slot on Main first; only the Send action then switches to
     * IO to record the response, so the dialog closes before the provider write.
     */
    private fun onEditResponseSelected(action: EditTheResponseComponent.Action) {
        coroutineScope.launch(Dispatchers.Main) {
            dialogNavigation.dismiss()
            when (action) {
                is EditTheResponseComponent.Action.Send -> withContext(Dispatchers.IO) {
                    responseInvite(action.meetingResponseValue, action.comment)
                }
                EditTheResponseComponent.Action.Dismiss -> Unit
            }
        }
    }

    /**
     * The proposed start and end times travel to responseInvite with the comment.
     */
    private fun onProposeNewTimeSelected(action: ProposeNewTimeComponent.Action) {
        coroutineScope.launch(Dispatchers.Main) {
            dialogNavigation.dismiss()
            when (action) {
                is ProposeNewTimeComponent.Action.Propose -> withContext(Dispatchers.IO) {
                    responseInvite(action.meetingResponseValue, action.comment, action.startTime, action.endTime)
                }
                ProposeNewTimeComponent.Action.Dismiss -> Unit
            }
        }
    }

    /**
     * CancelEvent goes through processCancelMeeting, which does its own IO switch; any other
     * action only closes the dialog.
     */
    private fun onCancelEventSelected(action: CancelEventComponent.Action) {
        coroutineScope.launch(Dispatchers.Main) {
            dialogNavigation.dismiss()
            when (action) {
                is CancelEventComponent.Action.CancelEvent -> processCancelMeeting(action.recurrenceModifyAction, action.comment)
                else -> Unit
            }
        }
    }

    // Event properties

    fun getEventTimeZone(): String {
        // Falls back to the system zone id before loading; responseActionInternal stores this zone
        // in the extended response.
        return eventModel?.timeZone ?: ZoneId.systemDefault().id
    }

    /**
     * Before loading, the current local time stands in for the start.
     */
    override val startTime: LocalDateTime
        get() = eventModel?.startDateTime ?: LocalDateTime.now()

    override val isAllDay: Boolean
        get() = eventModel?.isAllDay ?: false

    override val isRepeating: Boolean
        get() = eventModel?.isRepeating ?: false

    /**
     * Defaults to true (no proposals) before loading, unlike the other flags here, which default
     * to false.
     */
    override fun disallowNewTimeProposal(): Boolean {
        return eventModel?.disallowNewTimeProposal ?: true
    }

    override val isOrganizer: Boolean
        get() = eventModel?.isOrganizer ?: false

    override fun responseRequested(): Boolean {
        return eventModel?.responseRequested ?: false
    }

    /**
     * True only for an organizer with attendee rows on a modifiable event and numOfAttendees above
     * 0; onDelete uses it to choose between canceling and deleting. For example, an organizer on a
     * writable calendar with three attendee rows gets the cancel path; the same event with no
     * attendee rows is simply deleted.
     */
    private val isOrganizerEvent: Boolean
        get() = eventModel?.let { it.isOrganizer && it.hasAttendeeData && it.canModifyEvent && numOfAttendees > 0 } ?: false

    /**
     * The emit runs in a launched coroutine, so the new value shows up after this call returns.
     */
    override fun setForceDelete(value: Boolean) {
        coroutineScope.launch {
            _forceDelete.emit(value)
        }
    }

    // Actions

    override fun onDuplicate() {
        // Duplicating always edits the whole series as a non-online copy, whatever the current
        // onlineEvent flag is.
        onEditEvent(eventId, startMillis, endMillis, RecurrenceModifyAction.AllSeries, false, true)
    }

    /**
     * Sends a response with no comment on the IO dispatcher.
     */
    override fun meetingResponseSendNow(responseValue: MeetingResponseValue) {
        coroutineScope.launch(Dispatchers.IO) {
            responseInvite(responseValue, null)
        }
    }

    override fun onEdit(recurrenceModifyAction: RecurrenceModifyAction) {
        // Editing keeps the current online flag and passes editAll as false.
        onEditEvent(eventId, startMillis, endMillis, recurrenceModifyAction, onlineEvent, false)
    }

    /**
     * Does nothing before the model loads. For a non-organizer event the message is chosen in
     * order: an exception instance (originalSyncId set) with AllSeries, or a repeating event with
     * AllSeries, gets the all-series text; a repeating event with ThisAndAllFollowing gets the
     * this-and-future text; anything else gets the single-event text.
     */
    override fun onDelete(recurrenceModifyAction: RecurrenceModifyAction) {
        val model = eventModel ?: return

        coroutineScope.launch {
            val hasOriginalSyncId = model.originalSyncId != null
            val info = if (isOrganizerEvent) {
                DialogInfo(
                    title = StringValue(Res.string.cancel_event_dialog_title),
                    message = StringValue(Res.string.cancel_event_dialog_message),
                    icon = DrawableValue(Res.drawable.exclamation_circle, tint = Color(0xFFFD4C45)),
                )
            } else {
                val message = when {
                    hasOriginalSyncId && recurrenceModifyAction == RecurrenceModifyAction.AllSeries ->
                        StringValue(Res.string.delete_all_events_in_series)

                    model.rrule != null && recurrenceModifyAction == RecurrenceModifyAction.AllSeries ->
                        StringValue(Res.string.delete_all_events_in_series)

                    model.rrule != null && recurrenceModifyAction == RecurrenceModifyAction.ThisAndAllFollowing ->
                        StringValue(Res.string.delete_this_and_future_events_in_series)

                    else -> StringValue(Res.string.delete_this_event_title)
                }

                DialogInfo(
                    title = StringValue(Res.string.delete_event),
                    message = message,
                    icon = DrawableValue(Res.drawable.exclamation_circle, tint = Color(0xFFFD4C45)),
                )
            }

            // Suspends until the user answers; only Ok continues.
            when (showUserActionDialogAndWait(info)) {
                DialogUserAction.Ok -> {
                    // isOrganizerEvent is read again after the wait, so a reload that happens
                    // while the dialog is open is taken into account.
                    if (isOrganizerEvent) {
                        // When the calendar capabilities allow a comment on a canceled event, the
                        // cancel dialog collects one; otherwise the cancel goes ahead with no
                        // comment.
                        if (ExchangeCalendarContract.isSupportCanceledEventComment(model.calendarCapabilities)) {
                            showCancelEventDialog(recurrenceModifyAction)
                        } else {
                            processCancelMeeting(recurrenceModifyAction, null)
                        }
                    } else {
                        // Non-organizers delete with the cancel flag off.
                        processDeleteEvent(recurrenceModifyAction, null, false)
                    }
                }

                else -> Unit
            }
        }
    }

    // Cancelling goes through the delete path with the cancel flag set.
    private suspend fun processCancelMeeting(
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?
    ) {
        processDeleteEvent(recurrenceModifyAction, comment, true)
    }

    private suspend fun processDeleteEvent(
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?,
        isCancel: Boolean,
    ) {
        // A new processor per call takes the current startMillis and endMillis, which loadEvent
        // may have filled in, and a listener tied to this component; the work runs on IO.
        withContext(Dispatchers.IO) {
            EventDeleteProcessor(
                eventId = eventId,
                startMillis = startMillis,
                endMillis = endMillis,
                listener = EventDeleteListenerImpl(this@DefaultEventDetailsComponent)
            ).delete(
                recurrenceModifyAction,
                comment,
                isCancel,
                onlineEvent,
            )
        }
    }

    /**
     * Closing and dismissing both go through the closeDialog callback supplied by the owner.
     */
    override fun onClose() {
        closeDialog()
    }

    override fun onDismissClicked() {
        closeDialog()
    }

    // Links

    override fun isValidWebLink(url: String): Boolean {
        // matches() needs the whole string to fit the Android WEB_URL pattern, so text around a
        // link makes it fail.
        return Patterns.WEB_URL.matcher(url).matches()
    }

    override fun isVideoCallLink(url: String): Boolean {
        // A plain substring test with no URL parsing, so any string containing either fragment
        // counts.
        return url.contains("meet.google.com") || url.contains(".zoom.us")
    }

    /**
     * An empty location returns early. A string that is a whole web link opens directly; anything
     * else is URL-encoded as UTF-8 (for example "Room 5" becomes "Room+5") and appended to the
     * search base of the map service chosen in preferences.
     */
    override fun openLocationInBrowser() {
        val location = location.value.ifEmpty { return }
        if (isValidWebLink(location)) {
            openUrlInBrowserUseCase(location)
        } else {
            val encoded = URLEncoder.encode(location, "UTF-8")
            val baseUrl = when (preferenceRepository.calendarMapService) {
                MapService.Google -> "https://www.google.com/maps/search/?api=1&query="
                MapService.Naver -> "https://map.naver.com/p/search/"
                MapService.Kakao -> "https://map.kakao.com/?q="
            }
            openUrlInBrowserUseCase(baseUrl + encoded)
        }
    }

    override fun openConferenceInBrowser(url: String) {
        openUrlInBrowserUseCase(url)
    }

    /**
     * Marks the clicked item with uiState 2 while the open runs, then puts the original object
     * back, matched by id. If the attachment is no longer in the list (equality lookup), nothing
     * happens.
     */
    override fun openAttachment(attachment: Attachment) {
        val list = attachments.value.toMutableList()
        val index = list.indexOf(attachment)
        if (index < 0) return
        list[index] = attachment.copy(uiState = 2)
        _attachments.value = list
        coroutineScope.launch {
            attachmentComponent.onEventAttachmentOpen(attachment, eventId, true)
            _attachments.value = _attachments.value.map { if (it.id == attachment.id) attachment else it }
        }
    }

    // Loading

    private fun watchAppChange() {
        // An exception-type refresh closes the view only when it names this event; any other
        // refresh reloads this event whatever its id. Handlers run on singleDispatcher within the
        // component's scope.
        subscribe<EventNotification.RefreshEvent>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = {
                if (it.isException()) {
                    if (it.id == eventId) {
                        onClose()
                    }
                } else {
                    loadEventDetails()
                }
            }
        )

        // Reloads attachments only for notifications about this event; if none are found, an empty
        // list is emitted.
        subscribe<EventNotification.AttachmentListChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = {
                if (it.parentItemId == eventId) {
                    _attachments.emit(loadAttachments().orEmpty())
                }
            }
        )
    }

    /**
     * Stores the result in both the internal field and the flow. A missing event closes the view
     * on Main and skips updateResponse, which depends on the attendee state that loadEvent sets.
     */
    private suspend fun loadEventDetails() {
        eventModel = loadEvent()
        _eventDetailsModel.value = eventModel
        if (eventModel == null) {
            withContext(Dispatchers.Main) { closeDialog() }
            return
        }

        updateResponse()
    }

    // Loads the event and its calendar, publishes the details to the state flows and builds the model.
    private suspend fun loadEvent(): EventDetailsModel? {
        // A missing event or calendar returns null, which makes loadEventDetails close the view.
        val event = calendarProvider.queryEventById(eventId, onlineEvent) ?: return null
        val calendar = calendarProvider.getCalendar(event.calendarId) ?: return null

        // Without an account key, calendarAccount keeps whatever an earlier load set.
        calendar.accountKey?.let {
            attachmentComponent.setAccountId(it)
            calendarAccount = accountRepository.getAccount(it)
        }

        // Any non-zero allDay value counts as all-day; null counts as 0.
        val allDay = (event.allDay ?: 0) != 0
        // Color precedence: event color, then calendar color, then -1.
        val eventColor = event.eventColor ?: calendar.calendarColor?.toInt() ?: -1
        val eventLocation = event.eventLocation
        val note: String = event.description.orEmpty()
        // A blank rule is treated as no rule, so isRepeating stays false.
        val rrule: String? = event.rrule?.ifBlank { null }
        // A missing start zone becomes the system zone for timed events and "UTC" for all-day
        // ones; a missing end zone copies the start zone for timed events and is "UTC" for all-day
        // ones.
        val timezone = event.eventTimezone ?: if (!allDay) ZoneId.systemDefault().id else "UTC"
        val timezoneEnd = event.eventEndTimezone ?: if (!allDay) timezone else "UTC"

        val availability = event.availability ?: 0
        val accessLevel = event.accessLevel ?: 0
        // The event's capabilities win over the calendar's; 0 is used if neither is set.
        val capabilities = (event.capabilities ?: calendar.capabilities)?.toInt() ?: 0
        val hasAlarms: Boolean = event.hasAlarm == 1L
        val responseRequested = event.responseRequested
        val disallowNewTimeProposal = event.disallowNewTimeProposal
        // Extended JSON data may come back null, so the read-only and canceled flags default to
        // false.
        val extendData = ExtendEventData.create(event.extendJsonData)
        val readOnlyEvent = extendData?.readOnlyEvent ?: false
        val isCanceledMeeting = extendData?.canceled ?: false
        val originalSyncId = event.originalSyncId

        // The shown title comes from the helper, built from the raw title plus the calendar and
        // event access, share and show-as values; the no-title label is passed in for its use.
        val eventTitle = EventDateStringHelper.getEventTitleByCalendarInfo(
            title = event.title,
            noTitle = getString(Res.string.no_title_label),
            calendarAccessLevel = calendar.calendarAccessLevel.toInt(),
            shareFlags = calendar.shareFlags.toInt(),
            extraFlags = calendar.extraFlags.toInt(),
            eventAccessLevel = accessLevel,
            eventShowAs = availability,
            capabilities = capabilities,
            canceled = isCanceledMeeting,
        )

        // These flows are emitted before the model is returned, so the UI fields update while
        // eventModel still holds the previous value or null.
        _currentCalendar.emit(calendar)
        _eventColor.emit(eventColor)
        if (rrule != null) {
            val builder = EventRecurrence.Builder()
            // If the rule fails to parse, nothing is emitted and the previous repeat text stays.
            runCatching { builder.parse(rrule) }.onSuccess {
                _repeatString.emit(getRepeatString(builder, event.dtstart, timezone, appStateManager.locale.value))
            }
        } else {
            _repeatString.emit("")
        }
        _note.emit(note)
        _snippet.emit(note.take(200))
        setEventLocation(eventLocation)
        _eventTitle.emit(eventTitle)
        // Access level 2 is shown as a private event.
        _privateEvent.emit(accessLevel == 2)
        _availability.emit(availability)

        // Times at or before this value mean "not set"
        if (startMillis <= NOT_SET) {
            // Fills in the series start from dtstart, or NOT_SET again when dtstart is missing.
            startMillis = event.dtstart ?: NOT_SET
        }
        if (endMillis <= NOT_SET) {
            // The end is derived from dtend or the duration, using the start resolved just above.
            endMillis = loadEndTimeMillis(event, startMillis)
        }

        // Uses the time format in effect right now; updateTimeFormat rebuilds this text when the
        // format changes.
        val eventDateTimeTitle = createEventDateTimeTitle(
            startMillis, endMillis, timezone, timezoneEnd, allDay, rrule, appStateManager.timeFormat.value,
        )
        _eventTime.emit(eventDateTimeTitle)

        // zoneOf falls back to the system zone when the stored zone id does not parse.
        val startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startMillis), zoneOf(timezone))
        val endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(endMillis), zoneOf(timezoneEnd))

        val hasAttachment = event.hasAttachment == 1L
        calendarOwnerAccount = calendar.ownerAccount ?: calendarAccount?.emailAddress ?: ""
        val organizerEmail = event.organizer
        // A missing organizer email counts as the user being the organizer; otherwise the emails
        // are compared case-insensitively.
        val isOrganizer = organizerEmail == null || calendarOwnerAccount.equals(organizerEmail, ignoreCase = true)
        val calendarAccessLevel = calendar.calendarAccessLevel.toInt()
        // Modifiability needs a calendar access level of at least 500; deletability below uses the
        // same test.
        val isMutable = calendarAccessLevel >= 500
        val canDuplicateEvent = isMutable && isOrganizer && !readOnlyEvent
        val isGoogleOof = ExchangeCalendarContract.isGmailCalendar(capabilities) && availability == 3

        // The flow also excludes events with isGoogleOof, read-only events, and events canceled
        // according to the last saved extended response.
        _canModifyEvent.emit(isMutable && !isGoogleOof && !readOnlyEvent && !isCanceledMeeting(originalExtendResponse))
        // Shared calendars (shareFlags 1) allow duplication even when the other checks fail.
        _canDuplicateEvent.emit(canDuplicateEvent || calendar.shareFlags == 1L)

        val isDeletable = calendarAccessLevel >= 500
        _canDeleteEvent.emit(isDeletable)

        // Besides returning the list, this sets numOfAttendees, organizer,
        // calendarOwnerAttendeeId, originalAttendeeResponse and the attendee flow; it must follow
        // the calendarOwnerAccount assignment above.
        val attendees = loadAttendees(eventId, organizerEmail).orEmpty()
        val hasAttendees = attendees.isNotEmpty()

        val reminders = loadReminders()
        _reminders.emit(reminders)

        // Attachments are queried only when the event's flag is 1; otherwise an empty list is
        // emitted.
        val attachments = if (hasAttachment) loadAttachments() else null
        _attachments.emit(attachments.orEmpty())

        // Proposals are offered unless the event's disallow flag is 1 or the capabilities mark a
        // Gmail calendar.
        val allowNewTimeProposal = disallowNewTimeProposal != 1 && !ExchangeCalendarContract.isGmailCalendar(capabilities)
        // A missing account key becomes -1; if no account is found, the menu flow keeps its
        // previous value.
        loadMeetingResponseMenus(allowNewTimeProposal, calendar.accountKey ?: -1L)
        // An instance counts as the first in its series when its start equals the series dtstart.
        loadRecurrenceResponseMenus(rrule, startMillis == event.dtstart, originalSyncId)

        val conferenceEntryPoints = ConferenceItem.toEntryPoints(event.onlineMeetingConfExtraData)
        // Emitted only when non-empty, so a list from an earlier load stays in place if a reload
        // finds none.
        if (!conferenceEntryPoints.isNullOrEmpty()) {
            _conferenceEntryPoints.emit(conferenceEntryPoints)
        }

        val author = extendData?.niAuthor
        // If the author's email matches the account's, or there is no author, the previous value
        // stays.
        if (author != null && !author.email.equals(calendarAccount?.emailAddress, ignoreCase = true)) {
            _showAuthor.emit(author)
        }

        // isPrimary 1 selects one mailbox type value and anything else selects the other.
        val calendarLabel = CalendarFolderWithLabel(
            name = calendar.calendarDisplayName,
            mailboxType = if (calendar.isPrimary == 1L) 65 else 70,
            accountName = calendarAccount?.displayName ?: calendar.accountName,
            accountKey = calendar.accountKey,
            accountEmailAddress = calendar.accountName,
            calendarId = calendar.id,
            mailboxId = calendar.mailboxKey,
            color = calendar.calendarColor?.toInt() ?: 0,
            calendarEntity = calendar,
        )

        // Here canModifyEvent is isMutable alone, unlike the _canModifyEvent flow, which adds
        // further checks. ownerCanRespond is always true, so the matching check in updateResponse
        // never hides the controls.
        return EventDetailsModel(
            id = event.id,
            title = eventTitle,
            eventColor = eventColor,
            dateTimeTitle = eventDateTimeTitle,
            startMillis = startMillis,
            endMillis = endMillis,
            startDateTime = startTime,
            endDateTime = endTime,
            isAllDay = allDay,
            timeZone = timezone,
            timeZone2 = timezoneEnd,
            rrule = rrule,
            location = eventLocation,
            calendar = calendarLabel,
            isOrganizer = isOrganizer,
            note = note,
            hasAttendeeData = hasAttendees,
            canModifyCalendar = isMutable,
            canDelete = isDeletable,
            readOnlyEvent = readOnlyEvent,
            canModifyEvent = isMutable,
            accountName = calendar.accountName,
            accountType = calendar.accountType,
            accountKey = calendar.accountKey ?: -1L,
            mailboxKey = calendar.mailboxKey ?: -1L,
            hasAlarm = hasAlarms,
            reminders = reminders,
            attendeeList = attendees,
            attachmentList = attachments,
            isSharedCalendar = calendar.shareFlags == 1L,
            capabilities = capabilities,
            responseRequested = responseRequested == 1,
            disallowNewTimeProposal = disallowNewTimeProposal == 1,
            easSharedCalendar = (calendar.extraFlags and 1L) != 0L,
            ownerCanRespond = true,
            isRepeating = rrule != null,
            calendarCapabilities = capabilities,
            canceled = isCanceledMeeting,
            originalSyncId = originalSyncId,
            extendEventData = extendData,
        )
    }

    /**
     * Bad zone ids fall back to the system zone instead of throwing.
     */
    private fun zoneOf(id: String): ZoneId = runCatching { ZoneId.of(id) }.getOrDefault(ZoneId.systemDefault())

    /**
     * dtend wins when present. Otherwise the duration is parsed first as a java.time Duration and
     * then with the calendar library's parser. For example "PT1H" with a start of 1000 gives
     * 3601000. A negative, missing or unparsable duration returns the start, so the event has zero
     * length.
     */
    private fun loadEndTimeMillis(loadedEvent: ViewEventsEntity, startTime: Long): Long {
        loadedEvent.dtend?.let { return it }
        val eventDuration = loadedEvent.duration
        if (!eventDuration.isNullOrEmpty()) {
            val d = runCatching { java.time.Duration.parse(eventDuration).toMillis() }.getOrNull()
                ?: runCatching { com.android.eascalendarcommon.Duration().apply { parse(eventDuration) }.millis }.getOrNull()
            if (d != null && d >= 0) return startTime + d
        }
        return startTime
    }

    /**
     * Shows the packed display name when it is not blank, else the trimmed raw value.
     */
    private suspend fun setEventLocation(value: String?) {
        if (value.isNullOrEmpty()) {
            _location.emit("")
            return
        }

        packedString.packedString = value

        if (packedString.displayName.trim().isNotEmpty()) {
            _location.emit(packedString.displayName)
            return
        }

        _location.emit(value.trim())
    }

    /**
     * Finds the organizer by email or relationship 2, forces its status to 1 and relationship to
     * 2, and keeps it out of the status groups. The returned order is organizer, accepted,
     * declined, tentative, then the rest. For example, rows [organizer, A status 0, B declined, C
     * accepted] give [organizer, C, B, A] with numOfAttendees at 4.
     */
    fun loadAttendees(eventId: Long, eventOrganizer: String?): List<Attendee>? {
        numOfAttendees = 0

        val attList = calendarProvider.queryAttendeesByEventId(eventId, onlineEvent)
        // No rows clears the flow and returns null.
        if (attList.isEmpty()) {
            _attendeeList.value = emptyList()
            return null
        }

        numOfAttendees = attList.size
        val accepted = ArrayList<Attendee>()
        val declined = ArrayList<Attendee>()
        val tentative = ArrayList<Attendee>()
        val notResponded = ArrayList<Attendee>()
        originalAttendeeResponse = 0
        calendarOwnerAttendeeId = ATTENDEE_ID_NONE
        organizer = null
        for (attendeeEntity in attList) {
            if (attendeeEntity.attendeeEmail.equals(eventOrganizer, ignoreCase = true) || attendeeEntity.attendeeRelationship == 2) {
                // Mark this entry as the organizer
                organizer = attendeeEntity.toAttendee().copy(status = 1, relationship = 2)
                continue
            }
            // Only the first row matching the owner's email is taken as the owner's.
            if (calendarOwnerAttendeeId == ATTENDEE_ID_NONE && calendarOwnerAccount.equals(attendeeEntity.attendeeEmail, ignoreCase = true)) {
                calendarOwnerAttendeeId = attendeeEntity.id
                originalAttendeeResponse = attendeeEntity.attendeeStatus ?: 0
            }
            // 1: accepted, 2: declined, 4: tentative
            when (attendeeEntity.attendeeStatus ?: 0) {
                1 -> accepted.add(attendeeEntity.toAttendee())
                2 -> declined.add(attendeeEntity.toAttendee())
                4 -> tentative.add(attendeeEntity.toAttendee())
                else -> notResponded.add(attendeeEntity.toAttendee())
            }
        }

        val list = ArrayList<Attendee>()
        organizer?.let { list.add(it) }
        list.addAll(accepted)
        list.addAll(declined)
        list.addAll(tentative)
        list.addAll(notResponded)

        _attendeeList.value = list
        return list.ifEmpty { null }
    }

    /**
     * Reminders without minutes are dropped; the rest are sorted by ReminderEntry's natural order.
     */
    private fun loadReminders(): List<ReminderEntry> {
        return calendarProvider.queryReminderByEventId(eventId, onlineEvent)
            .mapNotNull { r -> r.minutes?.let { ReminderEntry(it, r.method) } }
            .sorted()
    }

    /**
     * Returns null instead of an empty list when nothing is stored.
     */
    private fun loadAttachments(): List<Attachment>? {
        val attachmentEntities = attachmentRepository.getAttachmentWithEventId(eventId = eventId, isOnline = onlineEvent)
        return if (attachmentEntities.isNotEmpty()) {
            attachmentEntities.map { it.toAttachment(attachmentRepository) }
        } else {
            null
        }
    }

    /**
     * A repeating event offers ThisOnly, then ThisAndAllFollowing unless this is the first
     * instance, then AllSeries; an exception instance with no rule offers ThisOnly and AllSeries;
     * anything else offers nothing. For example, the third instance of a weekly series gets all
     * three choices, and the first instance gets two.
     */
    private suspend fun loadRecurrenceResponseMenus(rrule: String?, isFirstEventInSeries: Boolean, originalSyncId: String?) {
        val list: List<RecurrenceModifyAction> = when {
            rrule != null -> buildList {
                add(RecurrenceModifyAction.ThisOnly)
                if (!isFirstEventInSeries) {
                    add(RecurrenceModifyAction.ThisAndAllFollowing)
                }
                add(RecurrenceModifyAction.AllSeries)
            }

            originalSyncId != null -> listOf(RecurrenceModifyAction.ThisOnly, RecurrenceModifyAction.AllSeries)

            else -> emptyList()
        }
        _recurrenceActions.emit(list)
    }

    /**
     * SendComment and SendNow are always offered; accounts without CalDAV support also get
     * DoNotSend and, when allowed, NewTimePropose, in that order.
     */
    private suspend fun loadMeetingResponseMenus(allowNewTimeProposal: Boolean, accountKey: Long) {
        val account = accountRepository.getAccount(accountKey) ?: return

        val hasCalDavSupport = account.isSupportCalDAV

        val list = mutableListOf(MeetingResponseAction.SendComment, MeetingResponseAction.SendNow)
        if (!hasCalDavSupport) {
            list.add(MeetingResponseAction.DoNotSend)
            if (allowNewTimeProposal) {
                list.add(MeetingResponseAction.NewTimePropose)
            }
        }

        _meetingResponseActions.emit(list)
    }

    private suspend fun createEventDateTimeTitle(
        startTime: Long,
        endTime: Long,
        startTZ: String,
        endTZ: String,
        isAllDay: Boolean,
        rrule: String?,
        timeformat: TimeFormatOption
    ): String {
        // Formatting is handled by the shared date-time controller with the current app locale.
        return ServiceLocator.dateTimeController.getEventTimeFormat(
            startMillis = startTime,
            endMillis = endTime,
            startTimeZone = startTZ,
            endTimeZone = endTZ,
            allDay = isAllDay,
            rruleStr = rrule,
            timeFormat = timeformat,
            locale = appStateManager.locale.value
        )
    }

    /**
     * Does nothing before loading; rebuilds the time text from the model's stored millis and
     * zones, passing "" for a missing zone.
     */
    suspend fun updateTimeFormat(timeFormat: TimeFormatOption) {
        val model = eventModel ?: return
        val eventTitleTime = createEventDateTimeTitle(
            model.startMillis,
            model.endMillis,
            model.timeZone ?: "",
            model.timeZone2 ?: "",
            model.isAllDay,
            model.rrule,
            timeFormat
        )
        _eventTime.emit(eventTitleTime)
    }

    // Meeting responses

    suspend fun responseInvite(
        responseValue: MeetingResponseValue,
        comment: String?,
        newTimeProposalStartTime: LocalDateTime? = null,
        newTimeProposalEndTime: LocalDateTime? = null
    ) {
        // Every action except DoNotSend sends an email with the response.
        val sendEmail = responseValue.responseAction != MeetingResponseAction.DoNotSend
        val success = responseActionInternal(
            responseValue.responseType,
            responseValue.recurrenceModifyAction,
            sendEmail,
            comment,
            newTimeProposalStartTime,
            newTimeProposalEndTime
        )

        if (!success) return

        // The save step compares against the saved state and may write nothing.
        saveResponseAction()
    }

    private suspend fun responseActionInternal(
        type: MeetingResponseType,
        action: RecurrenceModifyAction?,
        sendEmail: Boolean,
        note: String?,
        proposedStartTime: LocalDateTime?,
        proposedEndTime: LocalDateTime?
    ): Boolean {
        // Delete is recorded as a flag and is saved as a decline below.
        deleteAction = type == MeetingResponseType.Delete

        attendingResponse = when (type) {
            MeetingResponseType.Accept -> ATTENDEE_STATUS_ACCEPTED
            MeetingResponseType.Decline -> ATTENDEE_STATUS_DECLINED
            MeetingResponseType.Tentative -> ATTENDEE_STATUS_TENTATIVE
            MeetingResponseType.Delete -> ATTENDEE_STATUS_DECLINED
        }

        // Accept sets availability to 0 and Tentative sets it to 2; Decline and Delete leave it as
        // it was.
        if (isValidResponse(attendingResponse) && attendingResponse != ATTENDEE_STATUS_DECLINED) {
            _availability.emit(getShowAsStatusByResponseStatus(attendingResponse))
        }

        // The pending extended response is updated in place with the send flag, proposed times,
        // event zone, comment and the current time.
        userExtendResponse.set(
            MeetingExtendResponse(
                sendEmail,
                proposedStartTime,
                proposedEndTime,
                getEventTimeZone(),
                note,
                System.currentTimeMillis()
            )
        )
        userSetResponse = attendingResponse
        // Single-event scope applies to non-repeating events or ThisOnly; any other action on a
        // repeating event, null included, applies to all events.
        whichEvents = if (!isRepeating || action == RecurrenceModifyAction.ThisOnly) MODIFY_SINGLE_EVENT else MODIFY_ALL_EVENTS
        return true
    }

    /**
     * After a successful write it shows a saving toast, broadcasts RefreshEvent, requests a folder
     * sync for the event's account and mailbox, and closes on Main; an unchanged or failed save
     * returns quietly.
     */
    private suspend fun saveResponseAction() {
        if (!saveResponse()) {
            // same response
            return
        }

        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                message = getString(Res.string.saving_event),
                screenType = ScreenType(AppPane.CalendarPane)
            )
        )
        // This component's own RefreshEvent subscriber receives the broadcast as well and reloads
        // the details.
        GlobalBroker.publish(EventNotification.RefreshEvent(eventId = eventId, onlineEvent = onlineEvent))

        // The sync is requested only when the model is loaded and its account resolves to a UI
        // account.
        eventModel?.let { model ->
            accountRepository.getAccount(model.accountKey)?.toUiMapper()?.let { account ->
                requestFolderSync(account, model.mailboxKey)
            }
        }
        withContext(Dispatchers.Main) { closeDialog() }
    }

    /**
     * Example: the original status is accepted (1). Accepting again with an extended response
     * equal to the saved one or the default returns false. Accepting with a comment writes the
     * row, then copies the new values into the originals, so the same send a second time returns
     * false.
     */
    private fun saveResponse(): Boolean {
        if (attendingResponse == 0) {
            return false
        }

        if (attendingResponse == originalAttendeeResponse &&
            (userExtendResponse == originalExtendResponse || userExtendResponse == MeetingExtendResponse.DEFAULT)
        ) {
            return false
        }

        val updated = calendarProvider.updateAttendeeStatus(eventId, calendarOwnerAccount, attendingResponse, onlineEvent)
        // Zero updated rows counts as failure and leaves the originals unchanged.
        if (updated == 0) return false
        originalAttendeeResponse = attendingResponse
        originalExtendResponse.set(userExtendResponse)
        return true
    }

    /**
     * Hides the response controls for calendars that cannot be modified, an organizer with
     * attendee data and at most one attendee, canceled events, a sole organizer-attendee meeting,
     * no attendees, or no owner attendee row. Otherwise the response shown is the first non-zero
     * value in the precedence order described at the fields.
     */
    private suspend fun updateResponse() {
        val model = eventModel ?: return
        if (!model.canModifyCalendar ||
            model.hasAttendeeData && isOrganizer && numOfAttendees <= 1 ||
            isOrganizer && !model.ownerCanRespond ||
            model.attendeeSize == 0 ||
            model.canceled ||
            isCanceledMeeting(originalExtendResponse) ||
            isOneAttendeeIsAOrganizer(originalExtendResponse) ||
            calendarOwnerAttendeeId == ATTENDEE_ID_NONE
        ) {
            _responseVisible.emit(false)
            return
        }

        _responseVisible.emit(true)

        val response = when {
            tentativeUserSetResponse != 0 -> tentativeUserSetResponse
            userSetResponse != 0 -> userSetResponse
            attendeeResponseFromIntent != 0 -> attendeeResponseFromIntent
            else -> originalAttendeeResponse
        }
        // A tentative user choice also brings back its saved extended response.
        if (tentativeUserSetResponse != 0) userExtendResponse.set(tentativeUserSetExtendResponse)

        attendingResponse = response
        _responseStatus.emit(response)
    }

    /**
     * Maps accepted to show-as 0 and tentative to 2; any other status gives -1.
     */
    fun getShowAsStatusByResponseStatus(response: Int): Int {
        return when (response) {
            ATTENDEE_STATUS_ACCEPTED -> 0
            ATTENDEE_STATUS_TENTATIVE -> 2
            else -> -1
        }
    }

    /**
     * Counts both the canceled and canceled-received meeting statuses; null is not canceled.
     */
    fun isCanceledMeeting(extendResponse: MeetingExtendResponse?): Boolean {
        val response = extendResponse ?: return false
        return response.meetingStatus == MeetingExtendResponse.MEETING_STATUS_CANCELED ||
            response.meetingStatus == MeetingExtendResponse.MEETING_STATUS_CANCELED_RECEIVED
    }

    fun isOneAttendeeIsAOrganizer(extendResponse: MeetingExtendResponse?): Boolean {
        val response = extendResponse ?: return false
        // True for a meeting status where the single attendee row is the organizer, which depends
        // on loadAttendees having run.
        return response.meetingStatus == MeetingExtendResponse.MEETING_STATUS_MEETING && numOfAttendees == 1 && organizer != null
    }

    /**
     * Repeating events use the instance start as the id; other events return -1.
     */
    fun getEventInstanceId(): Long {
        if (eventModel?.isRepeating != true) {
            return -1L
        }
        return startMillis
    }

    private fun isValidResponse(response: Int): Boolean {
        return when (response) {
            ATTENDEE_STATUS_ACCEPTED, ATTENDEE_STATUS_DECLINED, ATTENDEE_STATUS_TENTATIVE -> true
            else -> false
        }
    }

    companion object {
        private const val TAG: String = "EventDetailsComponent"

        val utcZoneId: ZoneId = ZoneId.of("UTC")

        const val UPDATE_SINGLE = 0

        const val UPDATE_ALL = 1

        /**
         * Marks that no attendee row belongs to the calendar owner.
         */
        const val ATTENDEE_ID_NONE = -1L

        /**
         * Values stored in whichEvents by responseActionInternal.
         */
        const val MODIFY_ALL_EVENTS = 1
        const val MODIFY_SINGLE_EVENT = 0

        /**
         * loadEvent replaces startMillis and endMillis at or below this value.
         */
        private const val NOT_SET = -62135769600000L
        /**
         * The same status codes loadAttendees uses to group attendees.
         */
        private const val ATTENDEE_STATUS_ACCEPTED = 1
        private const val ATTENDEE_STATUS_DECLINED = 2
        private const val ATTENDEE_STATUS_TENTATIVE = 4
    }
}

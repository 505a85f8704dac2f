package so.rework.app.ui.screens.calendar.details

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_title_label
import com.android.eascalendarcommon.EventRecurrence
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.event.ConferenceEntryPoint
import com.ninefolders.hd3.domain.model.event.ConferenceItem
import com.ninefolders.hd3.domain.model.event.ExtendEventData
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.MailboxRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.editor.ReminderEntry
import so.rework.app.ui.screens.calendar.editor.getRepeatString
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class DefaultEventDetailsComponent(
    private val attachmentComponent: AttachmentActionComponent,
    private val calendarProvider: CalendarProviderHelper,
    internal val accountRepository: AccountRepository,
    private val mailboxRepository: MailboxRepository,
    private val appStateManager: AppStateManager
) : BaseComponent(), EventDetailsComponent, AttachmentActionComponent by attachmentComponent {

    var startMillis = 0L
    var endMillis = 0L

    private var calendarOwnerAccount = ""
    private var originalExtendResponse = MeetingExtendResponse.None

    private var _canModifyEvent = MutableStateFlow(true)
    private var _canDeleteEvent = MutableStateFlow(true)
    private var _canDuplicateEvent = MutableStateFlow(true)

    private var _eventTitle = MutableStateFlow("")
    private val _eventColor = MutableStateFlow(Color.White.toArgb())
    private val _eventTime = MutableStateFlow("")
    private val _repeatString = MutableStateFlow("")
    override val repeatString: StateFlow<String> = _repeatString.asStateFlow()
    private val _conferenceEntryPoints = MutableStateFlow<List<ConferenceEntryPoint>>(listOf())
    override val conferenceEntryPoints: StateFlow<List<ConferenceEntryPoint>> = _conferenceEntryPoints.asStateFlow()
    private val _note = MutableStateFlow("")
    private val _snippet = MutableStateFlow("")
    override val snippet: StateFlow<String> = _snippet.asStateFlow()
    private val _privateEvent = MutableStateFlow(false)
    private val _availability = MutableStateFlow(0)
    override val availability: StateFlow<Int> = _availability.asStateFlow()
    private val _showAuthor = MutableStateFlow<NiAuthor?>(null)

    private var _currentCalendar = MutableStateFlow<CalendarEntity?>(null)
    private var _reminders = MutableStateFlow<List<ReminderEntry>?>(emptyList())
    private val _attachments = MutableStateFlow<List<Attachment>?>(emptyList())

    private var calendarAccount: AccountEntity? = null

    companion object {
        val utcZoneId: ZoneId = ZoneId.of("UTC")
    }

    // Loads the event and its calendar, publishes the details to the state flows and builds the model.
    private suspend fun loadEvent(): EventDetailsModel? {
        val event = calendarProvider.queryEventById(eventId, onlineEvent) ?: return null

        event.accountKey?.let {
            attachmentComponent.setAccountId(it)
        }

        val eventColor = event.eventColor ?: event.calendarColor?.toInt() ?: -1
        val eventLocation = event.eventLocation
        val note: String = event.description
        val rrule: String? = event.rrule
        val timezone = event.eventTimezone ?: if (event.allDay == 0) {
            ZoneId.systemDefault().id
        } else {
            "UTC"
        }
        val timezoneEnd = event.eventEndTimezone ?: if (event.allDay == 0) {
            timezone
        } else {
            "UTC"
        }

        val availability = event.availability ?: 0
        val accessLevel = event.accessLevel ?: 0
        val capabilities = event.capabilities?.toInt() ?: 0
        val hasAlarms: Boolean = event.hasAlarm == 1L
        val calendarAllowedReminders = event.allowedReminders
        val isSharedCalendar = event.shareFlags
        val responseRequested = event.responseRequested
        val disallowNewTimeProposal = event.disallowNewTimeProposal
        val easSharedCalendar = event.extraFlags
        val canOrganizerRespond = event.canOrganizerRespond != 0L
        val extendData = ExtendEventData.create(event.extendJsonData)
        val readOnlyEvent = extendData?.readOnlyEvent ?: false
        val originalSyncId = event.originalSyncId

        val calendar = calendarProvider.getCalendar(event.calendarId) ?: return null

        val mailbox = calendar.mailboxKey?.let { mailboxRepository.getMailbox(it) }
        if (mailbox != null) {
            calendarAccount = accountRepository.getAccount(mailbox.accountKey)

            calendar.ownerAccount = mailbox.extraDav?.owner ?: calendar.ownerAccount
        }

        val calendarCapability = calendar.capabilities?.toInt() ?: 0
        val title = event.title
        val defaultEventTitle = getString(Res.string.no_title_label)
        var eventTitle = defaultEventTitle

        var isCanceledMeeting = false
        event.extendJsonData?.let {
            val extend = ExtendEventData.create(it)
            isCanceledMeeting = extend?.canceled ?: false
        }

        eventTitle = EventDateStringHelper.getEventTitleByCalendarInfo(
            eventTitle = title,
            defaultEventTitle = defaultEventTitle,
            calendarAccessLevel = calendar.calendarAccessLevel?.toInt() ?: 0,
            calendarShareFlags = calendar.shareFlags.toInt(),
            calendarExtraFlags = calendar.extraFlags.toInt(),
            selfAttendeeStatus = accessLevel,
            eventAvailability = availability,
            eventCapabilities = capabilities,
            isCanceledMeeting = isCanceledMeeting
        )

        _currentCalendar.emit(calendar)
        _eventColor.emit(eventColor)
        if (rrule != null) {
            val builder = EventRecurrence.Builder()
            builder.parse(rrule)
            val repeatString = getRepeatString(builder, event.dtstart, timezone, appStateManager.locale.value)
            _repeatString.emit(repeatString)
        }
        _note.emit(note)
        _snippet.emit(event.snippet ?: "")
        setEventLocation(eventLocation)
        _eventTitle.emit(eventTitle)
        _privateEvent.emit(accessLevel == 2)
        _availability.emit(availability)

        // Times at or before this value mean "not set"
        if (startMillis <= -62135769600000L) {
            startMillis = event.dtstart ?: -62135769600000L
        }
        if (endMillis <= -62135769600000L) {
            endMillis = event.loadEndTimeMillis(startMillis)
        }

        // A missing all-day flag counts as all-day
        val allDay = event.allDay != 0

        val eventDateTimeTitle = createEventDateTimeTitle(
            startMillis = startMillis,
            endMillis = endMillis,
            timezone = timezone,
            timezone2 = timezoneEnd,
            allDay = allDay,
            rrule = rrule,
            timeFormat = appStateManager.timeFormat.value
        )

        _eventTime.emit(eventDateTimeTitle)

        val startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startMillis), ZoneId.of(timezone))
        val endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(endMillis), ZoneId.of(timezoneEnd))

        val hasAttachment = event.hasAttachment == 1L
        val hasAttendees = event.hasAttendeeData != 0L
        calendarOwnerAccount = calendar.ownerAccount ?: ""
        val organizer = event.organizer
        val isOrganizer = calendarOwnerAccount.equals(organizer, ignoreCase = true)
        val calendarAccessLevel = calendar.calendarAccessLevel?.toInt() ?: 0
        val isMutable = calendarAccessLevel >= 500
        val canDuplicateEvent = isMutable && isOrganizer && !readOnlyEvent
        val isGoogleOof = (calendar.capabilities?.let { cap -> ExchangeCalendarContract.isGmailCalendar(cap.toInt()) && this.availability.value == 3 }) ?: false

        _canModifyEvent.emit(isMutable && !isGoogleOof && !isCanceledMeeting(originalExtendResponse))
        _canDuplicateEvent.emit(canDuplicateEvent || calendar.shareFlags == 1L)

        val isDeletable = (calendar.calendarAccessLevel?.toInt() ?: 0) >= 600

        _canDeleteEvent.emit(isDeletable)

        val calendarAccountName = calendar.accountName ?: ""
        val calendarAccountType = calendar.accountType ?: ""
        val calendarAccountKey = calendar.accountKey ?: 0L
        val calendarMailboxKey = calendar.mailboxKey ?: 0L

        val attendees = arrayListOf<Attendee>()
        if (hasAttendees) {
            attendees.addAll(loadAttendees(eventId, organizer) ?: listOf())
        }

        prepareReminder()
        val reminders = if (hasAlarms) loadReminders() else null
        _reminders.emit(reminders)

        val attachments = if (hasAttachment) loadAttachments() else null
        _attachments.emit(attachments)

        val allowNewTimeProposal = ((disallowNewTimeProposal == null || disallowNewTimeProposal != 1) && !ExchangeCalendarContract.isGmailCalendar(capabilities = capabilities))

        loadMeetingResponseMenus(allowNewTimeProposal, calendarAccountKey)
        
        loadRecurrenceResponseMenus(rrule, startMillis == event.dtstart, originalSyncId)

        val conferenceEntryPoints = ConferenceItem.toEntryPoints(event.onlineMeetingConfExtraData)
        if (!conferenceEntryPoints.isNullOrEmpty()) {
            _conferenceEntryPoints.emit(conferenceEntryPoints)
        }

        if (extendData?.niAuthor?.email.equals(calendarAccount?.emailAddress, ignoreCase = true).not()) {
            _showAuthor.emit(extendData?.niAuthor)
        }

        return EventDetailsModel(
            eventId = event.id,
            title = eventTitle,
            eventColor = eventColor,
            dateString = eventDateTimeTitle,
            startMillis = startMillis,
            endMillis = endMillis,
            startTime = startTime,
            endTime = endTime,
            allDay = allDay,
            startTimezone = timezone,
            endTimezone = timezoneEnd,
            rrule = rrule,
            eventLocation = eventLocation,
            organizerLabel = null,
            owner = isOrganizer,
            note = note,
            hasAttendees = hasAttendees,
            canModifyEvent = isMutable,
            canDeleteEvent = isDeletable,
            readOnlyEvent = readOnlyEvent,
            canDuplicateEvent = canDuplicateEvent,
            calendarAccountName = calendarAccountName,
            calendarAccountType = calendarAccountType,
            calendarAccountKey = calendarAccountKey,
            mailboxKey = calendarMailboxKey,
            hasAlarms = hasAlarms,
            reminders = reminders,
            attendees = attendees,
            attachments = attachments,
            calendarAllowedReminders = calendarAllowedReminders,
            isSharedCalendar = isSharedCalendar == 1L,
            calendarCapabilities = capabilities,
            responseRequested = responseRequested == 1,
            disallowNewTimeProposal = disallowNewTimeProposal == 1,
            easSharedCalendar = easSharedCalendar == 1L,
            canOrganizerRespond = canOrganizerRespond,
            isRecurring = rrule.isNullOrEmpty().not(),
            calendarCapability = calendarCapability,
            isCanceledMeeting = isCanceledMeeting,
            originalSyncId = originalSyncId,
            extendData = extendData
        )
    }
}

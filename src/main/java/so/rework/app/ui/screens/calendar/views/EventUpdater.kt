/*
 * Moves an existing calendar event to a new start and end time, then saves it and asks for a sync
 * of its folder. updateEventTime first fills editEventModel from the provider through loadEvent,
 * which reads the event row, attendees, reminders, attachments and colours and then matches the
 * event's calendar to pick up that calendar's settings. It then copies the model into
 * viewEventModel before applying the new times, so the two models hold the before and after state
 * that SaveEventHelper receives. Recurring and single events take separate branches, and a
 * successful save is followed by a folder sync for the event's account.
 */
package so.rework.app.ui.screens.calendar.views

import android.provider.CalendarContract
import android.provider.CalendarContract.Attendees
import android.text.TextUtils
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ninefolders.hd3.data.interactor.sync.SyncRequestInteractor
import com.ninefolders.hd3.domain.entity.ExtendedPropertiesEntity
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import com.ninefolders.hd3.domain.entity.schema.LocationPackedString
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.BodyType
import com.ninefolders.hd3.domain.model.event.EventColorCache
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.CalendarRepository
import java.util.UUID
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.CalendarEventModel
import so.rework.app.ui.screens.calendar.editor.ReminderEntry
import so.rework.app.ui.screens.calendar.editor.SaveEventHelper
import so.rework.app.ui.screens.calendar.extensions.toEditEventModel

/**
 * Holds one edit model, one view model and an attachment list as instance state; every loader
 * writes into these, so each updateEventTime call loads first and edits afterwards.
 */
class EventUpdater {

    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider
    /**
     * Carries the values that will be saved; the loaders fill it and updateEventTime then
     * overwrites its times.
     */
    private var editEventModel by mutableStateOf(CalendarEventModel())
    /**
     * Snapshot of the event before the time change, taken in updateEventTime after loading; a few
     * loaders also write attendee status and reminders into it.
     */
    private var viewEventModel by mutableStateOf(CalendarEventModel())
    private val attachmentRepository: AttachmentRepository = ServiceLocator.attachmentRepository
    /**
     * Filled by loadAttachments through addAll and passed as both attachment arguments to
     * SaveEventHelper.
     */
    private var originalAttachments = mutableListOf<Attachment>()
    private val calendarRepository: CalendarRepository = ServiceLocator.calendarRepository
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    /**
     * Returns false when the event is missing or the save fails, and true otherwise, even when no
     * account is found for the sync request.
     */
    suspend fun updateEventTime(eventId: Long, isAllDay: Boolean, timeZone: String?, timeZone2: String?, startMillis: Long, endMillis: Long, orgStartMillis: Long, orgEndMillis: Long): Boolean {
        // Stops before any model is touched when the provider has no row for the id.
        val event = calendarProvider.queryEventById(eventId) ?: return false

        // An event with a null or empty rrule is treated as a single event; any other value takes
        // the recurring branch.
        val saved = if (event.rrule.isNullOrEmpty()) {
            // Handle non-recurring event
            loadEvent(eventId)
            // The original and current times are both set to the caller's original times before
            // the snapshot, so viewEventModel holds the pre-move times rather than those read from
            // the provider.
            editEventModel.originalStart = orgStartMillis
            editEventModel.originalEnd = orgEndMillis
            editEventModel.startMillis = orgStartMillis
            editEventModel.endMillis = orgEndMillis
            viewEventModel = editEventModel.copy()

            // Only the edit model gets the new times, all-day flag and time zones; the view copy
            // keeps the original ones.
            editEventModel.startMillis = startMillis
            editEventModel.endMillis = endMillis
            editEventModel.conferenceFlags = null
            editEventModel.allDay = isAllDay
            editEventModel.timezone = timeZone
            editEventModel.timezone2 = timeZone2
            // The availability value is chosen from the all-day flag only in this branch; the
            // recurring branch keeps the loaded value.
            editEventModel.availability = if (isAllDay) 1 else 0

            SaveEventHelper(
                editEventModel, viewEventModel, originalAttachments, originalAttachments,
                3, UUID.randomUUID().toString(), false
            ).onSaveEvent()
        } else {
            // Handle recurring event
            loadEvent(eventId)
            editEventModel.isFirstEventInSeries = false
            editEventModel.originalStart = orgStartMillis
            editEventModel.originalEnd = orgEndMillis
            editEventModel.startMillis = orgStartMillis
            editEventModel.endMillis = orgEndMillis
            viewEventModel = editEventModel.copy()

            // Clears the rule and points originalSyncId and originalId at the loaded event's own
            // ids, so the saved record refers back to the series instead of carrying its
            // recurrence rule.
            editEventModel.rrule = null
            editEventModel.originalSyncId = editEventModel.syncId
            editEventModel.originalId = editEventModel.id

            editEventModel.startMillis = startMillis
            editEventModel.endMillis = endMillis
            editEventModel.conferenceFlags = null
            editEventModel.allDay = isAllDay
            editEventModel.timezone = timeZone
            editEventModel.timezone2 = timeZone2

            SaveEventHelper(
                editEventModel, viewEventModel, originalAttachments, originalAttachments,
                1, UUID.randomUUID().toString(), false
            ).onSaveEvent()
        }

        // A failed save returns before any sync is requested.
        if (!saved) {
            return false
        }

        // Request sync after saving the event
        val account = accountRepository.getAccount(editEventModel.accountId)?.toUiMapper()
        if (account != null) {
            // Prefers the mailbox of the matched calendar and falls back to the model's own
            // mailboxId.
            val folderId = editEventModel.calendar?.mailboxId ?: editEventModel.mailboxId
            requestFolderSync(account, folderId)
        }

        return true
    }

    /**
     * Load calendar event
     */
    private suspend fun loadEvent(eventId: Long) {
        // Event data must be loaded first, because getCurrentCalendar matches calendars against
        // the calendarId that loadEventData writes.
        loadEventData(eventId)
        loadCalendars(true)
    }

    /**
     * A non-blank display name wins; otherwise the raw string is returned trimmed when isValid
     * rejects it; a string that passes isValid but has no usable name, or a null location, gives
     * an empty string.
     */
    private fun getEventLocation(location: String?): String {
        if (location == null) {
            return ""
        }

        val locationPackedString = LocationPackedString().apply { this.packedString = location }

        if (!TextUtils.isEmpty(locationPackedString.displayName) && locationPackedString.displayName.trim().isNotEmpty()) {
            // Show only name
            return locationPackedString.displayName ?: ""
        }

        if (!locationPackedString.isValid(location)) {
            // Show simple address
            return location.trim()
        }

        return ""
    }

    /**
     * Forces the body type to match HTML support, for example supportHtml true with Text gives
     * Html, false with Html gives Text, and null falls back to Html or Text by the flag.
     */
    private fun getBodyType(supportHtml: Boolean, bodyType: BodyType?): BodyType {
        return when {
            supportHtml && bodyType == BodyType.Text -> BodyType.Html
            !supportHtml && bodyType == BodyType.Html -> BodyType.Text
            else -> bodyType ?: if (supportHtml) BodyType.Html else BodyType.Text
        }
    }

    /**
     * If the event query returns null, the later steps still run against whatever the model
     * already holds.
     */
    private suspend fun loadEventData(eventId: Long) {
        calendarProvider.queryEventById(eventId)?.apply {
            // toEditEventModel copies the provider row into the existing edit model rather than
            // replacing it.
            editEventModel.run { this@apply.toEditEventModel(this) }

            eventLocation?.apply { editEventModel.location = getEventLocation(this) }

            editEventModel.bodyType = getBodyType(editEventModel.supportHtml, editEventModel.bodyType)
        }

        // Attendees are read only for a stored event with attendee data; a stored event without it
        // only has its meeting status checked.
        if (editEventModel.hasAttendeeData && editEventModel.id != -1L) {
            loadAttendees(eventId)
        } else if (editEventModel.id != -1L) {
            loadEventStatus()
        }

        if (editEventModel.hasAlarm) {
            loadReminders(eventId)
        }

        if (editEventModel.hasAttachment) {
            loadAttachments(eventId)
        }

        // Load Exchange Calendar Event Color Cache
        val eventColor = calendarProvider.queryColor(1)
        // Every colour row returned by queryColor is added to a new cache keyed by account name
        // and type, replacing any cache the model had.
        val eventColorCache = EventColorCache().apply {
            for (color in eventColor) {
                insertColor(color.accountName, color.accountType, color.color.toInt(), color.colorKey.toInt())
            }
        }
        editEventModel.eventColorCache = eventColorCache
    }

    /**
     * Builds a display entry for every calendar folder, keeps only writable ones when asked, and
     * applies the folder matching the event's calendar; it returns true in every case.
     */
    private suspend fun loadCalendars(isWritable: Boolean): Boolean {
        val calendarFolders = calendarRepository.getCalendarFolders().map {
            val account = it.accountKey?.let { accountRepository.getAccount(it) }

            val calendarName: String? = it.calendarDisplayName
            // Primary folders get one mailbox type value and all others a second one.
            val type = when {
                it.isPrimary == 1L -> 65
                else -> 70
            }
            val calendarId = it.id
            val mailboxId = it.mailboxKey
            val availability = it.sync_events == 1L
            val visible = it.visible == 1L
            // Uses the account's display name when the account exists, else the folder's account
            // name, which is also stored as the email address.
            val accountName = account?.displayName ?: it.accountName
            val folderName = it.accountName
            val color = it.calendarColor?.toInt() ?: 0

            // isEditable is true only when the account exists and reports CalDAV support.
            CalendarFolderWithLabel(
                name =  calendarName,
                mailboxType = type,
                accountName =  accountName,
                accountKey = it.accountKey,
                accountEmailAddress = folderName,
                calendarId = calendarId,
                mailboxId = mailboxId,
                isSync = availability,
                isVisible = visible,
                color = color,
                calendarEntity = it,
                isEditable = account?.isSupportCalDAV ?: false,
            )
        }

        // isWritable means if can edit an event, and this method will show only writable calendars
        val calendarFolderList = calendarFolders.filter {
            // A null access level counts as 0, so with isWritable true such a folder is dropped; a
            // level at or above CAL_ACCESS_CONTRIBUTOR is kept.
            !isWritable || it.calendarEntity.calendarAccessLevel?.toInt()
                ?: 0 >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR
        }

        // Set the current calendar
        getCurrentCalendar(calendarFolderList)?.let { calendarFolder->
            setCalendarFolder(calendarFolder)
        }

        return true
    }

    suspend fun setCalendarFolder(calendar: CalendarFolderWithLabel) {
        // Proceeds when the id is null or any value other than -1; a null id is stored as -1
        // below.
        if (calendar.calendarId == null || calendar.calendarId != -1L) {
            editEventModel.calendarId = calendar.calendarId ?: -1L
            editEventModel.mailboxId = calendar.mailboxId ?: -1L
            editEventModel.calendar = calendar
            editEventModel.calendarAccountName = calendar.calendarEntity.accountName
            editEventModel.calendarAccountType = calendar.calendarEntity.accountType
            editEventModel.calendarCapabilities = calendar.calendarEntity.capabilities?.toInt() ?: 0
            editEventModel.calendarAccessLevel = calendar.calendarEntity.calendarAccessLevel?.toInt() ?: 0
            editEventModel.accountId = calendar.accountKey ?: -1L
            editEventModel.sharedFlags = calendar.calendarEntity.shareFlags.toInt()
            editEventModel.calendarExtraFlags = calendar.calendarEntity.extraFlags.toInt()
            editEventModel.calendarMaxReminders = calendar.calendarEntity.maxReminders?.toInt() ?: 0
            editEventModel.calendarAllowedReminders = calendar.calendarEntity.allowedReminders
            editEventModel.calendarAllowedAttendeeTypes = calendar.calendarEntity.allowedAttendeeTypes

            // If the calendar has changed and the new calendar does not support the availability type
            // set to default.
            if (editEventModel.calendarAllowedAvailability != null
                && !editEventModel.calendarAllowedAvailability.equals(
                    calendar.calendarEntity.allowedAvailability,
                    ignoreCase = false
                )
            ) {
                // Runs only when the model already had an allowed-availability string that
                // differs, case-sensitively, from the new calendar's; a null previous value leaves
                // availability as loaded.
                editEventModel.availability = 0
            }

            editEventModel.calendarAllowedAvailability = calendar.calendarEntity.allowedAvailability
            val supportAttachment =
                ExchangeCalendarContract.isSupportAttachment(editEventModel.calendarCapabilities)
            val supportFreeBusy =
                ExchangeCalendarContract.isSupportFreeBusy(editEventModel.calendarCapabilities)
            val supportResponseRequested =
                ExchangeCalendarContract.isSupportResponseRequested(editEventModel.calendarCapabilities)
            // HTML support depends on both the capability bits and the extra flags and is stored
            // in supportHtml below.
            val supportHtml = ExchangeCalendarContract.isSupportHtmlNote(
                editEventModel.calendarCapabilities,
                editEventModel.calendarExtraFlags
            )
            editEventModel.setCalendarColorValue(calendar.color)
            editEventModel.supportHtml = supportHtml


        }
    }

    private fun getCurrentCalendar(calendarFolders: List<CalendarFolderWithLabel>): CalendarFolderWithLabel? {
        // Returns the first folder with the model's calendarId, or null, in which case
        // loadCalendars applies no folder.
        return calendarFolders.find { it.calendarId == editEventModel.calendarId }
    }

    /**
     * Loads the reminders of the event, sorted, into both the edit and the view model.
     */
    private suspend fun loadReminders(eventId: Long) {
        // Rows with null minutes are dropped before sorting, so the list may be shorter than the
        // provider's result.
        val reminderList = calendarProvider.queryReminderByEventId(eventId).mapNotNull {
            val min = it.minutes
            if (min != null) {
                ReminderEntry(
                    minutes = min, method =  it.method
                )
            } else null
        }.sorted()

        // The same sorted list instance is assigned to both models.
        editEventModel.reminders = reminderList
        viewEventModel.reminders = reminderList
    }

    /**
     * Loads attendees data of current event from the Attendees table and binds each one.
     * It also sets the selfAttendeeStatus and ownerAttendeeId for the owner's entry.
     */
    private suspend fun loadAttendees(eventId: Long) {
        val attendees = calendarProvider.queryAttendeesByEventId(eventId, false)
        for (attendee in attendees) {
            // Null relationship, type, status and event id are passed on as 0.
            bindAttendee(
                attendee.id.toInt(),
                attendee.attendeeName,
                attendee.attendeeEmail,
                attendee.attendeeRelationship ?: 0,
                attendee.attendeeType ?: 0,
                attendee.attendeeStatus ?: 0,
                attendee.eventId ?: 0L,
                attendee.attendeeIdentity?.hashCode() ?: 0,
                attendee.attendeeIdNamespace?.hashCode()?.toLong() ?: 0L
            )
        }
    }

    /**
     * If an attendee is an Organizer,
     * that organizer should be set with proper {@link Organizer} value.
     *
     * If an attendee is neither the owner nor the Organizer,
     * the attendee is added with its status as an {@link Attendee}.
     */
    private suspend fun bindAttendee(
        id: Int,
        attendeeName: String?,
        attendeeEmail: String?,
        relationship: Int,
        type: Int,
        status: Int,
        eventId: Long,
        contactFrom: Int,
        nativeContactPhotoId: Long
    ) {
        // For the organizer row, the organizer email and isOrganizer are set only when the email
        // is non-empty and ownerAccount is known; isOrganizer compares them ignoring case.
        if (relationship == Attendees.RELATIONSHIP_ORGANIZER) {
            if (!attendeeEmail.isNullOrEmpty()) {
                val ownerAccount = editEventModel.ownerAccount

                if (ownerAccount != null) {
                    editEventModel.organizer = attendeeEmail
                    editEventModel.isOrganizer =
                        ownerAccount.equals(
                            attendeeEmail,
                            ignoreCase = true
                        )
                }
            }

            // A nameless organizer row sets the organizer to its email even when ownerAccount is
            // null, and that email may itself be null.
            if (attendeeName.isNullOrEmpty()) {
                editEventModel.organizer = attendeeEmail
            }
        }

        // Rows without an email are neither stored as the owner's entry nor added as guests.
        if (attendeeEmail == null) {
            return
        }

        // This owner check is case-sensitive, unlike the organizer check above, so an email
        // differing from ownerAccount only in letter case is added as a guest; organizer rows
        // always take this branch.
        if (editEventModel.ownerAccount.equals(
                attendeeEmail,
                ignoreCase = false
            ) || relationship == Attendees.RELATIONSHIP_ORGANIZER
        ) {
            editEventModel.selfAttendeeStatus = status
            viewEventModel.selfAttendeeStatus = status
            editEventModel.ownerAttendeeId = id.toLong()
            viewEventModel.ownerAttendeeId = id.toLong()

            // The owner or organizer entry is stored with relationship 0, whatever the row held.
            editEventModel.organizerAttendee = Attendee(
                attendeeName ?: "", attendeeEmail, status,
                0, type, eventId = eventId
            )

            // add non-organizer(guest) attendee.
        } else {
            // Guests are added only to the edit model; the view copy is taken later in
            // updateEventTime.
            val attendees = Attendee(
                attendeeName ?: "", attendeeEmail, status,
                relationship, type, eventId = eventId
            )
            editEventModel.addAttendee(attendees)
        }
    }

    /**
     * Load event attachments
     */
    private suspend fun loadAttachments(eventId: Long) {
        val attachmentList = attachmentRepository.getAttachmentWithEventId(eventId, false)
        if (attachmentList.isNotEmpty()) {
            val attachments = attachmentList.map {
                it.toAttachment(attachmentRepository)
            }
            // Appends rather than replaces, so attachments from earlier loads stay in the list.
            originalAttachments.addAll(attachments)
        }
    }

    private fun loadEventStatus() {
        val meetingExtendResponse = MeetingExtendResponse()
        val extraProperties = mutableListOf<String>()
        extraProperties.add("do_not_send_mail")
        extraProperties.add("response_description")
        extraProperties.add("proposed_start_time")
        extraProperties.add("proposed_end_time")
        extraProperties.add("meeting_status")

        // Five property names are requested, but only meeting_status is read below.
        val extendedProperties = calendarProvider.getExtendedPropertiesByEventIdAndNames(
            editEventModel.id,
            extraProperties, synced = false
        )
        for (property: ExtendedPropertiesEntity in extendedProperties) {
            val key = property.name
            val value = property.value
            if ("meeting_status" == key) {
                if (!value.isNullOrEmpty()) {
                    // A value that does not parse as a number is logged and leaves the response at
                    // its default status.
                    try {
                        meetingExtendResponse.setMeetingStatus(value.toInt())
                    } catch (nfe: Exception) {
                        Log.e("EventEdit", "NumberFormatException", nfe)
                    }
                }
            }
        }

        // Can only mark the event as organized by the owner; it never clears isOrganizer.
        setOriginalMeetingExtendResponse(meetingExtendResponse)
    }

    private fun setOriginalMeetingExtendResponse(response: MeetingExtendResponse) {
        // A cancelled meeting, or one where an attendee is the organizer, marks both models as
        // organizer.
        if (response.isCanceledMeeting || response.isOneAttendeeIsAOrganizer) {
            adjustAttendeeInfoByMeetingStatusIsOrganizer()
        }
    }

    private fun adjustAttendeeInfoByMeetingStatusIsOrganizer() {
        if (viewEventModel != null) {
            viewEventModel.isOrganizer = true
        }

        editEventModel.isOrganizer = true
    }

    /**
     * A new interactor is built for each request from the ServiceLocator repositories and the
     * given account.
     */
    private suspend fun requestFolderSync(account: Account, messageBoxId: Long) {
        val interactor = SyncRequestInteractor(
            syncStateRepository = ServiceLocator.syncStateRepository,
            mailboxRepository = ServiceLocator.mailboxRepository,
            messageRepository = ServiceLocator.messageRepository,
            accountRepository = ServiceLocator.accountRepository,
            account = account
        )
        // Invokes the interactor with the folder id and a fixed second argument.
        interactor(messageBoxId, 2)
    }
}

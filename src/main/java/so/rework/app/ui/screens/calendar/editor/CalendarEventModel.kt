/*
 * Holds the editable state of one calendar event in the editor and answers questions about it.
 * Callers fill the fields, then setConferenceLink parses conference extra data into conferenceType
 * and conferenceResult, and setDefaultReminder seeds both reminder lists. Change detection comes
 * in three forms: isChangedDefaultValue compares a fresh model against its defaults, isUnchanged
 * compares an edited model with the loaded one, and equals compares two models. The last two share
 * checkOriginalModelFields, which logs the names of any mismatched fields. clear() resets most
 * fields so one instance can be reused, and top-level extension functions convert attendee and
 * author types to Person and an AttendeeEntity to Attendee.
 */
package so.rework.app.ui.screens.calendar.editor

import android.util.Log
import com.ninefolders.hd3.domain.entity.AttendeeEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.model.BodyType
import com.ninefolders.hd3.domain.model.OnlineMeetingResult
import com.ninefolders.hd3.domain.model.OnlineMeetingType
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.event.ConferenceFlags
import com.ninefolders.hd3.domain.model.event.ConferenceItem
import com.ninefolders.hd3.domain.model.event.EntryPointType
import com.ninefolders.hd3.domain.model.event.EventColorCache
import com.ninefolders.hd3.domain.model.event.ExtendEventData
import com.ninefolders.hd3.domain.model.virtual.Person
import java.time.ZoneId
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

/**
 * Although declared as a data class, equals and hashCode are written out below and replace the
 * generated ones, while copy, toString and componentN still use every constructor property. Most
 * fields are mutable so one instance is updated in place; the four millisecond time fields share
 * one default value that clear() writes back.
 */
data class CalendarEventModel(
    var id: Long = -1,
    var calendarId: Long = -1,
    var calendar: CalendarFolderWithLabel? = null,
    var calendarColor: Int? = null,
    var calendarColorInitialized: Boolean = false,
    var eventColor: Int? = null,
    // Since color can be null, we need to track if it has been initialized or not.
    var eventColorInitialized: Boolean = false,
    var title: String = "",
    var location: String? = null,
    var allDay: Boolean = false,
    var originalStart: Long = -62135769600000L,
    var startMillis: Long = -62135769600000L,
    var originalEnd: Long = -62135769600000L,
    var endMillis: Long = -62135769600000L,
    var duration: String? = null,
    var timezone: String? = ZoneId.systemDefault().id,
    var timezone2: String? = ZoneId.systemDefault().id,
    val defaultTimezone: String = ZoneId.systemDefault().id,
    var accountId: Long = -1,
    var mailboxId: Long = -1,
    var syncId: String? = null,
    var ownerAccount: String? = null,
    var organizerAttendee: Attendee? = null,
    var attendeeList: ArrayList<Attendee> = ArrayList(),
    var note: String? = null,
    var hasAlarm: Boolean = false,
    var isRepeating: Boolean = false,
    var organizer: String? = null,
    var organizerDisplayName: String? = null,
    var availability: Int = 0,
    var accessLevel: Int = 0,
    var rrule: String? = null,
    var bodyType: BodyType? = null,
    var isOrganizer: Boolean = true,
    var isFirstEventInSeries: Boolean = true,
    var eventUid: String? = null,
    var eventStatus: Int = 1,

    var accountName: String? = null,
    var accountType: String? = null,
    var linkShareHtml: String? = null,
    var eventColorCache: EventColorCache? = null,
    var calendarAccountName: String? = null,
    var calendarAccountType: String? = null,
    var calendarMaxReminders: Int = 0,
    var calendarAllowedReminders: String? = null,
    var calendarAllowedAttendeeTypes: String? = null,
    var calendarAllowedAvailability: String? = null,
    var calendarAccessLevel: Int = 500,
    var calendarCapabilities: Int = 0,
    var calendarExtraFlags: Int = 0,
    var disallowNewTimeProposal: Int = 0,
    var responseRequested: Int = 1,
    var appointmentReplyTime: Long = 0L,
    var reminders: List<ReminderEntry> = ArrayList(),
    var defaultReminders: List<ReminderEntry> = ArrayList(),
    var sharedFlags: Int = 0,

    var selfAttendeeStatus: Int = -1,
    var ownerAttendeeId: Long = -1,

    var originalSyncId: String? = null,
    var originalId: Long = -1,
    var originalAllDay: Boolean = false,

    var guestsCanModify: Boolean = false,
    var guestsCanInviteOthers: Boolean = false,
    var guestsCanSeeGuests: Boolean = false,
    var hasAttendeeData: Boolean = true,
    var hasAttachment: Boolean = false,

    var categoryIndex: String? = null,
    var categoryJson: String? = null,
    var isCallByAvailabilityTime: Boolean = false,

    /**
     * Conference
     */
    var conferenceLink: String? = null,
    var conferenceFlags: ConferenceFlags? = null,
    var conferenceType: OnlineMeetingType? = null,
    var conferenceResult: OnlineMeetingResult? = null,
    var conferenceExtraData: String? = null,
    var supportHtml: Boolean = false,
    var extendEventData: ExtendEventData? = null,

    var flags: Int = 0,
) {

    fun setCalendarColorValue(
        color: Int
    ) {
        calendarColor = color
        // The flag records that a color was explicitly assigned, since calendarColor itself starts
        // as null; checkOriginalModelFields compares both the color and this flag.
        calendarColorInitialized = true
    }

    // Counterpart of setCalendarColorValue for the event's own color; checkOriginalModelFields
    // compares eventColor but not eventColorInitialized.
    fun setEventColorValue(
        color: Int,
    ) {
        eventColor = color
        eventColorInitialized = true
    }

    fun getCalendarEventColors(): IntArray? {
        // Returns null when no color cache has been attached; otherwise the cache picks the
        // palette by the calendar's account name and type, either of which may be null.
        return eventColorCache?.getColorArray(
            calendarAccountName,
            calendarAccountType,
        )
    }

    fun getEventColorKey(): Int {
        // Yields -1 in two ways: a null eventColor makes the elvis return exit before the cache is
        // consulted, or the cache is absent or returns null.
        return eventColorCache?.getColorKey(
            calendarAccountName,
            calendarAccountType,
            eventColor ?: return -1,
        ) ?: -1
    }

    /**
     * Add an attendee to the list.
     */
    fun addAttendee(attendee: Attendee) {
        // Duplicates are not filtered and insertion order is kept, which getAttendeesString and
        // therefore hashCode depend on.
        attendeeList.add(attendee)
    }

    fun normalizeReminders() {
        val validReminderTimes = reminders.map { it.minutes }.toSet()
        // distinctBy keeps the first entry for each minutes value and drops later ones, then
        // sorted applies ReminderEntry's own ordering; entries at 15, 10 and 15 minutes shrink to
        // two, keeping the first 15-minute entry.
        reminders = reminders.filter { it.minutes in validReminderTimes }.distinctBy { it.minutes }.sorted()
    }

    fun getAttendeesString(): String {
        // Each attendee adds its name, email, status and eventId with no separator between
        // attendees; hashCode hashes this string, so reordering attendees changes the hash.
        val b = StringBuilder()
        for (attendee in attendeeList) {
            val name: String = attendee.name
            val email: String = attendee.email
            val status: String = attendee.status.toString()
            // The value printed under the contactID label is the attendee's eventId.
            val contact = attendee.eventId
            b.append("name:").append(name)
            b.append(" email:").append(email)
            b.append(" status:").append(status)
            b.append(" contactID ").append(contact)
        }
        return b.toString()
    }

    fun setConferenceLink(
        confLink: String?,
        confFlags: ConferenceFlags,
        confExtraData: String?
    ) {
        // With NotSet the link is forced to an empty string whatever was passed; otherwise a null
        // link also becomes empty, so conferenceLink is never null after this call.
        this.conferenceLink = if (confFlags == ConferenceFlags.NotSet) "" else (confLink ?: "")
        this.conferenceExtraData = confExtraData
        this.conferenceFlags = confFlags

        // Null or empty extra data returns before parsing, leaving conferenceType and
        // conferenceResult as they were.
        if (confExtraData.isNullOrEmpty()) {
            // Nothing need to do.
            return
        }
        // setupConference copies accountId into the result it builds, so accountId needs to be
        // assigned before this call for the result to carry the right account.
        setupConference(confExtraData)
    }

    private fun setupConference(confExtraData: String) {
        // Only the Video entry point is examined; when none exists the method changes nothing.
        val entryPoints = ConferenceItem.toEntryPoints(confExtraData)

        val defaultEntryPoint = ConferenceItem.findEntryPoint(EntryPointType.Video, entryPoints)
        if (defaultEntryPoint != null) {
            // A Hangout entry sets the type but leaves conferenceResult untouched.
            if (defaultEntryPoint.meetingType == OnlineMeetingType.Hangout) {
                conferenceType = OnlineMeetingType.Hangout
            } else {

                // An entry of another type missing either its meeting code or its uri falls back
                // to Hangout, again without building a result.
                if (defaultEntryPoint.meetingCode.isNullOrEmpty() ||
                    defaultEntryPoint.uri.isNullOrEmpty()
                ) {
                    conferenceType = OnlineMeetingType.Hangout
                } else {
                    // We have a valid meeting code and an uri.
                    conferenceType = defaultEntryPoint.meetingType
                    // The non-null assertions rely on the check above having rejected a null or
                    // empty code and uri; localCode is empty, dateTime is null and the password is
                    // copied as given.
                    conferenceResult = OnlineMeetingResult(
                        accountId = accountId,
                        code = defaultEntryPoint.meetingCode!!,
                        uri = defaultEntryPoint.uri!!,
                        localCode = "",
                        password = defaultEntryPoint.password,
                        dateTime = null
                    )
                }
            }
        }
    }

    // Resets most fields to their starting values; fields not listed here, such as the calendar's
    // account name and type, reminder limits, defaultReminders, categories, conference link and
    // extra data, availability, responseRequested and disallowNewTimeProposal, keep their current
    // values.
    fun clear() {
        id = -1
        calendarId = -1
        calendar = null
        calendarColor = null
        calendarColorInitialized = false
        eventColorCache = null
        eventColor = null
        eventColorInitialized = false
        conferenceFlags = null
        conferenceType = null
        conferenceResult = null
        syncId = null
        ownerAccount = null
        title = ""
        location = null
        note = null
        rrule = null
        organizer = null
        organizerDisplayName = null
        isOrganizer = true
        isFirstEventInSeries = true
        originalStart = -62135769600000L
        startMillis = -62135769600000L
        originalEnd = -62135769600000L
        endMillis = -62135769600000L
        flags = 0
        duration = null
        // Unlike the constructor, which uses the system zone id, both time zones become null here,
        // so after clear() isChangedDefaultValue reports a change until timezone is set again.
        timezone = null
        timezone2 = null
        allDay = false
        hasAlarm = false
        hasAttendeeData = true

        selfAttendeeStatus = -1
        ownerAttendeeId = -1
        originalId = -1
        originalSyncId = null
        originalAllDay = false

        guestsCanModify = false
        guestsCanInviteOthers = false
        guestsCanSeeGuests = false
        accessLevel = 0
        eventStatus = 1
        calendarAccessLevel = 500
        calendarCapabilities = 0
        sharedFlags = 0
        calendarAllowedReminders = null
        calendarAllowedAttendeeTypes = null
        calendarAllowedAvailability = null

        reminders = listOf()
        // attendeeList is emptied in place rather than replaced, so any other holder of the same
        // list sees it emptied too.
        attendeeList.clear()
        accountId = -1
        accountName = null
        accountType = null
        eventUid = null

        extendEventData = null
    }


    @Suppress("unused")
    public fun isValid(): Boolean {
        // A model counts as valid only with a calendar whose calendarId is not -1 and a non-empty
        // ownerAccount; a null calendar or a calendarId of -1 both give false.
        calendar?.let {
            val isDeleted = it.calendarId == -1L
            if (!isDeleted) {
                if (ownerAccount.isNullOrEmpty()) {
                    return false
                }

                return true
            }
        }

        return false
    }

    fun isEmpty(): Boolean {
        // A title is content even if it is only spaces, while a location made only of whitespace
        // counts as empty and note is checked for emptiness only; times, reminders and recurrence
        // are ignored here.
        if (title.isNotEmpty()) {
            return false
        }

        if (!location.isNullOrBlank()) {
            return false
        }

        if (!note.isNullOrEmpty()) {
            return false
        }

        if (attendeeList.isNotEmpty()) {
            return false
        }

        return true
    }

    // sharedFlags is a bit set: bit value 2 marks public and 1 marks shared, so 3 makes both
    // checks true and 0 makes both false.
    fun isPublicCalendar(): Boolean = (sharedFlags and 2) != 0
    fun isShareCalendar(): Boolean = (sharedFlags and 1) != 0


    /**
     * CalDav calendar?
     */
    fun isCalDav(): Boolean = MailboxEntity.isWebDavFolder(calendarExtraFlags)


    /**
     * The user changed  the event fields?
     *
     * @return True if the value has updated by user.
     */
    fun isChangedDefaultValue(): Boolean {
        // Any non-default content, recurrence, duration, all-day setting, availability or access
        // level counts as a user change; checks run in order and the first hit returns.
        if (title.isNotEmpty()) {
            return true
        }

        if (!location.isNullOrBlank()) {
            return true
        }

        if (!note.isNullOrEmpty()) {
            return true
        }

        if (attendeeList.isNotEmpty()) {
            return true
        }


        if (!rrule.isNullOrEmpty()) {
            return true
        }

        if (!duration.isNullOrEmpty()) {
            return true
        }

        if (allDay) {
            return true
        }

        if (availability != 0) {
            return true
        }

        if (accessLevel != 0) {
            return true
        }

        // Reminders differ if the counts differ, else if any index holds an unequal entry, so the
        // same entries in another order count as a change; setDefaultReminder fills both lists
        // identically, so they match right after it.
        if (defaultReminders.size != reminders.size) {
            return true
        }

        val size = defaultReminders.size
        for (i in 0 until size) {
            if (reminders[i] != defaultReminders[i]) {
                return true
            }
        }

        // Moving either end point away from the value it was loaded with counts as a change.
        if (endMillis != originalEnd) {
            return true
        }

        if (startMillis != originalStart) {
            return true
        }

        if (!categoryIndex.isNullOrEmpty()) {
            return true
        }

        // timezone is compared with the system zone captured when the model was built, so choosing
        // another zone reports a change.
        if (timezone != defaultTimezone) {
            return true
        }

        // Only UseConference counts; any other flag value is treated as a default.
        if (conferenceFlags == ConferenceFlags.UseConference) {
            return true
        }

        return false
    }

    fun isUnchanged(originalModel: CalendarEventModel): Boolean {
        // Identity short-circuits to true; otherwise the shared field check must pass before the
        // text, time and recurrence checks run.
        if (this === originalModel) {
            return true
        }

        if (!checkOriginalModelFields(originalModel)) {
            return false
        }

        // For the nullable text fields null and empty are treated alike, so a location cleared to
        // an empty string still matches a loaded null.
        if (location.isNullOrEmpty()) {
            if (!originalModel.location.isNullOrEmpty()) {
                return false
            }
        } else if (location != originalModel.location) {
            return false
        }

        if (title.isEmpty()) {
            if (originalModel.title.isNotEmpty()) {
                return false
            }
        } else if (title != originalModel.title) {
            return false
        }

        if (note.isNullOrEmpty()) {
            if (!originalModel.note.isNullOrEmpty()) {
                return false
            }
        } else if (note != originalModel.note) {
            return false
        }

        if (duration.isNullOrEmpty()) {
            if (!originalModel.duration.isNullOrEmpty()) {
                return false
            }
        } else if (duration != originalModel.duration) {
            return false
        }

        // Start and end are checked against this model's own originalStart and originalEnd rather
        // than against originalModel's fields.
        if (endMillis != originalEnd) {
            return false
        }

        if (startMillis != originalStart) {
            return false
        }

        if (categoryIndex.isNullOrEmpty()) {
            if (originalModel.categoryIndex?.isNotEmpty() == true) {
                return false
            }
        } else if (categoryIndex != originalModel.categoryIndex) {
            return false
        }

        // Passes when originalId matches either originalModel's originalId or its id; an exception
        // with originalId 42 checked against a loaded series whose id is 42 still passes.
        if (originalId != originalModel.originalId && originalId != originalModel.id) {
                return false
        }


        if (responseRequested != originalModel.responseRequested) {
            return false
        }

        if (disallowNewTimeProposal != originalModel.disallowNewTimeProposal) {
            return false
        }

        if (rrule.isNullOrEmpty()) {
            if (originalModel.rrule.isNullOrEmpty()) {
                // OK
            } else {

                // A dropped rule counts as a change unless this event still refers to the
                // original event by its sync id or its local id.
                val notReferenced = originalSyncId == null || originalSyncId != originalModel.syncId
                val notLocallyReferenced = originalId == -1L || originalId != originalModel.id

                // Example: this rrule null, the original rrule set, originalSyncId null and
                // originalId 42 with originalModel.id 42 make notReferenced true but
                // notLocallyReferenced false, so the event still counts as unchanged.
                if (notReferenced && notLocallyReferenced){
                    return false
                }
            }
        } else if (rrule != originalModel.rrule) {
            // When both rules are present they must be identical strings; the rule text is not
            // normalized first.
            return false
        }

        return true
    }

    override fun equals(other: Any?): Boolean {
        // Two models are equal when the shared fields match, location, note, duration,
        // originalSyncId, rrule and eventUid match with null and empty treated alike, the four
        // time fields, isFirstEventInSeries and originalId match exactly, and account name and
        // type match ignoring case.
        if (this === other) return true
        if (other == null) return false

        if (other !is CalendarEventModel) {
            return false
        }

        if (!checkOriginalModelFields(other)) {
            return false
        }

        if (location.isNullOrEmpty()) {
            if (!other.location.isNullOrEmpty()) {
                return false
            }
        } else if (location != other.location) {
            return false
        }

        if (title.isEmpty()) {
            if (other.title.isNotEmpty()) {
                return false
            }
        } else if (title != other.title) {
            return false
        }

        if (note.isNullOrEmpty()) {
            if (!other.note.isNullOrEmpty()) {
                return false
            }
        } else if (note != other.note) {
            return false
        }


        if (duration.isNullOrEmpty()) {
            if (!other.duration.isNullOrEmpty()) {
                return false
            }
        } else if (duration != other.duration) {
            return false
        }

        if (endMillis != other.endMillis) {
            return false
        }

        if (isFirstEventInSeries != other.isFirstEventInSeries) {
            return false
        }

        if (originalEnd != other.originalEnd) {
            return false
        }

        if (originalStart != other.originalStart) {
            return false
        }

        if (startMillis != other.startMillis) {
            return false
        }

        if (originalId != other.originalId) {
            return false
        }

        if (originalSyncId.isNullOrEmpty()) {
            if (other.originalSyncId.isNullOrEmpty()) {
                // OK
            } else {
                return false
            }
        } else if (originalSyncId != other.originalSyncId) {
            return false
        }

        if (rrule.isNullOrEmpty()) {
            if (other.rrule.isNullOrEmpty()) {
                // OK
            } else {
                return false
            }
        } else if (rrule != other.rrule) {
            return false
        }

        if (accountId != other.accountId) {
            return false
        }

        // The ignoreCase overload of String?.equals returns true when both are null and false when
        // only one is, so a null account name equals only another null.
        if (!accountName.equals(other.accountName, ignoreCase = true)) {
            return false
        }

        if (!accountType.equals(other.accountType, ignoreCase = true)) {
            return false
        }

        if (eventUid.isNullOrEmpty()) {
            if (other.eventUid.isNullOrEmpty()) {
                // OK
            } else {
                return false
            }
        } else if (eventUid != other.eventUid) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        // Booleans contribute 1231 or 1237 and each Long is folded by xor with its upper 32 bits;
        // a value of 0x1_0000_0001 folds to 0x1_0000_0000, whose low 32 bits give 0.
        result = prime * result + if (allDay) 1231 else 1237
        // Attendees enter through getAttendeesString, so their order affects the hash; an empty
        // list contributes 0.
        result = prime * result + if (attendeeList.isNotEmpty()) getAttendeesString().hashCode() else 0
        result = prime * result + (calendarId xor (calendarId ushr 32)).toInt()
        result = prime * result + (note?.hashCode() ?: 0)
        result = prime * result + (duration?.hashCode() ?: 0)
        result = prime * result + (endMillis xor (endMillis ushr 32)).toInt()
        result = prime * result + if (guestsCanInviteOthers) 1231 else 1237
        result = prime * result + if (guestsCanModify) 1231 else 1237
        result = prime * result + if (guestsCanSeeGuests) 1231 else 1237
        result = prime * result + calendarAccessLevel
        result = prime * result + if (hasAlarm) 1231 else 1237
        result = prime * result + if (hasAttendeeData) 1231 else 1237
        result = prime * result + (id xor (id ushr 32)).toInt()
        result = prime * result + if (isFirstEventInSeries) 1231 else 1237
        result = prime * result + if (isOrganizer) 1231 else 1237
        result = prime * result + (location?.hashCode() ?: 0)
        result = prime * result + (organizer?.hashCode() ?: 0)
        result = prime * result + if (originalAllDay) 1231 else 1237
        result = prime * result + (originalEnd xor (originalEnd ushr 32)).toInt()
        result = prime * result + (originalSyncId?.hashCode() ?: 0)
        result = prime * result + (originalId xor (originalId ushr 32)).toInt()
        result = prime * result + (originalStart xor (originalStart ushr 32)).toInt()
        result = prime * result + (ownerAccount?.hashCode() ?: 0)
        result = prime * result + reminders.hashCode()
        result = prime * result + (rrule?.hashCode() ?: 0)
        result = prime * result + selfAttendeeStatus
        // ownerAttendeeId is truncated to its low 32 bits rather than folded like the other Long
        // fields.
        result = prime * result + ownerAttendeeId.toInt()
        result = prime * result + (startMillis xor (startMillis ushr 32)).toInt()
        result = prime * result + (accountName?.hashCode() ?: 0)
        result = prime * result + (accountType?.hashCode() ?: 0)
        result = prime * result + (syncId?.hashCode() ?: 0)
        result = prime * result + (timezone?.hashCode() ?: 0)
        result = prime * result + (timezone2?.hashCode() ?: 0)
        result = prime * result + title.hashCode()
        result = prime * result + availability
        result = prime * result + accessLevel
        result = prime * result + eventStatus
        result = prime * result + calendarCapabilities
        result = prime * result + sharedFlags
        result = prime * result + (eventUid?.hashCode() ?: 0)
        return result
    }

    fun setDefaultReminder(defaultReminderMinutes: Int) {
        // -1 leaves both lists and hasAlarm untouched; any other value puts the same single entry
        // into reminders and defaultReminders, so isChangedDefaultValue sees them as equal.
        if (defaultReminderMinutes != -1) {
            hasAlarm = true
            this.reminders = listOf(ReminderEntry.valueOf(defaultReminderMinutes, 1))
            this.defaultReminders = listOf(ReminderEntry.valueOf(defaultReminderMinutes, 1))
        }
    }

    private fun checkOriginalModelFields(originalModel: CalendarEventModel): Boolean {
        // Collects the name of every mismatched field instead of stopping at the first, so one
        // debug log line lists them all; the result is true only when the list stays empty.
        val list = mutableListOf<String>()
        if (allDay != originalModel.allDay) {
            list.add("allDay")
        }

        // ArrayList equality compares attendees element by element, in order, with Attendee's
        // equals, so a reordered list counts as a mismatch.
        if (attendeeList != originalModel.attendeeList) {
            list.add("attendeeList")
        }

        if (calendarId != originalModel.calendarId) {
            list.add("calendarId")
        }

        if (calendarColor != originalModel.calendarColor) {
            list.add("calendarColor")
        }

        if (calendarColorInitialized != originalModel.calendarColorInitialized) {
            list.add("calendarColorInitialized")
        }

        if (guestsCanInviteOthers != originalModel.guestsCanInviteOthers) {
            list.add("guestsCanInviteOthers")
        }

        if (guestsCanModify != originalModel.guestsCanModify) {
            list.add("guestsCanModify")
        }

        if (guestsCanSeeGuests != originalModel.guestsCanSeeGuests) {
            list.add("guestsCanSeeGuests")
        }

        if (calendarAccessLevel != originalModel.calendarAccessLevel) {
            list.add("calendarAccessLevel")
        }

        if (calendarCapabilities != originalModel.calendarCapabilities) {
            list.add("calendarCapabilities")
        }

        if (hasAlarm != originalModel.hasAlarm) {
            list.add("hasAlarm")
        }

        if (hasAttendeeData != originalModel.hasAttendeeData) {
            list.add("hasAttendeeData")
        }

        if (id != originalModel.id) {
            list.add("id")
        }

        if (isOrganizer != originalModel.isOrganizer) {
            list.add("isOrganizer")
        }

        if (organizer != originalModel.organizer) {
            list.add("organizer")
        }

        if (originalAllDay != originalModel.originalAllDay) {
            list.add("originalAllDay")
        }


        if (ownerAccount != originalModel.ownerAccount) {
            list.add("ownerAccount")
        }

        if (reminders != originalModel.reminders) {
            list.add("reminders")
        }

        if (selfAttendeeStatus != originalModel.selfAttendeeStatus) {
            list.add("selfAttendeeStatus")
        }

        if (ownerAttendeeId != originalModel.ownerAttendeeId) {
            list.add("ownerAttendeeId")
        }

        if (syncId != originalModel.syncId) {
            list.add("syncId")
        }

        if (timezone != originalModel.timezone) {
            list.add("timezone")
        }

        if (timezone2 != originalModel.timezone2) {
            list.add("timezone2")
        }

        if (availability != originalModel.availability) {
            list.add("availability")
        }

        if (accessLevel != originalModel.accessLevel) {
            list.add("accessLevel")
        }

        if (eventStatus != originalModel.eventStatus) {
            list.add("eventStatus")
        }

        // A null eventColor must match a null on the other side; a set eventColor is compared with
        // originalModel.eventColor, or with this model's calendarColor when that is null, so
        // eventColor 5, an original null and calendarColor 5 give no mismatch.
        if (eventColor == null) {
            if (eventColor != originalModel.eventColor) {
                list.add("eventColor")
            }
        } else {
            val otherEventColor = originalModel.eventColor ?: calendarColor
            if (eventColor != otherEventColor) {
                list.add("eventColor")
            }
        }

        if (conferenceFlags != originalModel.conferenceFlags) {
            list.add("conferenceFlags")
        }

        if (conferenceType != originalModel.conferenceType) {
            list.add("conferenceType")
        }

        if (conferenceResult != originalModel.conferenceResult) {
            list.add("conferenceResult")
        }

        if (list.isNotEmpty()) {
            Log.d("CalendarEventModel", "Mismatched Fields: ${list.joinToString(", ")}")
        }

        return list.isEmpty()
    }

}


/**
 * Only the email is carried over; displayName is always null.
 */
fun Attendee.toPerson(): Person {
    return Person(
        displayName = null,
        email = email
    )
}

/**
 * Keeps both the author's name and email.
 */
fun NiAuthor.toPerson(): Person {
    return Person(
        displayName = name,
        email = email
    )
}


/**
 * Null entity values become an empty name or email, 0 for status, relationship and type, and -1
 * for eventId; identity and its namespace pass through as given.
 */
fun AttendeeEntity.toAttendee() = Attendee(
    name = this.attendeeName ?: "",
    email = this.attendeeEmail ?: "",
    status = this.attendeeStatus ?: 0,
    relationship = this.attendeeRelationship ?: 0,
    type = this.attendeeType ?: 0,
    identity = this.attendeeIdentity,
    identityNamespace = this.attendeeIdNamespace,
    eventId = this.eventId ?: -1L,
)

/*
 * Copies an event row read from the events view into the editor's CalendarEventModel, either by
 * filling a model the caller passes in or by building a new one. Both functions use the same field
 * mapping and defaults, so a change to one must be made in the other as well. Nullable columns get
 * fixed fallbacks and flag columns become booleans. Derived fields, such as the organizer check
 * and HTML support, are computed from values already assigned to the model.
 */
package so.rework.app.ui.screens.calendar.extensions

import com.ninefolders.hd3.domain.entity.ViewEventsEntity
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import com.ninefolders.hd3.domain.model.BodyType
import com.ninefolders.hd3.domain.model.event.ConferenceFlags
import com.ninefolders.hd3.domain.model.event.ExtendEventData
import so.rework.app.ui.screens.calendar.editor.CalendarEventModel

/**
 * Writes into the given model in place and returns nothing, so fields this mapping skips keep
 * whatever the model already held, such as the end time of a recurring event or the colour when
 * the row has none.
 */
fun ViewEventsEntity.toEditEventModel(editEventModel: CalendarEventModel) {
    editEventModel.also {
        it.id = id
        it.title = title.orEmpty()
        // Surrounding whitespace is stripped from the description, and a null description stays
        // null.
        it.note = description?.trim()?.toString()
        it.bodyType = BodyType.of(bodyType ?: 0)
        it.location = eventLocation
        // A null all-day column counts as all-day; only exactly 0 marks a timed event.
        it.allDay = when (allDay) {
            null -> true
            0 -> false
            else -> true
        }
        it.hasAlarm = hasAlarm != 0L
        it.calendarId = calendarId

        it.startMillis = dtstart ?: -62135769600000L
        // Copied from the already resolved start, so it also receives the fallback constant when
        // dtstart is null.
        it.originalStart = it.startMillis
        it.timezone = eventTimezone
        // With no end timezone stored, the end uses the start timezone.
        it.timezone2 = eventEndTimezone ?: eventTimezone
        it.rrule = rrule
        it.syncId = syncId
        it.availability = availability ?: 0
        // a missing or zero access level falls back to 3
        it.accessLevel = accessLevel.let { t ->
            when (t) {
                null, 0 -> 3
                else -> t
            }
        }
        it.ownerAccount = ownerAccount
        it.hasAttendeeData = hasAttendeeData != 0L
        it.originalSyncId = originalSyncId
        it.originalId = originalId ?: -1L
        it.organizer = organizer
        // Kotlin == treats two nulls as equal, so an event with neither owner nor organizer is
        // marked as organized by the user.
        it.isOrganizer = it.ownerAccount == it.organizer
        it.guestsCanModify = guestsCanModify != 0L
        it.flags = flags ?: 0
        // Only exactly 1 marks an attachment, while the other flag columns here treat any nonzero
        // value as true.
        it.hasAttachment = hasAttachment == 1L
        it.categoryIndex = categories
        it.disallowNewTimeProposal = disallowNewTimeProposal ?: 0
        it.responseRequested = responseRequested ?: 1
        it.appointmentReplyTime = appointmentReplyTime ?: 0
        it.calendarCapabilities = capabilities?.toInt() ?: 0
        it.sharedFlags = shareFlags.toInt()
        it.calendarExtraFlags = extraFlags?.toInt() ?: 0
        val ofCode = onlineMeetingFlags ?: 0L
        // The stored code is used as an ordinal into ConferenceFlags.entries, so 0 (also the null
        // fallback) picks the first entry and a code outside the entries range throws
        // IndexOutOfBoundsException.
        val flags = ConferenceFlags.entries[ofCode.toInt()]
        it.setConferenceLink(onlineMeetingConfLink, flags, onlineMeetingConfExtraData)
        eventColor?.let { color -> it.setEventColorValue(color) }
        it.accountName = accountName
        it.accountType = accountType
        it.eventStatus = status.let { i -> i?.toInt() ?: 1 }

        // Recurring events carry a duration instead of an end, so endMillis is assigned only for
        // non-recurring rows.
        if (it.rrule.isNullOrEmpty()) {
            it.endMillis = dtend ?: -62135769600000L
        } else {
            it.duration = duration
        }
        it.eventUid = customUid
        it.extendEventData = ExtendEventData.create(extendJsonData)

        // This must stay after the capabilities and extra flags are assigned, because it reads
        // them back from the model.
        it.supportHtml = ExchangeCalendarContract.isSupportHtmlNote(
            it.calendarCapabilities,
            it.calendarExtraFlags
        )
    }
}

/**
 * Builds a fresh model, so any field the mapping leaves unset keeps the model's constructor
 * default.
 */
fun ViewEventsEntity.toCalendarEventModel(): CalendarEventModel {
    return CalendarEventModel().also {
        it.id = id
        it.title = title.orEmpty()
        it.note = description?.trim()?.toString()
        it.bodyType = BodyType.of(bodyType ?: 0)
        it.location = eventLocation
        it.allDay = when (allDay) {
            null -> true
            0 -> false
            else -> true
        }
        it.hasAlarm = hasAlarm != 0L
        it.calendarId = calendarId

        it.startMillis = dtstart ?: -62135769600000L
        it.originalStart = it.startMillis
        it.timezone = eventTimezone
        it.timezone2 = eventEndTimezone ?: eventTimezone
        it.rrule = rrule
        it.syncId = syncId
        it.availability = availability ?: 0
        // a missing or zero access level falls back to 3
        it.accessLevel = accessLevel.let { t ->
            when (t) {
                null, 0 -> 3
                else -> t
            }
        }
        it.ownerAccount = ownerAccount
        it.hasAttendeeData = hasAttendeeData != 0L
        it.originalSyncId = originalSyncId
        it.originalId = originalId ?: -1L
        it.organizer = organizer
        it.isOrganizer = it.ownerAccount == it.organizer
        it.guestsCanModify = guestsCanModify != 0L
        it.flags = flags ?: 0
        it.hasAttachment = hasAttachment == 1L
        it.categoryIndex = categories
        it.disallowNewTimeProposal = disallowNewTimeProposal ?: 0
        it.responseRequested = responseRequested ?: 1
        it.appointmentReplyTime = appointmentReplyTime ?: 0
        it.calendarCapabilities = capabilities?.toInt() ?: 0
        it.sharedFlags = shareFlags.toInt()
        it.calendarExtraFlags = extraFlags?.toInt() ?: 0
        val ofCode = onlineMeetingFlags ?: 0L
        // Uses the same ordinal lookup as the in-place variant, with the same out-of-range
        // failure.
        val flags = ConferenceFlags.entries[ofCode.toInt()]
        it.setConferenceLink(onlineMeetingConfLink, flags, onlineMeetingConfExtraData)
        eventColor?.let { color -> it.setEventColorValue(color) }
        it.accountName = accountName
        it.accountType = accountType
        it.eventStatus = status.let { i -> i?.toInt() ?: 1 }

        // For a recurring row, endMillis keeps the new model's default because only the duration
        // is copied.
        if (it.rrule.isNullOrEmpty()) {
            it.endMillis = dtend ?: -62135769600000L
        } else {
            it.duration = duration
        }
        it.eventUid = customUid
        it.extendEventData = ExtendEventData.create(extendJsonData)

        // This must come last for the same reason as in the in-place variant: it reads fields
        // assigned above.
        it.supportHtml = ExchangeCalendarContract.isSupportHtmlNote(
            it.calendarCapabilities,
            it.calendarExtraFlags
        )
    }
}

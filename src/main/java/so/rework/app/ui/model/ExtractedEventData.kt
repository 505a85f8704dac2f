/*
 * Builds calendar-event fields from the AI extraction attached to a thread message.
 * extractEventData finds one extracted event by id and parses its start and end strings with
 * parseDateTime. It fills a missing end from the start, or a missing start from the end, then
 * turns attendees into EmailAddress values and drops the account's own addresses. It returns null
 * when the message has no extraction, no events list, or no event with that id.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.utils.EmailAddress
import kotlin.jvm.JvmStatic
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import so.rework.app.ui.model.threads.AiThreadExtraction
import so.rework.app.ui.model.threads.Thread

data class ExtractedEventData(
    val title: String?,
    val location: String?,
    val description: String?,
    val startDateTime: DateTime?,
    val endDateTime: DateTime?,
    val allDay: Boolean,
    val attendees: List<EmailAddress>,
    val meetingLink: String?
) {
    companion object {

        /**
         * Parse ISO date-time string to DateTime
         */
        private fun parseDateTime(dateString: String): DateTime? {
            // Blank input returns null without logging; malformed input is logged and returns null
            // through the catch.
            if (dateString.isBlank()) return null
            return try {
                // ISO: "2024-01-15T14:30:00" -> DateTime
                val year = dateString.substring(0, 4).toInt()
                val month = dateString.substring(5, 7).toInt()
                val day = dateString.substring(8, 10).toInt()
                val hour = dateString.substring(11, 13).toInt()
                val minute = dateString.substring(14, 16).toInt()
                val second = dateString.substring(17, 19).toInt()
                // Every parsed value is treated as UTC, whatever the source string meant.
                DateTime(year, month, day, hour, minute, second, DateTimeZone.UTC)
            } catch (e: Exception) {
                LogTimber.wtf(e)
                null
            }
        }

        /**
         * Exposes the function to Java callers as a static method on the companion's outer class.
         */
        @JvmStatic
        fun extractEventData(account: Account?, thread: Thread.Message, eventId: String): ExtractedEventData? {
            val extraction = thread.aiExtraction ?: return null
            val events = extraction.events ?: return null
            val event = events.firstOrNull { it.id == eventId } ?: return null

            // Parse dates from AI extraction (with null safety)
            var startDateTime: DateTime? = event.startDate?.let { parseDateTime(it) }
            var endDateTime: DateTime? = event.endDate?.let { parseDateTime(it) }

            // Example: start 2024-01-15T14:30:00 with no end gives an end of 15:30 for a timed
            // event, or the same instant for an all-day event.
            if (startDateTime != null && endDateTime == null) {
                endDateTime = if (event.allDay) {
                    startDateTime
                } else {
                    startDateTime.plusHours(1)
                }
            }

            // Runs after the step above, so it fires only when the start is still missing; if both
            // dates are null, both stay null.
            if (endDateTime != null && startDateTime == null) {
                startDateTime = if (event.allDay) {
                    endDateTime
                } else {
                    endDateTime.minusHours(1)
                }
            }

            // Extract attendees from AI extraction
            val attendees = event.attendees.map { attendee ->
                EmailAddress(
                    attendee.name,
                    attendee.email
                )
            }.filter { it.address.isNotEmpty() }

            // Attendees with an empty address were already filtered out; here, any whose address
            // matches one of the account's emailWithAlias entries, ignoring case, is removed as
            // well.
            return ExtractedEventData(
                title = event.title,
                location = event.location,
                description = event.description,
                startDateTime = startDateTime,
                endDateTime = endDateTime,
                allDay = event.allDay,
                attendees = attendees.filterNot {
                    // Comparing to true turns a null account or null alias list into false, so no
                    // attendee is removed in that case.
                    account?.emailWithAlias?.any { email -> it.address.equals(email, true) } == true
                },
                meetingLink = event.meetingLink
            )
        }
    }
}

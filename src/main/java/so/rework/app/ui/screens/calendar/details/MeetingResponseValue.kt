/*
 * Bundles an invitation answer, how it is sent, and which occurrences it covers.
 */
package so.rework.app.ui.screens.calendar.details

data class MeetingResponseValue(
    val responseType: MeetingResponseType,
    val responseAction: MeetingResponseAction,
    val recurrenceModifyAction: RecurrenceModifyAction?,
)

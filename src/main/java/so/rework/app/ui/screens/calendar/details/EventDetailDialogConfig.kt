/*
 * Sealed set of argument holders, one per dialog the event detail screen can open, each carrying
 * only the values that dialog needs, so a when over this type covers every case without an else
 * branch.
 */
package so.rework.app.ui.screens.calendar.details

import java.time.LocalDateTime
import so.rework.app.ui.screens.calendar.editor.Attendee

sealed interface EventDetailDialogConfig {
    data class AttendeeViewerConfig(val attendees: List<Attendee>) : EventDetailDialogConfig
    data class NoteViewerConfig(val note: String, val accountId: Long) : EventDetailDialogConfig
    data class ProposeNewTimeConfig(val startTime: LocalDateTime, val endTime: LocalDateTime, val meetingResponseValue: MeetingResponseValue) : EventDetailDialogConfig
    data class EditTheResponseConfig(val meetingResponseValue: MeetingResponseValue) : EventDetailDialogConfig
    /**
     * The field is named meetingResponseValue but holds a RecurrenceModifyAction, the same type
     * onDelete and onEdit accept.
     */
    data class CancelEventConfig(val meetingResponseValue: RecurrenceModifyAction) : EventDetailDialogConfig
}

/*
 * Declares the contract between the event detail screen and its logic: actions the UI calls, and
 * read-only StateFlows it observes for each displayed field of the event. Progress, user-action
 * dialog, dialog and attachment-action behavior come from the extended interfaces. Secondary
 * dialogs are published through the dialog slot. The recurrenceActions flow lists
 * RecurrenceModifyAction values, the same type that onEdit, onDelete and showCancelEventDialog
 * take.
 */
package so.rework.app.ui.screens.calendar.details

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import com.ninefolders.hd3.domain.model.event.ConferenceEntryPoint
import com.ninefolders.hd3.domain.model.virtual.Attachment
import java.time.LocalDateTime
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.ReminderEntry

interface EventDetailsComponent : ProgressBehaviorComponent,
    UserActionDialogComponent,
    DialogComponent,
    AttachmentActionComponent {
    fun onEdit(recurrenceModifyAction: RecurrenceModifyAction)
    fun onDelete(recurrenceModifyAction: RecurrenceModifyAction)
    fun onClose()

    /**
     * Nullable, so observers must handle a null value before reading any model field.
     */
    val eventDetailsModel: StateFlow<EventDetailsModel?>
    val eventId: Long

    /**
     * Unlike most members these are mutable vars, so callers can overwrite the time range after
     * the component exists.
     */
    var startMillis: Long
    var endMillis: Long

    var onlineEvent: Boolean
    val canModifyEvent: StateFlow<Boolean>
    val canDeleteEvent: StateFlow<Boolean>
    val canDuplicateEvent: StateFlow<Boolean>
    val eventTitle: StateFlow<String?>
    val eventColor: StateFlow<Int?>
    val eventTime: StateFlow<String>
    val repeatString: StateFlow<String>
    val location: StateFlow<String>
    val conferenceEntryPoints: StateFlow<List<ConferenceEntryPoint>>
    val currentCalendar: StateFlow<CalendarEntity?>
    val attendeeList: StateFlow<List<Attendee>>
    val reminders: StateFlow<List<ReminderEntry>>
    val attachments: StateFlow<List<Attachment>>
    val note: StateFlow<String>
    val snippet: StateFlow<String>
    val privateEvent: StateFlow<Boolean>
    val meetingResponseActions: StateFlow<List<MeetingResponseAction>>
    val recurrenceActions: StateFlow<List<RecurrenceModifyAction>>
    val availability: StateFlow<Int>
    val showAuthor: StateFlow<NiAuthor>
    val windowTitle: StateFlow<String>

    /**
     * A Decompose ChildSlot holds at most one child, so only one dialog from this slot is active
     * at a time; the star projection leaves its configuration type unspecified to observers.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    fun isValidWebLink(url: String): Boolean
    fun isVideoCallLink(url: String): Boolean
    fun openLocationInBrowser()
    fun openConferenceInBrowser(url: String)
    fun showAttendeesViewer()
    fun showNoteViewer()
    fun showMeetingResponseDialog(meetingResponseValue: MeetingResponseValue)
    fun showCancelEventDialog(meetingResponseValue: RecurrenceModifyAction)

    val startTime: LocalDateTime
    val isAllDay: Boolean
    val isRepeating: Boolean
    /**
     * These two are plain functions rather than flows, so each call computes the answer anew and
     * the UI is not notified when it changes.
     */
    fun disallowNewTimeProposal(): Boolean
    val isOrganizer: Boolean
    fun responseRequested(): Boolean
    fun meetingResponseSendNow(responseValue: MeetingResponseValue)
    val responseVisible: StateFlow<Boolean>
    val responseStatus: StateFlow<Int?>
    fun openAttachment(attachment: Attachment)

    /**
     * Observers cannot write this read-only StateFlow, so changes go through setForceDelete; being
     * a StateFlow, it conflates updates and collectors see only the latest value.
     */
    val forceDelete: StateFlow<Boolean>
    fun setForceDelete(value: Boolean)
    fun onDuplicate()
}

/*
 * Declares the contract for the calendar event editor. Observable state is exposed as `StateFlow`
 * values, and `set…`, `add…` and `remove…` methods take edits. Some members are suspend functions,
 * so callers must invoke them from a coroutine. Plain properties such as `isNewEvent`, `calendars`
 * and `calendarColor` are single values rather than observed streams. Dialogs appear through one
 * Decompose slot.
 */
package so.rework.app.ui.screens.calendar.editor

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.BodyType
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.OnlineMeetingType
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment

import java.nio.file.Path
import java.time.LocalDateTime

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.components.date.OxTimeState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.calendar.TimeZoneInfo
import so.rework.app.ui.screens.calendar.editor.section.RecurrenceMenu

interface EventEditComponent: AttachmentActionComponent, UserActionDialogComponent {
    fun onClose()
    fun onSave()

    /**
     * As a `SharedFlow` rather than a `StateFlow`, this stream has no required current value, so a
     * late collector may miss earlier emissions.
     */
    val sizeChanged: SharedFlow<Boolean>
    val eventModel: StateFlow<CalendarEventModel>
    val isNewEvent: Boolean
    /**
     * `isChanged` is a `StateFlow`, so collectors always have a current value to read;
     * `forceChangeCheck` takes no arguments.
     */
    val isChanged: StateFlow<Boolean>
    val isMeeting: StateFlow<Boolean>
    fun forceChangeCheck()

    // Labels
    val dateFormatType: StateFlow<DateFormatOption>
    val timeFormatType: StateFlow<TimeFormatOption>

    // Title
    val title: StateFlow<String>
    fun setEventTitle(newTitle: String)

    // Calendar
    val currentCalendar: StateFlow<CalendarFolderWithLabel>
    /**
     * The second parameter has the same name as the method and defaults to true, so a one-argument
     * call passes true.
     */
    fun setCurrentCalendar(calendar: CalendarFolderWithLabel, setCurrentCalendar: Boolean = true)
    /**
     * This is a suspend function, unlike `setCurrentCalendar`; `byUser` defaults to false when
     * omitted.
     */
    suspend fun setCalendarFolder(calendar: CalendarFolderWithLabel, byUser: Boolean = false)
    val calendars: List<CalendarFolderWithLabel>

    // Colors
    val eventDisplayColor: StateFlow<Int>
    fun setEventDisplayColor(newColor: Int)
    fun selectEventColor(newColor: Int)
    val useEventColor: StateFlow<Boolean>

    // Edit Enable
    val editableTitle: StateFlow<Boolean>
    val editableLocation: StateFlow<Boolean>
    val editableCalendar: StateFlow<Boolean>
    val editableRrule: StateFlow<Boolean>
    val editableTimeZone: StateFlow<Boolean>
    val editableAttendee: StateFlow<Boolean>
    val editableRequestResponse: StateFlow<Boolean>
    val editableAccessLevel: StateFlow<Boolean>
    val editableColor: StateFlow<Boolean>
    val editableCategory: StateFlow<Boolean>
    val editableNote: StateFlow<Boolean>
    val addableReminder: StateFlow<Boolean>

    // Date and Time
    val startTime: StateFlow<LocalDateTime>
    val startDateState: OxCalendarState
    val startTimeState: OxTimeState

    val endTime: StateFlow<LocalDateTime>
    val endDateState: OxCalendarState
    val endTimeState: OxTimeState

    val allDay: StateFlow<Boolean>
    val timeZoneList: StateFlow<List<TimeZoneInfo>>
    val timeZone: StateFlow<TimeZoneInfo>
    val endTimeZone: StateFlow<TimeZoneInfo>
    val systemTimeZone: StateFlow<TimeZoneInfo>

    val currentAccount: StateFlow<Account?>
    fun updateStartDateTime()

    fun updateEndDateTime()

    fun setStartAndEndTime(newStartTime: LocalDateTime)

    fun setShowTimeZone(show: Boolean)
    fun setAllDay(isAllDay: Boolean)
    fun setTimeZone(newTimeZone: TimeZoneInfo)
    fun setEndTimeZone(newTimeZone: TimeZoneInfo)

    // Location
    val location: StateFlow<String>
    fun setLocation(newLocation: String)

    // Note
    val bodyType: StateFlow<BodyType>
    /**
     * `note` is nullable while `snippet` is not, so readers must handle a null note.
     */
    val note: StateFlow<String?>
    val snippet: StateFlow<String>
    fun setNote(newNote: String)
    fun showNoteHtml()

    // Recurrence
    val rrule: StateFlow<String?>
    val rruleString: StateFlow<String>
    /**
     * The new rule and the start time are passed together in one call.
     */
    fun setRruleAndStartTime(newRrule: String?, startTime: LocalDateTime)

    fun setRruleString(newRrule: String)

    fun setDefaultRrule(item: RecurrenceMenu)
    fun showCustomRecurrencePicker()

    // Access Level
    val accessLevelSupport: StateFlow<Boolean>
    val accessLevel: StateFlow<Boolean>
    fun setAccessLevel(newAccessLevel: Boolean)

    // Available
    val availability: StateFlow<Int>
    fun setAvailability(newAvailability: Int)

    // Reminders.
    val reminders: StateFlow<List<ReminderEntry>>
    /**
     * This takes a `StateFlow` of the list, not a plain list.
     */
    fun setReminders(reminder: StateFlow<List<ReminderEntry>>)
    fun addReminder()
    fun removeReminder(reminder: ReminderEntry)
    val reminderDefaultValues: List<Int>

    /**
     * Both arguments are plain `Int`s.
     */
    fun setReminder(min: Int, index: Int)

    // Attachments.
    val attachmentSupport: StateFlow<Boolean>
    val attachments: StateFlow<List<Attachment>>
    /**
     * Files are given as `java.nio.file.Path` values, while `removeAttachment` takes an
     * `Attachment`.
     */
    fun addFiles(paths: List<Path>)
    fun removeAttachment(attachment: Attachment)

    // Attendees.
    val requiredAttendeesChipTextFieldState: OxChipTextFieldState<AddressChip>
    val optionalAttendeesChipTextFieldState: OxChipTextFieldState<AddressChip>
    val isShowOptionalAttendees: StateFlow<Boolean>
    fun showOptionalAttendees()

    fun showRequiredRecipientPicker()
    fun showOptionalRecipientPicker()

    val allowedAvailabilityValues: List<Int>

    /**
     * The time zone is passed as a raw `String` rather than a `TimeZoneInfo`.
     */
    fun getTimezoneInfoString(timezone: String): String

    /**
     * A Decompose `ChildSlot` holds at most one active child, so only one `DialogComponent` is
     * shown at a time. The wildcard hides the slot's configuration type from callers.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    val moreOptionVisibility: StateFlow<Boolean>
    val timeChangeEnable: StateFlow<Boolean>
    val showTimeZone: StateFlow<Boolean>
    val allDayChangeEnable: StateFlow<Boolean>
    fun showMoreOption()
    /**
     * Plain `Boolean` properties, so changes to them are not observed.
     */
    val isCalDavEventColor: Boolean
    val isGoogleEventColor: Boolean

    /**
     * This is a suspend function, while the related button state is exposed through the
     * `StateFlow` members below.
     */
    suspend fun setConferenceChecked(checked: Boolean)
    val showConferenceButton: StateFlow<Boolean>
    val conferenceChecked: StateFlow<Boolean>
    val enabledConferenceButton: StateFlow<Boolean>
    val conferenceWillBeAdded: StateFlow<Boolean>
    val onlineMeetingType: StateFlow<OnlineMeetingType>

    /**
     * This is a suspend function and takes no arguments.
     */
    suspend fun showCannotAddOrganizerEmailAttendee()
    /**
     * This is nullable, so callers must handle a calendar without a color.
     */
    val calendarColor: Int?
}

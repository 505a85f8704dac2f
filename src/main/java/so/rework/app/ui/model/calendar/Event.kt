/*
 * Holds one calendar item as a data class, some of whose fields are mutable, and works out from
 * those fields whether the item spans days, starts its series, or can be edited, time-edited or
 * dragged. Both canEventTimeEditable and canDragAndDrop start from canEventEditable, which checks
 * canceled and calendarAccessLevel. The companion's isOverlapping compares two events by their
 * millisecond bounds.
 */
package so.rework.app.ui.model.calendar

import com.ninefolders.hd3.domain.entity.AttendeeEntity
import com.ninefolders.hd3.domain.model.calendar.EventInterface

data class Event(
    val id: Long = 0,
    val color: Int = 0,
    val title: String? = null,
    val location: String? = null,
    val allDay: Boolean = false,
    val startMillis: Long = 0,
    val endMillis: Long = 0,
    val startDay: Int = 0,
    val endDay: Int = 0,
    val startTime: Int = 0,
    val endTime: Int = 0,
    val timeZone: String? = null,
    val timeZone2: String? = null,
    val rrule: String? = null,
    val originalStart: Long? = 0,
    val hasAttendeeData: Boolean = false,
    val hasAlarm: Boolean = false,
    val isRepeating: Boolean = false,
    var selfAttendeeStatus: Int = 0,
    var accessLevel: Int = 0, // OtherApps.ACCESS_DEFAULT, OtherApps.ACCESS_PRIVATE, OtherApps.ACCESS_PUBLIC
    var showAs: Int = 0, // 0: show as busy, 1 : show as free
    var capabilities: Int = 0, // OtherApps.CAPABILITY_ATTACHMENT etc
    var hasAttachment: Boolean = false,
    val organizer: String? = null, // email, account email is same ownerAccount
    val guestsCanModify: Boolean = false,
    val displayType: Int = 0, // 0: event, 1: email, 2: task, 3: Other Calendar
    val uri: String? = null, // for email, task, other service(most important for task event)
    val canceled: Boolean? = null,
    val calendarAccessLevel: Int = 0,
    // sharesFlags for outlook events
    val shareFlags: Int = 0,
    // extraFlags from outlook events
    val extraFlags: Int = 0,

    // Completed tasks status
    // 0: new 1 : closed
    val isCompleted: Int = 0,

    val attendeeList: List<AttendeeEntity>? = null,

    // help props
    val originalInstanceTime: Long = 0,
    val isException: Boolean = false,
    val syncId: String? = null, // exchange eas sync key
    var calendarId: Long? = null,
    var onlineEvent: Boolean = false,
    var ownerAccount: String? = null,
    var isOrganizer: Boolean = true,
    var timeChangeEnable: Boolean = true
) : EventInterface {

    fun isConsecutiveDay(): Boolean {
        // This is true only when endDay is after startDay. For example, startDay 10 and endDay 11
        // gives 1, which is true, while equal days or an endDay before startDay give false.
        return endDay - startDay > 0
    }

    fun isFirstEventInSeries(): Boolean {
        // return true for non-repeating event
        if (rrule.isNullOrEmpty()) {
            return true
        }
        // The local copies let the nullable originalStart be smart-cast for the comparison. A null
        // originalStart on a repeating event falls through to false.
        val original = originalStart
        val startMillis = startMillis
        if (original != null && original == startMillis) {
            return true
        }
        return false
    }

    private fun isSameStartAndEndDay(): Boolean {
        return startDay == endDay
    }

    fun canEventEditable(): Boolean {
        // check event deleted
        if (canceled == true) {
            return false
        }

        // Only an access level of 500 or more can return true; anything below it is never
        // editable. With attendee data, the result follows timeChangeEnable, which defaults to
        // true.
        if (calendarAccessLevel >= 500) {
            // invited
            if (hasAttendeeData) {
                return timeChangeEnable
            } else {
                // event owner or shared calendar for owner
                return true
            }
        } else {
            return false
        }
    }

    fun canEventTimeEditable(): Boolean {
        if (!canEventEditable()) {
            return false
        }

        // For events with attendees, time edits also require isOrganizer. For example, an editable
        // invited event whose isOrganizer is false returns false here.
        if (hasAttendeeData) {
            return isOrganizer
        } else {
            return true
        }
    }

    fun canDragAndDrop(): Boolean {
        // Drag-and-drop follows canEventEditable alone, not the stricter organizer check in
        // canEventTimeEditable.
        if (canEventEditable()) {
            return true
        } else {
            return false
        }
    }

    companion object {
        const val DISPLAY_TYPE_EVENT = 0
        const val DISPLAY_TYPE_EMAIL = 1
        const val DISPLAY_TYPE_TASK = 2
        const val DISPLAY_TYPE_OTHER_CALENDAR = 3
        const val DISPLAY_TYPE_CALENDARS_ON_DEVICE = 4
        const val DISPLAY_TYPE_ONLINE_SEARCH_CALENDAR = 5

        fun isOverlapping(event1: Event, event2: Event): Boolean {
            // Both comparisons are strict, so touching events do not overlap. For example, one
            // ending at 1000 and another starting at 1000 gives 1000 < 1000, which is false.
            return event1.startMillis < event2.endMillis && event1.endMillis > event2.startMillis
        }
    }
}

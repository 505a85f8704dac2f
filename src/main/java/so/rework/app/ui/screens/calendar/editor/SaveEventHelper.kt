/*
 * Writes an edited event's times back through the calendar provider. onSaveEvent builds one set of
 * time and availability columns, then uses it in one of two ways. For MODIFY_SELECTED it inserts a
 * new exception row that is linked to the series and to the original instance's start. For any
 * other modifyWhich value it updates the row of model.id. The result is true only when the
 * provider reports a new row id or a changed row.
 */
package so.rework.app.ui.screens.calendar.editor

import android.content.ContentValues
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import so.rework.app.data.ServiceLocator

/**
 * Stores the changed times of an event the way the editor would: the whole event ([MODIFY_ALL]) or,
 * for one instance of a series ([MODIFY_SELECTED]), an exception event replacing that instance.
 */
class SaveEventHelper(
    private val model: CalendarEventModel,
    private val originalModel: CalendarEventModel,
    private val originalAttachments: List<Attachment>,
    private val attachments: List<Attachment>,
    private val modifyWhich: Int,
    private val requestId: String,
    private val isRemoteEvent: Boolean,
) {
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider

    fun onSaveEvent(): Boolean {
        // An event with neither its own id nor a series id has no row to change, so nothing is
        // written and false is returned.
        if (model.id == -1L && model.originalId == -1L) return false
        val values = ContentValues().apply {
            put("dtstart", model.startMillis)
            put("dtend", model.endMillis)
            put("allDay", if (model.allDay) 1 else 0)
            put("eventTimezone", model.timezone)
            // The end zone falls back to the start zone when timezone2 is null.
            put("eventEndTimezone", model.timezone2 ?: model.timezone)
            put("availability", model.availability)
        }
        // MODIFY_ALL_FOLLOWING and MODIFY_ALL both take the update branch, which succeeds when
        // more than 0 rows change.
        return when (modifyWhich) {
            MODIFY_SELECTED -> {
                values.put("calendar_id", model.calendarId)
                values.put("title", model.title)
                values.put("eventLocation", model.location)
                values.put("description", model.note)
                // An empty rrule and a null duration make the inserted row a single event rather
                // than a new series.
                values.put("rrule", "")
                values.put("duration", null as String?)
                values.put("original_id", model.originalId)
                values.put("original_sync_id", model.originalSyncId)
                // original_id, original_sync_id and originalInstanceTime tie the new row to the
                // instance it replaces, so the instance time comes from originalModel, not from
                // the edited model.
                values.put("originalInstanceTime", originalModel.startMillis)
                values.put("originalAllDay", if (originalModel.allDay) 1 else 0)
                values.put("organizer", model.organizer)
                // Success means the provider returned a row id above 0.
                calendarProvider.insertEvent(values, isRemoteEvent) > 0L
            }
            else -> calendarProvider.updateEvents(values, model.id, false, true, false, isRemoteEvent) > 0
        }
    }

    companion object {
        const val MODIFY_SELECTED = 1
        const val MODIFY_ALL_FOLLOWING = 2
        const val MODIFY_ALL = 3
    }
}

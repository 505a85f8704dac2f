/*
 * Deletes or cancels one calendar event, one occurrence of a series, or a series from a chosen
 * occurrence onward. The public delete loads the event by id, turns it into an edit model stamped
 * with the occurrence's start and end, and hands it to deleteEvent. deleteEvent routes by whether
 * the event repeats and by the chosen action. A standalone event is deleted by id. An exception is
 * marked cancelled or resolved to its parent series. A repeating event goes through
 * deleteRepeatingEvent. Each successful provider change reports onEventDeleted to the listener
 * and, where a conference is attached, asks for its online meeting to be removed.
 */
package so.rework.app.ui.screens.calendar

import android.content.ContentValues
import android.util.Log

import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.RecurrenceProcessor
import com.ninefolders.hd3.data.model.EventProxy
import com.ninefolders.hd3.domain.manager.JobWorkerManager
import com.ninefolders.hd3.domain.model.OnlineMeetingType
import com.ninefolders.hd3.domain.model.event.ConferenceFlags
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.OnlineMeetingRepository
import com.ninefolders.nfm.Time

import java.util.Calendar

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.editor.CalendarEventModel
import so.rework.app.ui.screens.calendar.extensions.toEditEventModel

/**
 * eventId identifies the row to load, and startMillis/endMillis are the occurrence the user
 * picked. For a repeating event these differ from the series' own start and end.
 */
class EventDeleteProcessor(
    val eventId: Long,
    val startMillis: Long,
    val endMillis: Long,
    val listener: EventDeleteListener
) {
    /**
     * All three collaborators are taken from ServiceLocator when the processor is constructed, not
     * on each call.
     */
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider
    private val onlineMeetingManager: OnlineMeetingRepository =
        ServiceLocator.onlineMeetingRepository
    private val workerManager: JobWorkerManager = ServiceLocator.jobWorkerManager

    companion object {
        private const val TAG = "EventDeleteProcessor"
    }

    /**
     * Loads the event, builds its edit model and deletes it according to
     * [recurrenceModifyAction], wrapped in the [listener]'s `onLoading()` and
     * `onCloseLoading()` callbacks.
     */
    suspend fun delete(
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?,
        isCancel: Boolean,
        isRemoteEvent: Boolean
    ) {
        // onLoading runs first and onCloseLoading runs after the deletion returns, so the listener
        // sees a closed loading state even when the event is not found and nothing is deleted.
        listener.onLoading()
        // A null result skips the deletion silently, and no callback besides the loading pair
        // fires.
        calendarProvider.queryEventById(eventId, isRemoteEvent)?.let { event ->
            val eventModel = CalendarEventModel().also {
                event.toEditEventModel(it)
                it.originalStart = startMillis
                it.originalEnd = endMillis
                // True only when the picked occurrence starts exactly where the series starts, for
                // example both at 10:00 on the first day.
                it.isFirstEventInSeries =
                    startMillis == it.startMillis
            }
            deleteEvent(eventModel, recurrenceModifyAction, comment, isCancel, isRemoteEvent)
        }
        listener.onCloseLoading()
    }

    /**
     * Picks a deletion path from two inputs: whether the model has an RRULE, and whether it is an
     * exception, which is the case when originalSyncId is non-null.
     */
    private fun deleteEvent(
        eventModel: CalendarEventModel,
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?,
        isCancel:Boolean,
        isOnlineEvent: Boolean
    ) {
        val rrule = eventModel.rrule
        val originalSyncId = eventModel.syncId
        if (rrule.isNullOrEmpty()) {
            // A cancellation of a non-repeating event always passes AllSeries. In the helpers this
            // reaches the branch that tells normal events from exceptions.
            if (isCancel) {
                if (comment.isNullOrEmpty()) {
                    onSendTheCancellationNow(eventModel, RecurrenceModifyAction.AllSeries, isOnlineEvent)
                } else {
                    onSendTheCancelWithComment(eventModel, RecurrenceModifyAction.AllSeries, comment, isOnlineEvent)
                }
            } else {
                // A non-repeating event with no original sync id is standalone. Otherwise it is an
                // exception instance of some series.
                if (eventModel.originalSyncId == null) {
                    deleteNormalEvent(eventModel, comment, isOnlineEvent)
                } else {
                    when (recurrenceModifyAction) {
                        RecurrenceModifyAction.ThisOnly -> {
                            deleteExceptionEvent(eventModel, comment, isOnlineEvent)
                        }
                        // AllSeries on an exception removes the whole parent series, not just this
                        // instance.
                        RecurrenceModifyAction.AllSeries -> {
                            // Get the parent event when deleting an exception event
                            deleteExceptionWithParent(eventModel, recurrenceModifyAction, comment, isOnlineEvent)
                        }
                        else -> {
                            deleteExceptionEvent(eventModel, comment, isOnlineEvent)
                        }
                    }
                }
            }
        } else {
            // All three branches make the same call, because deleteRepeatingEvent itself switches
            // on the action.
            when (recurrenceModifyAction) {
                RecurrenceModifyAction.ThisOnly -> {
                    deleteRepeatingEvent(
                        eventModel,
                        recurrenceModifyAction,
                        comment,
                        isOnlineEvent
                    )
                }

                RecurrenceModifyAction.ThisAndAllFollowing -> {
                    deleteRepeatingEvent(
                        eventModel,
                        recurrenceModifyAction,
                        comment,
                        isOnlineEvent
                    )
                }

                else -> {
                    deleteRepeatingEvent(
                        eventModel,
                        recurrenceModifyAction,
                        comment,
                        isOnlineEvent
                    )
                }
            }
        }
    }

    /**
     * With no RRULE this chooses between cancelling an exception and deleting a standalone event.
     * With an RRULE it defers to the action-based repeating delete.
     */
    private fun onSendTheCancelWithComment(
        eventModel: CalendarEventModel,
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?,
        isOnlineEvent: Boolean
    ) {
        val rrule = eventModel.rrule
        if (rrule.isNullOrEmpty()) {
            if (eventModel.originalSyncId != null) {
                deleteExceptionEvent(eventModel, comment, isOnlineEvent)
            } else {
                deleteNormalEvent(eventModel, comment, isOnlineEvent)
            }
        } else {
            deleteRepeatingEvent(
                eventModel,
                recurrenceModifyAction,
                comment,
                isOnlineEvent
            )
        }
    }

    private fun onSendTheCancellationNow(
        eventModel: CalendarEventModel,
        recurrenceModifyAction: RecurrenceModifyAction,
        isOnlineEvent: Boolean
    ) {
        val rrule = eventModel.rrule
        when (recurrenceModifyAction) {
            RecurrenceModifyAction.ThisOnly -> {
                deleteExceptionEvent(eventModel, null, isOnlineEvent)
            }
            RecurrenceModifyAction.ThisAndAllFollowing -> {
            }
            else -> {
                if (rrule.isNullOrEmpty()) {
                    if (eventModel.originalSyncId == null) {
                        deleteNormalEvent(eventModel, null, isOnlineEvent)
                    } else {
                        deleteExceptionEvent(eventModel, null, isOnlineEvent)
                    }
                } else {
                    deleteRepeatingEvent(eventModel, recurrenceModifyAction, null, isOnlineEvent)
                }
            }
        }
    }

    /**
     * Deletes the row by id and only on a positive row count clears any online meeting and
     * notifies the listener. A zero count reports nothing.
     */
    private fun deleteNormalEvent(event: CalendarEventModel, comment: String?, isOnlineEvent: Boolean) {
        val id = event.id
        val result = calendarProvider.deleteEventsById(id, false, isOnlineEvent)
        if (result > 0) {
            deleteOnlineMeeting(event)
            listener.onEventDeleted()
        }
    }

    /**
     * Returns whether the provider reported a positive count, and logs on failure without
     * notifying the listener.
     */
    private fun deleteRepeatingEvent(
        event: CalendarEventModel,
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?,
        isOnlineEvent: Boolean
    ): Boolean {
        val originalSyncId = event.syncId
        var result = 0
        when (recurrenceModifyAction) {
            RecurrenceModifyAction.ThisOnly -> {
                // Create a cancelled exception event for this instance
                val viewModel = EventProxy().apply {
                    this.title = event.title
                    this.eventTimezone = event.timezone
                    this.allDay = if (event.allDay) 1 else 0
                    this.originalAllDay = if (event.originalAllDay) 1 else 0
                    this.calendarId = event.calendarId
                    this.dtStart = startMillis
                    this.dtEnd = endMillis
                    // originalSyncId, originalId and originalInstanceTime tie the new row to the
                    // parent series and the exact occurrence, so only that instance is affected.
                    this.originalSyncId = originalSyncId
                    this.originalId = event.id
                    this.originalInstanceTime = startMillis
                    // Status 2 is the same value deleteExceptionEvent writes to cancel an
                    // exception.
                    this.status = 2L
                }

                result = calendarProvider.deleteThisOnlyEventWithComment(viewModel, comment, false, isOnlineEvent)
                if (result <= 0) {
                    Log.e("EventInsert", "Failed to exception event: " + event.title)
                    return result > 0
                } else {
                    listener.onEventDeleted()
                }
            }

            RecurrenceModifyAction.ThisAndAllFollowing -> {
                // If the target of deletion of the recurring event is the first event, delete the entire event.
                // Otherwise it ends with the event before startMillis.
                if (event.startMillis == startMillis) {
                    val deleteResult = calendarProvider.deleteMeetingWithCommentById(event.id, comment, false, isOnlineEvent)
                    if (deleteResult <= 0) {
                        Log.e("EventInsert", "Failed to ThisAndAllFollowing event: " + event.title)
                        return result > 0
                    }
                    deleteOnlineMeeting(event)
                    listener.onEventDeleted()
                } else {
                    // The rule is re-parsed so that only its UNTIL changes, and frequency,
                    // interval and the other parts are kept.
                    val rRule = event.rrule!!
                    val eventRecurrence = EventRecurrence.Builder()
                    eventRecurrence.fromRRule(rRule)
                    val date = Time()
                    if (event.allDay) {
                        // For all-day events the instant is read in UTC, so the wall-clock
                        // midnight of the occurrence is the one that gets shifted.
                        date.setTimezoneWithId("UTC")
                    }
                    date.set(startMillis)
                    // One second before the picked occurrence becomes the last allowed instant. An
                    // occurrence at 10:00:00 gives an UNTIL of 09:59:59 that day, so the series
                    // stops right before it and keeps every earlier instance.
                    date.second = date.second - 1
                    // normalize carries the negative second into the minute, hour or day fields,
                    // for example 00:00:00 becoming 23:59:59 of the previous day.
                    date.normalize(false)
                    // UNTIL is written in UTC, so the adjusted local time is converted before it
                    // is read as millis.
                    date.switchTimezone("UTC")

                    val until = Calendar.getInstance(RecurrenceProcessor.UTC_TIMEZONE).apply {
                        this.timeInMillis = date.toMillis(true)
                    }
                    eventRecurrence.setUntil(until)

                    val rrule = eventRecurrence.build().toString()
                    // Updates the existing series row in place with the truncated rule, passing
                    // its original start, rather than creating a new event.
                    result = calendarProvider.updateAllFollowingEventWithComment(
                        event.id,
                        event.startMillis,
                        rrule,
                        comment,
                        false,
                        isOnlineEvent)
                    if (result <= 0) {
                        Log.e("EventInsert", "Failed to ThisAndAllFollowing event: " + event.title)
                        return result > 0
                    } else {
                        listener.onEventDeleted()
                    }
                }
            }

            else -> {
                // Any other action, including AllSeries, deletes the whole series row by id.
                result = calendarProvider.deleteMeetingWithCommentById(event.id, comment, false, isOnlineEvent)
                if (result <= 0) {
                    Log.e("EventInsert", "Failed to AllSeries event: " + event.title)
                    return result > 0
                } else {
                    deleteOnlineMeeting(event)
                    listener.onEventDeleted()
                }
            }
        }
        return result > 0
    }

    /**
     * Deletes the parent repeating event when deleting an exception event.
     *
     * This method:
     * 1. Extracts the parent event ID from the exception event's originalId field
     * 2. Queries the parent event by ID
     * 3. Creates a CalendarEventModel from the parent event
     * 4. Deletes the parent repeating event using the given recurrenceModifyAction
     */
    private fun deleteExceptionWithParent(
        exceptionEvent: CalendarEventModel,
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String?,
        isOnlineEvent: Boolean
    ) {
        // Extract the parent event ID from the exception event's originalId field
        val parentEventId = exceptionEvent.originalId

        // A non-positive originalId means the parent cannot be located, so only the exception
        // itself is cancelled.
        if (parentEventId <= 0) {
            Log.e("EventDeleteProcessor", "Failed to get parent event ID for exception event: ${exceptionEvent.id}")
            // Fallback to deleting the exception event only
            deleteExceptionEvent(exceptionEvent, comment, isOnlineEvent)
            return
        }

        // Query the parent event by ID
        val parentEvent = calendarProvider.queryEventById(parentEventId, isOnlineEvent)

        if (parentEvent == null) {
            Log.e("EventDeleteProcessor", "Failed to find parent event with ID: $parentEventId")
            // Fallback to deleting the exception event only
            deleteExceptionEvent(exceptionEvent, comment, isOnlineEvent)
            return
        }

        // Create a CalendarEventModel from the parent event
        val parentEventModel = CalendarEventModel().also {
            parentEvent.toEditEventModel(it)
            // Set the required fields for deletion
            it.originalStart = parentEvent.dtstart ?: -62135769600000L
            it.originalEnd = parentEvent.dtend ?: -62135769600000L
            // Marked as first in series because the whole parent is the target. With AllSeries
            // this leads deleteRepeatingEvent to its series-wide delete by the parent's id.
            it.isFirstEventInSeries = true
        }

        // Delete the parent repeating event using the given recurrenceModifyAction
        deleteRepeatingEvent(parentEventModel, recurrenceModifyAction, comment, isOnlineEvent)
    }

    /**
     * Writes status 2 to the exception row through updateEvents, so the exception stays on record
     * instead of being removed. It notifies only when at least one row changed.
     */
    fun deleteExceptionEvent(event: CalendarEventModel, comment: String?, isOnlineEvent: Boolean) {
        // Exception event: mark it as cancelled instead of deleting it.
        ServiceLocator.calendarRepository
        val updateContentValue = ContentValues()
        updateContentValue.put("status", 2)

        val result = calendarProvider.updateEvents(updateContentValue, event.id, false, false, false, isOnlineEvent)
        if (result > 0) {
            deleteOnlineMeeting(event)
            listener.onEventDeleted()
        }
    }

    private fun deleteOnlineMeeting(model: CalendarEventModel) {
        // Only events that use a conference with a stored result and a type other than Hangout
        // trigger meeting removal. Otherwise this does nothing.
        if (model.conferenceFlags == ConferenceFlags.UseConference &&
            model.conferenceResult != null &&
            model.conferenceType != OnlineMeetingType.Hangout) {
            // The removal is keyed by the model's originalId together with the conference type and
            // its stored result.
            model.conferenceType?.let { conferenceType ->
                model.conferenceResult?.let { conferenceResult ->
                    onlineMeetingManager.confirmRemoveOnlineMeeting(
                        model.originalId,
                        conferenceType,
                        conferenceResult,
                    )
                }
            }
            // A worker request follows the confirmation, and it runs even when the type is null
            // and no confirmation was made.
            workerManager.requestOnlineMeeting()
        }
    }
}

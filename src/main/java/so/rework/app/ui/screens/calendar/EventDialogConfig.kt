/*
 * Describes the dialogs the calendar views can open: details for one event occurrence, given by
 * its id and time span, or a drag editor for a new time range.
 */
package so.rework.app.ui.screens.calendar

import java.time.LocalDateTime

/** The dialogs the calendar views open over themselves. */
sealed interface EventDialogConfig {
    data class EventDetailsConfig(
        val eventId: Long,
        val startMillis: Long,
        val endMillis: Long,
        val onlineEvent: Boolean = false,
    ) : EventDialogConfig

    data class EventDragEditorConfig(
        val startTime: LocalDateTime,
        val endTime: LocalDateTime,
    ) : EventDialogConfig
}

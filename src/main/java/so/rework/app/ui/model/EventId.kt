/*
 * Identifies an event; equalToEvent matches by id and, only when instanceTime is set, also by
 * start time.
 */
package so.rework.app.ui.model

import so.rework.app.ui.model.calendar.Event

data class EventId(
    val id: Long,
    val instanceTime: Long? = null,
    val onlineEvent: Boolean = false,
)

fun EventId.equalToEvent(event: Event): Boolean =
    id == event.id && (instanceTime == null || instanceTime == event.startMillis)

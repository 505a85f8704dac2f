/*
 * Drag payload pairing a possibly null event with the part being dragged, ALL by default.
 */
package so.rework.app.ui.dropdrop

import so.rework.app.ui.model.calendar.Event

data class DragCalendarEvent(
    val event: Event?,
    val dragType: EventDragType = EventDragType.ALL
)

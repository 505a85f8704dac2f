/*
 * Drag payload for creating an event: its start date and time, plus a Compose Offset.
 */
package so.rework.app.ui.dropdrop

import androidx.compose.ui.geometry.Offset

import java.time.LocalDate
import java.time.LocalTime

data class DragCreateCalendarEvent(
    val startDate: LocalDate,
    val startTime: LocalTime,
    val offset: Offset,
)

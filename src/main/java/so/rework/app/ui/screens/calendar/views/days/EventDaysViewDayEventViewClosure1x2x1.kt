/*
 * Builds a suspend pointer-input block that loops on awaitPointerEvent for as long as its
 * coroutine runs. Between a down and the next up, pointerDownTimestamp holds wall-clock
 * milliseconds. It is null after an up.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent

// Records the press time on pointer down, resets it on pointer up, and clears the drag offset either way.
internal fun EventDaysViewDayEventViewClosure1x2x1(
    component: CalendarViewComponent,
    pointerDownTimestamp: MutableState<Long?>,
): suspend AwaitPointerEventScope.() -> Unit = {
        while (true) {
            // Suspends until the next pointer event, so the endless loop ends only when the
            // surrounding coroutine is cancelled.
            val event = awaitPointerEvent()
            // Each change is handled separately. With two pointers, the second down overwrites the
            // timestamp and the first up clears it.
            event.changes.forEach { change ->
                when {
                    change.changedToDown() -> {
                        pointerDownTimestamp.value = System.currentTimeMillis()
                        component.clearDragPointerOffset()
                    }
                    // Changes that are neither a down nor an up, such as moves, leave the
                    // timestamp and drag offset untouched.
                    change.changedToUp() -> {
                        pointerDownTimestamp.value = null
                        component.clearDragPointerOffset()
                    }
                }
            }
        }
    }

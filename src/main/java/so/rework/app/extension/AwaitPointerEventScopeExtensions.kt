package so.rework.app.extension

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.util.fastAll

/**
 * Waits for the next pointer event in which every change has just gone down
 * and returns it.
 */
internal suspend fun AwaitPointerEventScope.awaitFirstDownEvent(): PointerEvent {
    while (true) {
        val event = awaitPointerEvent()
        // Moves and partial multi-touch downs are skipped. An event with no changes passes,
        // because fastAll is true on an empty list.
        if (event.changes.fastAll { it.changedToDown() }) {
            return event
        }
    }
}

/*
 * Builds the suspending pointer blocks that the modifier extensions run: one waits for a complete
 * press-release-press-release sequence before calling back, and the other just returns the next
 * raw pointer event.
 */
package so.rework.app.extension

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent

/** One gesture of [ModifierExtensionsOnDoubleClickClosure1x1x1]: two taps within the double-tap timeout. */
@Suppress("FunctionName")
internal fun ModifierExtensionsOnDoubleClickClosure1x1x1x1(
    onDoubleClick: () -> Unit,
): suspend AwaitPointerEventScope.() -> Unit = {
    awaitFirstDown(requireUnconsumed = false)
    if (waitForUpOrCancellation() != null) {
        // Waits at most the platform double-tap timeout for the second press; null means the
        // window passed and the gesture ends without a call.
        val secondDown = withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) {
            awaitFirstDown(requireUnconsumed = false)
        }
        // Both the second press and its release must arrive; a cancelled release drops the double
        // tap.
        if (secondDown != null && waitForUpOrCancellation() != null) {
            // Marks the second press consumed so handlers that require unconsumed input skip it.
            secondDown.consume()
            onDoubleClick()
        }
    }
}

/** Reads the next pointer event for [MiddleMouseClickHandler]. */
@Suppress("FunctionName")
internal fun ModifierExtensionsOnMiddleMouseButtonClickLastMouseEventClosure1x1x1(): suspend AwaitPointerEventScope.() -> PointerEvent =
    { awaitPointerEvent() }

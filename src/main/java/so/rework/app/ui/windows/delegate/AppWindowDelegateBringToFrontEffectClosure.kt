/*
 * Raises a Swing frame and requests focus once a Compose state counter is above zero, restoring
 * the frame first if it is minimized.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.runtime.State
import java.awt.Frame
import javax.swing.JFrame
import kotlinx.coroutines.CoroutineScope

internal class AppWindowDelegateBringToFrontEffectClosure(
    private val bringToFrontWindow: State<Int>,
    private val window: JFrame,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (bringToFrontWindow.value <= 0) return
        if (window.extendedState and Frame.ICONIFIED != 0) {
            // Only the ICONIFIED bit is cleared, so other state bits such as maximized are kept
            // when the frame comes back.
            window.extendedState = window.extendedState and Frame.ICONIFIED.inv()
        }
        window.toFront()
        window.requestFocus()
    }
}

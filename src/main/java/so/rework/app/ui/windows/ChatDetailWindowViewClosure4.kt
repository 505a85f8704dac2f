/*
 * Supplies a composable body for an AWT window that keeps the window's size in step with the extra
 * pane's visibility. The LaunchedEffect is keyed on extraVisible, so it restarts on each toggle
 * and applies the minimum size and size computed for the new visibility.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.WindowState
import java.awt.Window

internal class ChatDetailWindowViewClosure4(
    private val extraVisible: MutableState<Boolean>,
    private val windowState: WindowState,
    private val messageWidth: MutableState<Dp>,
) : @Composable (Window) -> Unit {
    @Composable
    override fun invoke(window: Window) {
        // Resize the AWT window whenever the extra pane is shown or hidden
        LaunchedEffect(extraVisible.value) {
            // The Compose width is read before window.size is assigned below, so it is the width
            // from before this resize.
            messageWidth.value = windowState.size.width
            window.minimumSize = calculateWindowMinSize(extraVisible.value)
            window.size = calculateWindowSize(windowState.size, extraVisible.value)
        }
    }
}

/*
 * Applies the window sizing rules each time the screen style changes. A fixed setup screen turns
 * off resizing and gets the setup minimum size. Any other style turns resizing back on, gets the
 * main minimum size, and restores the last known window size.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import java.awt.Window

import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.toDimension
import so.rework.app.ui.theme.windowSize

internal class MainWindowViewClosure7(
    private val screenStyle: AppWindowState,
    private val mainWindow: MainWindow,
    private val resizableDelegate: MutableState<Boolean>,
) : @Composable (Window) -> Unit {
    @Composable
    override fun invoke(window: Window) {
        // Because the effect is keyed on screenStyle, the block reruns only when the style
        // changes, not on every recomposition.
        LaunchedEffect(screenStyle) {
            if (screenStyle == AppWindowState.FixedScreen) {
                // Setup screen fixed size and disable resizing
                resizableDelegate.value = false
                mainWindow.rootComponent.setMinimumWindowSize(RendaVanTheme.windowSize.accountSetupWindowMinSize)
            } else {
                // Re-enable resizing if it was disabled
                resizableDelegate.value = true
                mainWindow.rootComponent.setMinimumWindowSize(RendaVanTheme.windowSize.mainWindowMinSize)

                // Restore window size from the stored window state, falling back to preferences
                val currentState = mainWindow.windowStateRepository.getCurrentWindowState()

                // Stored window state takes priority over preferences. If a stored state exists,
                // preferences are not read, even when its width or height is null.
                val width: Float?
                val height: Float?
                if (currentState == null) {
                    width = mainWindow.preferenceRepository.windowSizeWidth
                    height = mainWindow.preferenceRepository.windowSizeHeight
                } else {
                    width = currentState.width
                    height = currentState.height
                }
                // Both values must be present. For example, width 1200 with a null height falls
                // back to the theme's initial main window size.
                val size = if (width != null && height != null) {
                    DpSize(width.dp, height.dp).toDimension()
                } else {
                    RendaVanTheme.windowSize.mainWindowInitSize.toDimension()
                }
                window.size = size
            }
        }
    }
}

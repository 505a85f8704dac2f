/*
 * Applies the main window's style as a suspend block taking a CoroutineScope, which it does not
 * use. FixedScreen locks the window to a floating, centred, non-resizable initial size. Any other
 * style makes the window resizable and calls mainWindow.checkNetworkConnection().
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

// The account setup screen is shown in a fixed, centred window.
internal class MainWindowViewClosure(
    private val screenStyle: AppWindowState,
    private val mainWindow: MainWindow,
    private val windowState: WindowState,
    private val resizable: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (screenStyle == AppWindowState.FixedScreen) {
            resizable.value = false
            // Placement is set to Floating before size and position so that both apply to a normal
            // window rather than a maximized one.
            windowState.placement = WindowPlacement.Floating
            windowState.size = RendaVanTheme.windowSize.accountSetupWindowInitSize
            windowState.position = WindowPosition(Alignment.Center)
        } else {
            resizable.value = true
            mainWindow.checkNetworkConnection()
        }
    }
}

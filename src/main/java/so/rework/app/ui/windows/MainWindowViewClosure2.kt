/*
 * Watches the main window's geometry and passes the state and screen style to
 * mainWindow.saveWindowState.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.window.WindowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import so.rework.app.ui.model.AppWindowState

// Saves the window's size, position and placement whenever they settle after a change.
internal class MainWindowViewClosure2(
    private val windowState: WindowState,
    private val mainWindow: MainWindow,
    private val screenStyle: AppWindowState,
) : suspend (CoroutineScope) -> Unit {
    @OptIn(FlowPreview::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // drop(1) skips the value present at start, so opening the window saves nothing.
        // debounce(500) waits for 500 ms without change, so a drag that emits many positions saves
        // once. collect runs until the scope is cancelled.
        snapshotFlow { Triple(windowState.size, windowState.position, windowState.placement) }
            .drop(1)
            .debounce(500)
            .collect { mainWindow.saveWindowState(screenStyle, windowState) }
    }
}

/*
 * Draws the application menu bar inside a frame window, except on the fixed setup screen and on
 * systems where isInAppAppMenus is true.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.FrameWindowScope

import so.rework.app.extension.isInAppAppMenus
import so.rework.app.system.currentOs
import so.rework.app.ui.model.AppWindowState
import so.rework.app.ui.windows.component.AppMenuBar

internal class MainWindowViewClosure8(
    private val screenStyle: AppWindowState,
    private val mainWindow: MainWindow,
) : @Composable (FrameWindowScope) -> Unit {
    @Composable
    override fun invoke(window: FrameWindowScope) {
        // The fixed setup screen never gets this menu bar, whatever the operating system.
        if (screenStyle != AppWindowState.FixedScreen) {
            if (!currentOs.isInAppAppMenus()) {
                window.AppMenuBar(mainWindow.rootComponent)
            }
        }
    }
}

/*
 * Runs when the main window is asked to close. It saves the current window state first, then
 * either ends the whole application during setup or lets the router decide what happens to this
 * window.
 */
package so.rework.app.ui.windows

import androidx.compose.ui.window.WindowState

import com.ninefolders.hd3.LogTimber

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.AppWindowState

internal class MainWindowViewClosure6x1(
    private val window: MainWindow,
    private val screenStyle: AppWindowState,
    private val windowState: WindowState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        window.saveWindowState(screenStyle, windowState)

        if (window.rootComponent.isSetupState) {
            LogTimber.w("[ReauthDbg][exit] MainWindow onCloseRequest isSetupState=true → exitApplication()")
            window.appRouter.exitApplication()
        } else {
            // If exit returns false, the window is not closed. It is only hidden, by emitting
            // false to its visibility flow.
            if (window.appRouter.exit(window)) {
                window.rootComponent.setOpen(false)
            } else {
                window._isVisible.emit(false)
            }
        }
    }
}

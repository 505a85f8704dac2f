package so.rework.app.ui.windows.delegate

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import so.rework.app.system.OS
import so.rework.app.system.currentOs

internal class AppWindowDelegateViewClosure1x1(
    private val delegate: AppWindowDelegate<*>,
    private val onCloseRequest: () -> Unit,
    private val onWindowKeyEvent: (KeyEvent) -> Boolean
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Check if the event is a Cmd + W or Ctrl + W key combination.
        // This is a common shortcut for closing the current window.
        val pressedMetaKey = (keyEvent.isMetaPressed && currentOs == OS.MAC) || (keyEvent.isCtrlPressed && currentOs == OS.WINDOWS)

        // Only key-down counts, so the matching key-up passes to onWindowKeyEvent.
        return if (pressedMetaKey && keyEvent.key == Key.W && keyEvent.type == KeyEventType.KeyDown) {
            val appRouter = delegate.appRouter
            // Only the active window is closed by the shortcut.
            if (appRouter.isWindowActive(delegate.appWindow)) {
                onCloseRequest()
                true
            } else {
                // In an inactive window the shortcut is neither consumed nor forwarded.
                return false
            }
        } else {
            onWindowKeyEvent(keyEvent)
        }
    }
}

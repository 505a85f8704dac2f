package so.rework.app.system

import java.awt.Desktop

/**
 * Asks the system to bring this application to the front, where the desktop supports it.
 */
class RequestForegroundUseCase(
    private val desktop: Desktop
) {
    operator fun invoke() {
        // Calling requestForeground where the action is unsupported throws, so this does nothing
        // there instead.
        if (desktop.isSupported(Desktop.Action.APP_REQUEST_FOREGROUND)) {
            desktop.requestForeground(true)
        }
    }
}

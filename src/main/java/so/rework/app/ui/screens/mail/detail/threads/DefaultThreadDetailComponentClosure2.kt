package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.ui.input.key.KeyEvent

/**
 * Key event handler that ignores every event.
 */
internal object DefaultThreadDetailComponentClosure2 : (KeyEvent) -> Unit {
    /**
     * Returns Unit, so it cannot mark an event as handled.
     */
    override fun invoke(it: KeyEvent) {
    }
}

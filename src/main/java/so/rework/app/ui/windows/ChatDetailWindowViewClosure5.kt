/*
 * Key handler that consumes no key events: it returns false for every event.
 */
package so.rework.app.ui.windows

import androidx.compose.ui.input.key.KeyEvent

internal object ChatDetailWindowViewClosure5 : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean = false
}

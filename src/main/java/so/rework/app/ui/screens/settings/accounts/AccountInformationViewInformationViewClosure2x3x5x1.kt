/*
 * Suspend function object run in a coroutine: it waits 100 milliseconds, then asks the given
 * FocusRequester to take focus.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AccountInformationViewInformationViewClosure2x3x5x1(
    private val senderNameFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(100) // Wait for 100 milliseconds
        senderNameFocus.requestFocus()
    }
}

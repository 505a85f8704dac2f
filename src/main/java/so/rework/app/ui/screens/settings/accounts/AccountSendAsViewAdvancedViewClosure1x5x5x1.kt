package so.rework.app.ui.screens.settings.accounts

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Requests focus on the reply-to field after a short delay.
 **/
internal fun AccountSendAsViewAdvancedViewClosure1x5x5x1(
    replyToFocus: FocusRequester,
): suspend CoroutineScope.() -> Unit = {
    delay(100) // Small delay before requesting focus
    replyToFocus.requestFocus()
}

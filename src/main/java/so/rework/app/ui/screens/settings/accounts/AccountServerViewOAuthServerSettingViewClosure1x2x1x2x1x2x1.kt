package so.rework.app.ui.screens.settings.accounts

import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager

import kotlinx.coroutines.CoroutineScope

import so.rework.app.data.ServiceLocator

/**
 * Copies the current password to the clipboard; an [IllegalStateException] while doing so
 * is sent to the crash report manager instead of being thrown.
 */
internal class AccountServerViewOAuthServerSettingViewClosure1x2x1x2x1x2x1(
    private val clipboardManager: ClipboardManager,
    private val passwordDelegate: State<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The state is read when the coroutine runs, so the password copied is the one current
            // then, not when this object was built.
            val value = passwordDelegate.value
            copyTextClipboard(clipboardManager, value)
        } catch (throwable: IllegalStateException) {
            // Only IllegalStateException is caught; any other exception still reaches the calling
            // coroutine.
            ServiceLocator.crashReportManager.sendException(throwable)
        }
    }
}

/*
 * Coroutine body that asks for focus on the captured requester, logging rather than rethrowing any
 * exception, such as when the requester is not yet attached to a focusable node.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import androidx.compose.ui.focus.FocusRequester
import com.ninefolders.hd3.LogTimber
import kotlinx.coroutines.CoroutineScope

internal class QuickAgentViewQuickAgentViewClosure1x4x4x1x3x1(
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }
}

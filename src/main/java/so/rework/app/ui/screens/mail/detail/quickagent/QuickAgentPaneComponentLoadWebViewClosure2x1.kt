/*
 * A suspend callback over a coroutine scope that emits true into the component's _delayShow flow.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.CoroutineScope

internal class QuickAgentPaneComponentLoadWebViewClosure2x1(
    private val receiver: QuickAgentPaneComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is ignored.
        receiver._delayShow.emit(true)
    }
}

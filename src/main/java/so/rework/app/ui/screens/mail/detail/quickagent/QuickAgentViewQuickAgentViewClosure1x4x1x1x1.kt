/*
 * Coroutine body that forwards a web-context action and its parameter to the quick agent
 * component; all three are captured at construction and passed through unchanged.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam

internal class QuickAgentViewQuickAgentViewClosure1x4x1x1x1(
    private val aiAgentComponent: QuickAgentComponent,
    private val action: WebContextAction,
    private val param: WebContextParam,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        aiAgentComponent.onActionWebItem(action, param)
    }
}

/*
 * Runs once the quick agent page has finished loading. It marks the component as loaded, then
 * passes any pendingQuickAgentData to onQuickAgentThreadData.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.CoroutineScope

internal class QuickAgentWebViewComponentOnLoadFinishedClosure1x1(
    private val component: QuickAgentWebViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onLoaded()
        val capturedData = component.pendingQuickAgentData ?: return
        component.onQuickAgentThreadData(capturedData)
        // The pending data is cleared only after it has been handed over, so if the handler
        // throws, it stays pending.
        component.pendingQuickAgentData = null
    }
}

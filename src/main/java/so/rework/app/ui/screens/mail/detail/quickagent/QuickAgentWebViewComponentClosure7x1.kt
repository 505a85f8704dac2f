/*
 * Forwards each emitted language string to the owner, dropping values that arrive before it is
 * ready.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.flow.FlowCollector

internal class QuickAgentWebViewComponentClosure7x1(
    private val owner: QuickAgentWebViewComponent,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!owner.isReady) return
        owner.setLanguage(value)
    }
}

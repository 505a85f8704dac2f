/*
 * Forwards each emitted language string to the component, and drops any value that arrives before
 * the component reports it is ready.
 */
package so.rework.app.ui.screens.webchat

import kotlinx.coroutines.flow.FlowCollector

internal class WebChatWebViewComponentClosure5x1(
    private val component: WebChatWebViewComponent
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!component.isReady) return
        component.setLanguage(value)
    }
}

/*
 * Suspend block that runs when a page load finishes. It only calls the component's onLoaded
 * handler.
 */
package so.rework.app.ui.screens.webchat

import kotlinx.coroutines.CoroutineScope

internal class WebChatWebViewComponentOnLoadFinishedClosure1x1(
    private val component: WebChatWebViewComponent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onLoaded()
    }
}

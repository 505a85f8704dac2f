/*
 * Wraps a web-item action as a suspend block that takes a CoroutineScope, ready to pass to launch;
 * invoking it ignores the scope and passes the stored action and parameter to onActionWebItem.
 */
package so.rework.app.ui.screens.webchat

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam

class WebChatPaneViewWebChatPaneViewClosure2x2x1x1x1(
    private val component: WebChatPaneComponent,
    private val action: WebContextAction,
    private val param: WebContextParam,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.onActionWebItem(action, param)
    }
}

/*
 * Suspend block that passes the captured toolbar action unchanged to the component's menu handler.
 * When the component is null it does nothing.
 */
package so.rework.app.ui.screens.mail.toolbar

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.toolbar.EmailToolbarAction

internal class EmailToolbarViewEmailToolbarViewClosure1x1x5x1(
    private val component: EmailToolbarComponent?,
    private val menu: EmailToolbarAction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component?.onMenuAction(menu)
    }
}

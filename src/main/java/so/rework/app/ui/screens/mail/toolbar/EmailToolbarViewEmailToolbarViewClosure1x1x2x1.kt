/*
 * Suspending callback that passes the captured toolbar action, unchanged, to the optional
 * component; if the component is null, invoking it does nothing.
 */
package so.rework.app.ui.screens.mail.toolbar

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.toolbar.EmailToolbarAction

internal class EmailToolbarViewEmailToolbarViewClosure1x1x2x1(
    val component: EmailToolbarComponent?,
    val menu: EmailToolbarAction,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component?.onMenuAction(menu)
    }
}

/*
 * Suspending callback that builds a new forward-as-attachment action and hands it to the optional
 * component, so it needs no captured menu action.
 */
package so.rework.app.ui.screens.mail.toolbar

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId

internal class EmailToolbarViewEmailToolbarViewClosure1x1x3x2x1(
    val component: EmailToolbarComponent?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only toolbarId is set, so every other constructor parameter takes its default value.
        component?.onMenuAction(
            EmailToolbarAction(toolbarId = EmailToolbarId.ForwardAsAttachment),
        )
    }
}

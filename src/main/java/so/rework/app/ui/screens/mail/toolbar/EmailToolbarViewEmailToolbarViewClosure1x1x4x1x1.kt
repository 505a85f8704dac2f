/*
 * Suspending callback that asks for an AI summary. It keeps only the toolbar id of the captured
 * action and wraps it in a new action tagged AiSummary.
 */
package so.rework.app.ui.screens.mail.toolbar

import com.ninefolders.hd3.domain.model.AiFeature

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.toolbar.EmailToolbarAction

internal class EmailToolbarViewEmailToolbarViewClosure1x1x4x1x1(
    val component: EmailToolbarComponent?,
    val menu: EmailToolbarAction,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Other fields of the captured menu action are not copied into the new action.
        component?.onMenuAction(
            EmailToolbarAction(toolbarId = menu.toolbarId, aiFeature = AiFeature.AiSummary),
        )
    }
}

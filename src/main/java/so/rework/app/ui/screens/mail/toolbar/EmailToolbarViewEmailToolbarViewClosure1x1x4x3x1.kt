/*
 * Suspend block that asks the toolbar component, if it is not null, to run the contact-extraction
 * AI action.
 */
package so.rework.app.ui.screens.mail.toolbar

import com.ninefolders.hd3.domain.model.AiFeature

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.toolbar.EmailToolbarAction

internal class EmailToolbarViewEmailToolbarViewClosure1x1x4x3x1(
    private val component: EmailToolbarComponent?,
    private val menu: EmailToolbarAction,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only toolbarId is copied from the captured menu. The menu's own AI feature is replaced.
        component?.onMenuAction(
            menu = EmailToolbarAction(
                toolbarId = menu.toolbarId,
                aiFeature = AiFeature.AiExtractContact
            )
        )
    }
}

/*
 * Coroutine block that activates the viewer's detail slot with a config built from an account, a
 * folder and the window argument's conversation and selection.
 */
package so.rework.app.ui.screens.mail.viwer

import com.arkivanov.decompose.router.slot.activate
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

import kotlinx.coroutines.CoroutineScope

/**
 * Shows the viewer's conversation for the given account and folder in the detail slot.
 */
internal class DefaultMailViewerComponentClosure1x7(
    private val component: DefaultMailViewerComponent,
    private val account: Account,
    private val folder: Folder
) : suspend (CoroutineScope) -> Unit {

    /**
     * Activation replaces any current child, so the slot factory builds a new detail component for
     * this config.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        component.detailNavigation.activate(
            MailViewConfig(account, folder, component.argument.conversation, component.argument.selectionId)
        )
    }
}

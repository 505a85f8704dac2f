/*
 * Opens the viewer's move dialog for the given messages, titled with the localized move-to string,
 * as a suspend function object invoked with a coroutine scope.
 */
package so.rework.app.ui.screens.mail.viwer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.move_to
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class DefaultMailViewerComponentControllerClosure1x4x1(
    private val viewerComponent: DefaultMailViewerComponent,
    private val account: Account,
    private val messageIds: List<ConversationItemId>,
    private val clearSelection: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If no current folder is set, nothing is shown; otherwise that folder is passed both as
        // the source folder and, through its id, as the last argument.
        val folder = viewerComponent._currentFolder.value ?: return
        viewerComponent.moveDialogComponent.showMove(
            getString(Res.string.move_to),
            account,
            folder,
            messageIds,
            clearSelection,
            folder.id
        )
    }
}

/*
 * A suspending function object whose body matches
 * DefaultMailListComponentEmailActionControllerClosure4x1x1. It keeps account, folder, message
 * ids, selection flag and current folder id, then opens the component's move dialog with them.
 */
package so.rework.app.ui.screens.mail.list

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.move_to

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

// Opens the move dialog for the given messages, titled with the localized "move to" text.
internal class DefaultMailListComponentEmailActionControllerClosure4x2x1(
    private val component: DefaultMailListComponent,
    private val account: Account,
    private val folder: Folder,
    private val messageIds: List<ConversationItemId>,
    private val clearSelection: Boolean,
    private val currentFolderId: Long
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter goes unused, and the result depends only on fields fixed at
     * construction.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The title is fetched on each call, so it follows the current locale at invoke time, not
        // at construction.
        component.moveDialogComponent.showMove(
            getString(Res.string.move_to),
            account,
            folder,
            messageIds,
            clearSelection,
            currentFolderId
        )
    }
}

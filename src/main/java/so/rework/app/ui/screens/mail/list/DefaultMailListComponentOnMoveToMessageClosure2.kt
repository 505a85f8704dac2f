/*
 * Works out the real destination folder for moving a conversation, then starts the move on the IO
 * dispatcher through DefaultMailListComponentOnMoveToMessageClosure2x1. A combined target is
 * turned into the matching mailbox of the conversation's own account. Every failed lookup or
 * invalid id ends the call silently, with nothing moved.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.VirtualMailbox
import com.ninefolders.hd3.domain.model.virtual.Folder

import so.rework.app.ui.model.ConversationViewData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DefaultMailListComponentOnMoveToMessageClosure2(
    private val targetFolder: Folder,
    private val component: DefaultMailListComponent,
    private val conversationViewData: ConversationViewData?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(component) {
            // Moving into the folder already shown does nothing.
            if (targetFolder.id == currentFolder.value.id) return

            val currentTargetFolder = if (VirtualMailbox.isCombinedMailbox(targetFolder.id)) {
                val mailboxType = VirtualMailbox.getVirtualMailboxType(targetFolder.id)

                when (mailboxType) {
                    // Combined mailbox types 9 and 10 are never move targets.
                    9, 10 -> {
                        return
                    }
                }

                // The account comes from the given conversation, or else from the first selected
                // one. With neither, the move is abandoned.
                val accountId = conversationViewData?.accountId
                    ?: conversationSelectionSet.values().firstOrNull()?.accountId
                    ?: return
                val folder = mailboxRepository.getMailboxByAccountIdAndType(accountId, mailboxType) ?: return
                folder.toUiMapper(stringManager)
            } else {
                targetFolder
            }

            if (currentTargetFolder == null) return

            val sourceFolderId = currentFolderId
            // A source folder id of zero or less aborts the move.
            if (sourceFolderId <= 0L) return

            // The move is launched on the component's own scope, so it runs past the end of this
            // call.
            coroutineScope.launch(
                Dispatchers.IO,
                block = DefaultMailListComponentOnMoveToMessageClosure2x1(
                    component,
                    sourceFolderId,
                    currentTargetFolder,
                    conversationViewData
                )
            )
        }
    }
}

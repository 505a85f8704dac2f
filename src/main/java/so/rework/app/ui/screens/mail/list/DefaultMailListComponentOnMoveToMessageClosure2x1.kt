/*
 * Wraps a pending move as a suspend function of a coroutine scope. Invoking it ignores the scope
 * and asks the component to move the messages from the source folder to the target folder.
 */
package so.rework.app.ui.screens.mail.list

import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.ConversationViewData

internal class DefaultMailListComponentOnMoveToMessageClosure2x1(
    private val component: DefaultMailListComponent,
    private val sourceFolderId: Long,
    private val targetFolder: Folder,
    private val conversationViewData: ConversationViewData?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.moveMessages(sourceFolderId, targetFolder, conversationViewData)
    }
}

/*
 * Forwards the repository's items to itemChanged only when loadBrowserIsContinue accepts the
 * allowed folder types and component, and drops the update otherwise.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.chat.ChatBrowserRepository
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.chat.drawer.ChatFolderType

internal class DefaultChatListComponentLoadBrowserUpdateItemsClosure(
    private val itemChanged: (List<TransientChatData>) -> Unit,
    private val browserRepository: ChatBrowserRepository,
    private val allowedFolderTypes: List<ChatFolderType>,
    private val component: DefaultChatListComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (loadBrowserIsContinue(allowedFolderTypes, component)) {
            // The items are read when this line runs, so they show the repository's state at that
            // moment, not when the closure was built.
            itemChanged(browserRepository.items)
        }
    }
}

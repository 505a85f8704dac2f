/*
 * Suspend callback that switches the chat pane's search folder to the folder captured at
 * construction.
 */
package so.rework.app.ui.screens.chat

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

import kotlinx.coroutines.CoroutineScope

internal class ChatSearchBarChatSearchBarClosure1x1x4x1x1(
    private val component: ChatPaneComponent,
    private val folder: NavigationFolder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passing userSelected = true makes the component treat this folder change as one the user
        // chose.
        component.changeSearchFolder(folder, userSelected = true)
    }
}

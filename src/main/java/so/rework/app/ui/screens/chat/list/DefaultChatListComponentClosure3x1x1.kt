/*
 * Ignores the folder it receives, clears the component's selected item key to null, then refreshes
 * the list.
 */
package so.rework.app.ui.screens.chat.list

import so.rework.app.ui.screens.chat.drawer.ChatFolder

internal class DefaultChatListComponentClosure3x1x1(
    private val component: DefaultChatListComponent
) : suspend (ChatFolder) -> Unit {

    override suspend fun invoke(folder: ChatFolder) {
        component._selectedItemKey.emit(null)
        component.refreshList()
    }
}

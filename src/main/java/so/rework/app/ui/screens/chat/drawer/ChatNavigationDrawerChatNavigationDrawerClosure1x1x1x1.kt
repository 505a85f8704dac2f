/*
 * Draws one folder row in a lazy list and highlights it when its folder type matches the shared
 * selection state; a click stores the clicked folder on the component, then closes the drawer.
 */
package so.rework.app.ui.screens.chat.drawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ChatNavigationDrawerChatNavigationDrawerClosure1x1x1x1(
    private val folder: ChatFolder,
    private val selectedFolder: State<ChatFolder>,
    private val component: ChatNavigationDrawerComponent,
    private val closeDrawer: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        // Reading the State value here makes the row recompose whenever the selection changes.
        val isSelected = folder.folderType == selectedFolder.value.folderType

        ChatNavigationDrawerItemView(
            folder = folder,
            isSelected = isSelected,
        ) { clickedFolder ->
            component.setSelectedFolder(clickedFolder)
            closeDrawer()
        }
    }
}

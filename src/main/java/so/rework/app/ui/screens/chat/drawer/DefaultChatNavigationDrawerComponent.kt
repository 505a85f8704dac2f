/*
 * Drawer component that holds the folder list and the current selection as flows; selecting a
 * folder updates the flow before it notifies the callback.
 */
package so.rework.app.ui.screens.chat.drawer

import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent

class DefaultChatNavigationDrawerComponent(
    componentContext: ComponentContext,
    selectedFolder: ChatFolder?,
    folders: List<ChatFolder>,
    private val onFolderSelected: (ChatFolder) -> Unit,
) : BaseComponent(componentContext), ChatNavigationDrawerComponent {
    private val _folders = MutableStateFlow(folders)
    override val folders: StateFlow<List<ChatFolder>> = _folders.asStateFlow()

    /**
     * With no selection given, the first folder is chosen, or null when the list is empty.
     */
    private val _selectedFolder = MutableStateFlow(selectedFolder ?: folders.firstOrNull())
    override val selectedFolder: StateFlow<ChatFolder?> = _selectedFolder.asStateFlow()

    /**
     * Any folder is accepted, including one that is not in the list.
     */
    override fun setSelectedFolder(folder: ChatFolder) {
        _selectedFolder.value = folder
        onFolderSelected(folder)
    }
}

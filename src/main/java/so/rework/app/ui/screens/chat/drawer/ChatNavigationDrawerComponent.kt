package so.rework.app.ui.screens.chat.drawer

import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface ChatNavigationDrawerComponent: UserActionDialogComponent {
    val folders: StateFlow<List<ChatFolder>>
    /**
     * Null means no folder is currently selected.
     */
    val selectedFolder: StateFlow<ChatFolder?>

    fun setSelectedFolder(folder: ChatFolder)
}

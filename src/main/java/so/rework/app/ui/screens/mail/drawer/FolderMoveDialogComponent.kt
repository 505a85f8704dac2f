/*
 * Contract for the folder move dialog: the account's folders, the rows built from them with a tree
 * level and an enabled flag, and the chosen target, plus calls to pick a target, fold a folder and
 * run the move.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.DialogComponent

data class MoveFolderView(
    val folder: Folder,
    val level: Int,
    val enable: Boolean,
)

interface FolderMoveDialogComponent : DialogComponent {
    val account: Account
    val folders: StateFlow<List<Folder>>
    val folderList: StateFlow<List<MoveFolderView>>
    val targetFolder: StateFlow<Folder?>

    fun updateSelectFolder(folder: Folder?)
    fun onExpand(folder: Folder, expand: Boolean)
    fun folderMove()
}

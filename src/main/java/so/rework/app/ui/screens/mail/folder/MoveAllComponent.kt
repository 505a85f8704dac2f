/*
 * Contract for the all tab's folder tree: the selected target, whether the category is expanded,
 * and the tree rows, with calls to fold, create and select folders.
 */
package so.rework.app.ui.screens.mail.folder

import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import kotlinx.coroutines.flow.StateFlow

interface MoveAllComponent {
    val targetFolder: StateFlow<Folder?>
    val categoryExpanded: StateFlow<Boolean>
    val folderList: StateFlow<List<FolderView>>

    fun updateCategoryExpanded(expand: Boolean)
    fun onExpand(folder: Folder, expand: Boolean)
    fun createFolder(folder: Folder?, name: String?)
    fun updateSelectFolder(folder: Folder)
}

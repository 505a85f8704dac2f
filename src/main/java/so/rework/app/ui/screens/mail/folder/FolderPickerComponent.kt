/*
 * Contract for a folder picker dialog: a fixed title, type, account and tabs; flows for the
 * selected tab, query, listed folders and include-parent flag; and calls that change them or
 * report a picked folder.
 */
package so.rework.app.ui.screens.mail.folder

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.component.DialogComponent

interface FolderPickerComponent : DialogComponent {
    val title: String
    val pickerType: PickerType
    val account: Account
    val tabs: List<PickerTabItem>
    val selectedTab: StateFlow<PickerTabItem>
    val query: StateFlow<String>
    val folders: StateFlow<List<Folder>>
    val includeParent: StateFlow<Boolean>

    /** The all-folders tab: the account's folder tree, folded as the drawer folds it. */
    val moveAllComponent: MoveAllComponent

    fun onTabSelected(tab: PickerTabItem)
    fun onQueryChanged(query: String)
    fun onIncludeParentChanged(include: Boolean)
    fun onFolderPicked(folder: Folder)
}

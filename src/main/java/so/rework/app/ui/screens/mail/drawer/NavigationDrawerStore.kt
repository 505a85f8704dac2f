/*
 * Read-only state flows the drawer draws from: the current folder, which may be null, the
 * accounts, the folders, and the favorite folders paired with their account.
 */
package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import kotlinx.coroutines.flow.StateFlow

interface NavigationDrawerStore {
    val currentFolder: StateFlow<Folder?>
    val accounts: StateFlow<List<Account>>
    val folders: StateFlow<List<Folder>>
    val favoriteFolders: StateFlow<List<FolderView>>
}

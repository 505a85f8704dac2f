package so.rework.app.ui.screens.mail.drawer

import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.FlowCollector

// Rebuilds the folder and favorite lists whenever the account list changes.
internal class FolderListCollector(private val owner: DefaultNavigationMailDrawerComponent) : FlowCollector<List<Account>> {
    override suspend fun emit(list: List<Account>) {
        // Folders and favorites come from the store's current values, not from the incoming
        // accounts.
        owner._folderList.emit(owner.folderItems(owner.navigationDrawerStore.folders.value))
        owner._favoriteList.emit(owner.navigationDrawerStore.favoriteFolders.value)
    }
}

/*
 * Sets out what the mail navigation drawer's component must provide. Methods take user actions on
 * folders and accounts, such as selecting, expanding, marking favorites, creating, renaming,
 * moving, emptying, refreshing, marking read and importing messages. Read-only StateFlow
 * properties expose the lists and per-account UI state that the drawer observes. Dialogs come
 * through a Decompose child slot. FolderMenuConfig carries the account and folder that a folder
 * edit or move dialog needs.
 */
package so.rework.app.ui.screens.mail.drawer

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.InitEmailSyncStatus
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import java.nio.file.Path
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.MenuActionId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.drawer.ImportMessageStatus
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

interface NavigationMailDrawerComponent : UserActionDialogComponent {

    fun onSettings()

    // folder 를 선택할 때.
    fun onItemSelected(folder: Folder)

    fun onExpand(folder: Folder, expand: Boolean)

    fun updateFavorite(folder: Folder, favorite: Boolean)

    fun updateFavoriteSort(favorites: List<FolderView>)

    fun deleteFolder(folder: Folder)

    fun showCreateFolder(folder: Folder)

    fun showRenameFolder(folder: Folder)

    fun emptyFolder(folder: Folder)

    fun dropMoveToMessage(folder: Folder, conv: ConversationViewData?)

    fun onMoreMenuAction(accountId: Long, menuId: MenuActionId)

    fun refreshFolder(folder: Folder)

    fun moveFolder(folder: Folder)

    /**
     * This is a suspend function, so callers must invoke it from a coroutine. It receives the list
     * position, the scroll delta and the total item count.
     */
    suspend fun trackListScroll(
        position: Int,
        delta: Int,
        totalCount: Int,
    )

    fun dropMoveToFolder(folder: Folder, targetFolder: Folder)

    fun updateCategoryExpanded(accountId: Long, expand: Boolean)

    fun onImportMessages(folder: Folder, paths: List<Path>)

    fun updateFavoriteExpanded(expand: Boolean)

    fun updateAccountCollapsed(accountId: Long, collapse: Boolean)

    fun markAllAsRead(folder: Folder)

    /**
     * A Decompose ChildSlot holds at most one child, so only one drawer dialog can be active at a
     * time.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    val favoriteList: StateFlow<List<FolderView>>

    val folderList: StateFlow<List<FolderView>>

    val accounts: StateFlow<List<Account>>

    val inboxCategoryList: StateFlow<List<FolderView>>

    /**
     * Nullable, so observers must handle the case where no folder is set.
     */
    val currentFolder: StateFlow<Folder?>

    val searchState: StateFlow<SearchState>

    val showProgress: StateFlow<ShowUiProgress>

    // accountId 를 key 로 사용해서 각 계졍의 확장/축소 상태관리
    val categoryExpanded: StateFlow<Map<Long, Boolean>>
    val importMessageStatus: StateFlow<ImportMessageStatus>

    val favoriteExpanded: StateFlow<Boolean>

    /**
     * This is a set of account ids, so each id appears at most once. categoryExpanded, by
     * contrast, maps each id to an explicit flag.
     */
    val accountsCollapsed: StateFlow<Set<Long>>

    /**
     * The map itself is nullable, so null must be handled apart from an empty map.
     */
    val downloadingMessageMap: StateFlow<Map<Long, InitEmailSyncStatus>?>

    sealed interface FolderMenuConfig {
        // isEditable tells rename apart from creation, matching the flag FolderEditDialog reads on
        // its component: true gives rename wording and a prefilled name.
        data class FolderEditConfig(
            val account: Account,
            val folder: Folder,
            val isEditable: Boolean,
        ) : FolderMenuConfig

        // A move needs only the account and folder, with no editable flag.
        data class FolderMoveConfig(
            val account: Account,
            val folder: Folder,
        ) : FolderMenuConfig
    }
}

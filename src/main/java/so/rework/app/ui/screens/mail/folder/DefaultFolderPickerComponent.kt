/*
 * Backs the folder picker. It loads the account's folders once, then filters them for the selected
 * tab and query into folders. The init load runs on IO and calls refresh when done; until then
 * every tab shows an empty list, and any tab or query change before the load finishes filters that
 * empty list. A child MoveAllComponent serves the all tab's tree, and a folder selected there is
 * recorded as the target and handed on through onFolderPicked. Picking from the flat list calls
 * the callback and then onDismissRequest with the include-parent flag.
 */
package so.rework.app.ui.screens.mail.folder

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent

class DefaultFolderPickerComponent(
    componentContext: ComponentContext,
    override val title: String,
    override val pickerType: PickerType,
    private val selectedAccount: Account,
    private val onFolderPicked: (Folder) -> Unit,
    private val onDismissRequest: (includeParent: Boolean) -> Unit = {},
) : BaseComponent(componentContext), FolderPickerComponent {

    override val account: Account get() = selectedAccount

    // OnlyFull pickers show only the all tab, and every other type shows every PickerTabItem in
    // declaration order.
    override val tabs: List<PickerTabItem> = when (pickerType) {
        PickerType.OnlyFull -> listOf(PickerTabItem.All)
        else -> PickerTabItem.entries.toList()
    }

    // Starts on the all tab when it is offered, otherwise on the first tab.
    private val _selectedTab = MutableStateFlow(if (PickerTabItem.All in tabs) PickerTabItem.All else tabs.first())
    override val selectedTab: StateFlow<PickerTabItem> = _selectedTab.asStateFlow()

    private val _query = MutableStateFlow("")
    override val query: StateFlow<String> = _query.asStateFlow()

    private val _folders = MutableStateFlow<List<Folder>>(emptyList())
    override val folders: StateFlow<List<Folder>> = _folders.asStateFlow()

    private val _includeParent = MutableStateFlow(false)
    override val includeParent: StateFlow<Boolean> = _includeParent.asStateFlow()

    private var allFolders: List<Folder> = emptyList()

    private val _targetFolder = MutableStateFlow<Folder?>(null)

    override val moveAllComponent: MoveAllComponent = DefaultMoveAllComponent(
        componentContext = childContext("move-all"),
        account = selectedAccount,
        targetFolder = _targetFolder.asStateFlow(),
        onSelectFolder = { folder ->
            _targetFolder.value = folder
            if (folder != null) onFolderPicked(folder)
        },
    )

    init {
        coroutineScope.launch {
            allFolders = withContext(Dispatchers.IO) {
                ServiceLocator.folderRepository.getFolders(selectedAccount, includeVirtual = false)
                    .filter { pickerType != PickerType.Move || (!it.isVirtualFolder && !it.isSearch && !it.isOutbox && !it.isDraft) }
            }
            refresh()
        }
    }

    override fun onTabSelected(tab: PickerTabItem) {
        _selectedTab.value = tab
        refresh()
    }

    override fun onQueryChanged(query: String) {
        _query.value = query
        refresh()
    }

    override fun onIncludeParentChanged(include: Boolean) {
        // Only stored here; it is read when a folder is picked from the flat list.
        _includeParent.value = include
    }

    override fun onFolderPicked(folder: Folder) {
        onFolderPicked.invoke(folder)
        onDismissRequest(_includeParent.value)
    }

    override fun onDismissClicked() {
        onDismissRequest(false)
    }

    private fun refresh() {
        val text = _query.value.trim()
        _folders.value = when (_selectedTab.value.config) {
            TabMenuConfig.AllConfig -> allFolders
            TabMenuConfig.FavoritesConfig -> allFolders.filter { it.favorites > 0 }
            TabMenuConfig.RecentConfig -> {
                val recent = ServiceLocator.accountRepository
                    .createAccountPreferences(selectedAccount.emailAddress).recentMoveFolders
                // Recent ids keep their stored order, and an id with no loaded folder is dropped;
                // for example, ids 7, 3 and 9 with 3 unknown give folders 7 and then 9.
                recent.mapNotNull { id -> allFolders.firstOrNull { it.id == id } }
            }
            // A blank query gives no results rather than every folder. Matching is a
            // case-insensitive substring test on the display name, falling back to name.
            TabMenuConfig.SearchConfig -> if (text.isEmpty()) emptyList() else allFolders.filter {
                (it.displayName ?: it.name).orEmpty().contains(text, ignoreCase = true)
            }
        }
    }
}

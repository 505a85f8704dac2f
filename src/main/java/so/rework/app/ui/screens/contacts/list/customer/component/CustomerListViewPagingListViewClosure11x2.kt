/*
 * Renders one row of a paged contact list. Each call reads the contact at the given index and
 * emits nothing when that contact is unloaded or listed as deleted. Otherwise it draws a contact
 * item, looking up its selection and check state by server id, and follows it with a spacer.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.virtual.Contact

import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent

/**
 * Holds the list-wide state and callbacks once, so the lazy list can invoke this object for every
 * index. The folder flags and the account list are passed to each row unchanged.
 */
internal class CustomerListViewPagingListViewClosure11x2(
    private val pagingItems: LazyPagingItems<Contact>,
    private val deletedItemList: HashSet<String>,
    private val isSelected: (itemId: String) -> Boolean,
    private val isChecked: (itemId: String) -> Boolean,
    private val onDoubleClickItem: (contact: Contact) -> Unit,
    private val isCheckMode: Boolean,
    private val onCheckedChange: (Boolean, Contact) -> Unit,
    private val editable: Boolean,
    private val isDeleteFolder: Boolean,
    private val isFavoriteFolder: Boolean,
    private val isFavoriteItem: suspend (itemId: String) -> Boolean,
    private val moveableAccountList: List<AccountEntity>,
    private val onFavorite: (contact: Contact, isAdded: Boolean) -> Unit,
    private val onDelete: (contact: Contact) -> Unit,
    private val onRecovery: (contact: Contact) -> Unit,
    private val onDuplicate: (contact: Contact) -> Unit,
    private val onMoveToPersonalContacts: (contact: Contact, targetAccount: AccountEntity) -> Unit,
    private val component: CustomerContactListComponent,
    private val viewContactList: List<Contact>,
    private val onSelectItem: (Contact, Int, prevContact: Contact?) -> Unit
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing the paging items returns null for a placeholder. It also tells Paging which
        // position is being accessed, which can trigger loading more pages.
        val item = pagingItems[index]
        // A null item returns before anything is emitted, so an unloaded position takes no space
        // until its data arrives.
        val isDeleted = item?.let {
            deletedItemList.contains(it.serverId)
        } ?: return

        // Contacts removed locally are hidden at once, without waiting for the paged data to
        // refresh, and no spacer is emitted for them.
        if (isDeleted) return

        // A missing server id falls back to an empty string for the selection and check lookups.
        val serverId = item.serverId.orEmpty()
        val selected = isSelected(serverId)
        val checked = isChecked(serverId)
        // Both the item click and the menu click find the contact's position in viewContactList
        // rather than using the paging index. For a match at position 3, onSelectItem gets index 3
        // and the contact at position 2 as predecessor; at position 0 the predecessor is null;
        // with no match, indexOfFirst yields -1 and the predecessor is null. The item click passes
        // the callback's contact with isCheckboxClick false, while the menu click passes this
        // row's item with isCheckboxClick true.
        ContactListItemView(
            contact = item,
            selected = selected,
            onClickItem = { item1, specialKey ->
                onClickWithSpecialKey(
                    specialKey,
                    component,
                    index,
                    item1,
                    viewContactList,
                    isCheckboxClick = false,
                    click = {
                        val newIndex = viewContactList.indexOfFirst { v -> v.serverId == it.serverId }
                        val prevItem =
                            if (newIndex > 0) viewContactList[newIndex - 1] else null
                        onSelectItem(it, newIndex, prevItem)
                    },
                )
            },
            onDoubleClickItem = onDoubleClickItem,
            checkMode = isCheckMode,
            checked = checked,
            onCheckedChange = onCheckedChange,
            editable = editable,
            showDivider = true,
            isDeleted = isDeleteFolder,
            isFavoriteFolder = isFavoriteFolder,
            isFavoritePredicate = isFavoriteItem,
            dragModeEnabled = true,
            moveableAccountList = moveableAccountList,
            onFavorite = onFavorite,
            onDelete = onDelete,
            onRecovery = onRecovery,
            onDuplicate = onDuplicate,
            onMove = onMoveToPersonalContacts,
            onClickMenu = { specialKey ->
                onClickWithSpecialKey(
                    specialKey,
                    component,
                    index,
                    item,
                    viewContactList,
                    isCheckboxClick = true,
                    click = {
                        val newIndex = viewContactList.indexOfFirst { v -> v.serverId == it.serverId }
                        val prevItem = if (newIndex > 0) viewContactList[newIndex - 1] else null
                        onSelectItem(it, newIndex, prevItem)
                    },
                )
            },
        )
        // A 4 dp wide spacer follows each rendered contact.
        Spacer(modifier = Modifier.width(4.dp))
    }
}

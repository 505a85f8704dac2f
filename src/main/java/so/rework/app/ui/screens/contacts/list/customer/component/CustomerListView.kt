/*
 * Renders the customer contact list from a paging source. It collects folder, check-mode, edit and
 * move state from the component, reports item-count changes back to it, and chooses between a
 * spinner, an error row, the empty view and the rows. Each row is built by a row closure that
 * receives callbacks into the component. ContactListItemView draws one contact with its context
 * menu, checkbox, avatar, name, email and favourite star. Favourite status is looked up
 * asynchronously for each contact, and clicks are read from raw pointer events so a SpecialKey can
 * be passed along with them.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.virtual.Contact
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.model.SpecialKey
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.screens.contacts.list.component.ContactEmptyView
import so.rework.app.ui.screens.contacts.list.component.ContactListContainer
import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent

@Composable
fun CustomerListView(
    component: CustomerContactListComponent,
    isSearchMode: Boolean = false,
    listItems: LazyPagingItems<Contact>,
    selectedItemId: String?,
    onContactSelected: (Contact, Int, Contact?) -> Unit,
    onEditContact: (Contact) -> Unit,
) {
    val folder by component.currentFolder.collectAsState()
    val checkedList by component.toolbarComponent.checkedItemList.collectAsState()
    val checkMode by component.toolbarComponent.isCheckMode.collectAsState()
    val editable by component.sharedContactEditable.collectAsState()
    val moveable by component.moveableAccountList.collectAsState()
    val goFirst by component.goFirstItem.collectAsState()

    // A snapshot of the loaded items taken with peek, which, unlike get, does not trigger more
    // page loads. Unloaded placeholders are dropped.
    val contacts = (0 until listItems.itemCount).mapNotNull { listItems.peek(it) }
    // Runs on every item-count change. It reports the count, brings multi-select into line with
    // the checked list, and asks the component to handle the empty case when the count is 0.
    LaunchedEffect(listItems.itemCount) {
        component.showListCount(listItems.itemCount)
        component.updateMultiSelectModeStateFromCheckedList(listItems.itemCount)
        if (listItems.itemCount == 0) component.processEmptyDetails()
    }
    // When the go-first flag is set and at least one item exists, the first item is passed on at
    // position 0. The effect runs again if the count changes while the flag stays set.
    LaunchedEffect(goFirst, listItems.itemCount) {
        if (goFirst && listItems.itemCount > 0) component.processFirstItem(listItems.peek(0), 0)
    }

    // Both flags compare the current folder against special folder items and are passed to every
    // row.
    val isDeleteFolder = folder.companyContactFolder == CompanyContactFolderItem.DeleteFolder
    val isFavoriteFolder = folder.companyContactFolder == CompanyContactFolderItem.Favorite
    val rowContent = CustomerListViewPagingListViewClosure11x2(
        pagingItems = listItems,
        deletedItemList = component.deletedItemList,
        isSelected = { it == selectedItemId },
        isChecked = { id -> checkedList.any { c -> c.serverId == id } },
        onDoubleClickItem = onEditContact,
        isCheckMode = checkMode,
        onCheckedChange = { checked, contact -> component.updateCheckState(checked, contact) },
        editable = editable,
        isDeleteFolder = isDeleteFolder,
        isFavoriteFolder = isFavoriteFolder,
        isFavoriteItem = CustomerListViewCustomerListViewClosure5x6(component),
        moveableAccountList = moveable,
        onFavorite = component::onFavorite,
        onDelete = component::onDelete,
        onRecovery = component::onRecovery,
        onDuplicate = component.toolbarComponent::duplicateContact,
        onMoveToPersonalContacts = { contact, account ->
            val position = contacts.indexOfFirst { it.serverId == contact.serverId }
            component.onMoveToPersonalContacts(contact, position, account.emailAddress)
        },
        component = component,
        viewContactList = contacts,
        onSelectItem = onContactSelected,
    )

    ContactListContainer(Modifier) {
        val refresh = listItems.loadState.refresh
        // Order matters here. The spinner or error row replaces the list only while no items are
        // loaded, so a refresh over existing items keeps them visible. For example, 0 items while
        // loading shows the spinner, but 20 items while loading shows the rows.
        when {
            refresh is LoadState.Loading && listItems.itemCount == 0 ->
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            refresh is LoadState.Error && listItems.itemCount == 0 ->
                LazyColumn(Modifier.fillMaxSize()) { item { CustomerListViewPagingListViewClosure11x3x1(refresh, listItems)(this) } }
            listItems.itemCount == 0 -> ContactEmptyView(isCustomer = true)
            else -> LazyColumn(Modifier.fillMaxSize()) {
                items(listItems.itemCount) { index -> rowContent(this, index) }
                // An append failure adds one error item after the loaded rows.
                val append = listItems.loadState.append
                if (append is LoadState.Error) {
                    item { CustomerListViewPagingListViewClosure11x3x2(append, listItems)(this) }
                }
            }
        }
        if (isSearchMode && listItems.itemCount == 0 && refresh is LoadState.NotLoading) {
            Box(Modifier)
        }
    }
}

@Composable
fun ErrorMessage(
    message: String,
    modifier: Modifier = Modifier,
    onClickRetry: () -> Unit,
) {
    // The error text is drawn in the theme's error colour above a Retry button, and both are
    // centred.
    Column(
        modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
    ) {
        Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick = onClickRetry) { Text("Retry") }
    }
}

/**
 * Draws one contact row inside a context menu. The menu, the favourite lookup and the click
 * handling come from closures built here from the row's state.
 */
@Composable
fun ContactListItemView(
    contact: Contact,
    selected: Boolean,
    onClickItem: (Contact, SpecialKey?) -> Unit,
    onDoubleClickItem: (Contact) -> Unit,
    checkMode: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean, Contact) -> Unit,
    editable: Boolean,
    showDivider: Boolean,
    isDeleted: Boolean,
    isFavoriteFolder: Boolean,
    isFavoritePredicate: suspend (String) -> Boolean,
    dragModeEnabled: Boolean,
    moveableAccountList: List<AccountEntity>,
    onFavorite: (Contact, Boolean) -> Unit,
    onDelete: (Contact) -> Unit,
    onRecovery: (Contact) -> Unit,
    onDuplicate: (Contact) -> Unit,
    onMove: (Contact, AccountEntity) -> Unit,
    onClickMenu: (SpecialKey?) -> Unit,
) {
    // Passed to the menu closure, which can read and change it.
    val canShowMenu = remember { mutableStateOf(true) }
    // Reset for each serverId, so a reused row shows as not favourite until the lookup below
    // finishes.
    val isFavorite = remember(contact.serverId) { mutableStateOf(false) }
    // Set by the checkbox's pointer handler. While it is set, a checkbox change calls onClickMenu
    // with that key instead of toggling the check.
    val checkboxKey = remember { mutableStateOf<SpecialKey?>(null) }
    // Runs the favourite lookup again when the contact or the favourite-folder flag changes. The
    // closure runs in the effect's coroutine scope.
    LaunchedEffect(contact.serverId, isFavoriteFolder) {
        ContactItemViewContactListItemViewClosure8x1x1(isFavoriteFolder, isFavoritePredicate, contact, isFavorite)(this)
    }
    val menu = ContactItemViewContactListItemViewClosure8x1(
        contact, isDeleted, checkMode, moveableAccountList, editable, isFavoriteFolder, canShowMenu,
        isFavoritePredicate, isFavorite, onFavorite, onDuplicate,
        { c, account -> (account ?: moveableAccountList.firstOrNull())?.let { onMove(c, it) } }, onDelete, onRecovery,
    )
    val name = contact.displayName.orEmpty()
    val email = contact.primaryEmail.orEmpty()
    // Starting avatar colour. The avatar closure receives this state and may change it.
    val avatarColor = remember { mutableStateOf(Color(0xFF7E8CA0)) }
    OxContextMenu(popupContents = menu) {
        Column {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
                    .pointerInput(contact.serverId) {
                        awaitPointerEventScope(ContactItemViewContactListItemViewClosure6x1(onClickItem, contact))
                    }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (checkMode) {
                    Checkbox(
                        checked = checked,
                        onCheckedChange = {
                            if (checkboxKey.value == null) onCheckedChange(it, contact) else onClickMenu(checkboxKey.value)
                        },
                        modifier = Modifier.pointerInput(contact.serverId) {
                            awaitPointerEventScope(ContactItemViewContactItemViewClosure3x1x1x1x1(checkboxKey))
                        },
                    )
                }
                // The avatar is drawn by a closure from the name and email at 14sp, inside a 36dp
                // box.
                Box(Modifier.size(36.dp)) {
                    ContactItemViewCustomerContactItemViewClosure1x1x1(name, email, 14.sp, avatarColor)()
                }
                Column(Modifier.weight(1f)) {
                    Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The email line is left out when the contact has no email.
                    if (email.isNotEmpty()) {
                        Text(email, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                // The star appears once the async favourite lookup has set the flag to true.
                if (isFavorite.value) Text("★")
            }
            if (showDivider) HorizontalDivider()
        }
    }
}

/*
 * Shows a paged, checkable list of customer contacts for picking, and switches between a normal
 * stream and a search stream based on the component's data mode. CustomerContactPickerView watches
 * the mode and passes it to CustomerListView. CustomerListView collects the paging, checked,
 * disabled and selected email state from the component and builds the callbacks. PagingListView
 * draws the rows, then adds footer, loading or error rows from the paging load states. Checked
 * state stays in the component, and every click or checkbox change goes back through onCheckItem.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import app.cash.paging.compose.collectAsLazyPagingItems

import com.ninefolders.hd3.domain.model.virtual.Contact

import so.rework.app.ui.components.column.OxScrollableLazyColumn
import so.rework.app.ui.screens.contacts.list.component.ContactEmptyView
import so.rework.app.ui.screens.contacts.list.component.ContactListContainer
import so.rework.app.ui.screens.contacts.list.customer.DataMode

@Composable
fun CustomerContactPickerView(
    component: DefaultCustomerContactPickerComponent
) {
    val mode by component.dataMode.collectAsState()
    CustomerListView(mode, component)
}

@Composable
fun CustomerListView(
    mode: DataMode,
    component: DefaultCustomerContactPickerComponent
) {
    // Both the normal and the search streams are collected on every composition, whatever the
    // mode, so a mode switch only picks which one is shown.
    val lazyPagingItems = component.pagingData.collectAsLazyPagingItems()
    val checkedItems by component.checkedItems.collectAsState()
    val digLazyPagingItems = component.searchPagingData.collectAsLazyPagingItems()
    val disableCheckEmails by component.disabledCheckEmails.collectAsState()
    val selectedEmails by component.selectedEmails.collectAsState()

    ContactListContainer(Modifier, false) {
        val pagingItems = if (mode == DataMode.NORMAL) lazyPagingItems else digLazyPagingItems

        // Keyed on checkedItems, so the lookup lambda is rebuilt only when the checked set
        // changes, and rows see the new membership.
        val isChecked: (String) -> Boolean = remember(checkedItems) {
            { email -> checkedItems.contains(email) }
        }

        // Row clicks toggle the check by sending the opposite of the current state for the
        // contact's primary email. For example, if "a@x" is already in checkedItems, a click sends
        // checked=false with that email.
        PagingListView(
            pagingItems = pagingItems,
            selected = null,
            isChecked = isChecked,
            onClickItem = {
                val emailAddress = it.primaryEmail
                val checked = !checkedItems.contains(emailAddress)
                component.onCheckItem(checked, it.getStructuredName(), emailAddress)
            },
            onDoubleClickItem = {
                // do nothing
            },
            scrollToTop = false,
            onCheckedChange = { c, n, e -> component.onCheckItem(c, n, e) },
            disabledCheckEmails = disableCheckEmails,
            selectedEmails = selectedEmails
        )
    }
}

@Composable
private fun PagingListView(
    pagingItems: LazyPagingItems<Contact>,
    selected: String?,
    onClickItem: (Contact) -> Unit,
    onDoubleClickItem: (Contact) -> Unit,
    isChecked: (String) -> Boolean = { false },
    scrollToTop: Boolean,
    onCheckedChange : (Boolean, String, String) -> Unit = { _, _, _ -> },
    disabledCheckEmails: List<String> = emptyList(),
    selectedEmails: List<String> = emptyList()
) {
    val listState = rememberLazyListState()

    OxScrollableLazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 8.dp),
        state = listState
    ) {
        // Row keys join serverId and the first address in emailList. For example, serverId "42"
        // and email "a@x" give "list_42_a@x". A row not yet loaded gives "list_null_null".
        items(
            count = pagingItems.itemCount,
            key = { index ->
                val contact = pagingItems[index];
                val serverId = contact?.serverId
                val email = contact?.emailList?.first()?.emailAddress
                "list_${serverId}_${email}"
            }
        ) { index ->
            pagingListItem(
                item = pagingItems, index = index, component = null,
                onClickItem = { c, _ ->
                    onClickItem(c)
                },
                onDoubleClickItem = onDoubleClickItem,
                isChecked = isChecked,
                selected = selected,
                onCheckedChange = { check, displayName, email ->
                    onCheckedChange(check, displayName, email)
                },
                disabledCheckEmails = disabledCheckEmails,
                selectedEmails = selectedEmails
            )
        }

        // The end-of-list footer appears only when at least one item exists and the append load
        // reports no more pages.
        if (pagingItems.itemCount != 0 && pagingItems.loadState.append.endOfPaginationReached) {
            item(key = "endOfList") {
                endOfListItem(pagingItems = pagingItems)
            }
        }

        // Refresh state takes priority. A loading or failed refresh shows a single status row, and
        // the append state is checked only when refresh is neither loading nor failed.
        pagingItems.also { pg ->
            when (val refresh = pg.loadState.refresh) {
                is LoadState.Loading -> {
                    item(key = "loading") {
                        loadingItem()
                    }
                }

                is LoadState.Error -> {
                    item {
                        refreshErrorItem(
                            error = refresh,
                            pagingItems = pg
                        )
                    }
                }

                else -> {
                    when (val append = pg.loadState.append) {
                        is LoadState.Loading -> {
                            item(key = "loadingNextPage") {
                                loadingNextPageItem()
                            }
                        }

                        is LoadState.Error -> {
                            item {
                                appendErrorItem(
                                    error = append,
                                    pagingItems = pg
                                )
                            }
                        }

                        else -> {
                            // Nothing
                        }
                    }
                }
            }
        }
    }

    // The empty view is drawn outside the column, and only after a refresh has finished with zero
    // items, so an empty list that is still loading shows the loading row instead.
    if (pagingItems.loadState.refresh is LoadState.NotLoading && pagingItems.itemCount == 0) {
        ContactEmptyView(isCustomer = true)
    }

    // The effect restarts whenever scrollToTop changes and jumps to the first row only when it is
    // true. CustomerListView always passes false.
    LaunchedEffect(key1 = scrollToTop) {
        if (scrollToTop) {
            listState.scrollToItem(0)
        }
    }
}

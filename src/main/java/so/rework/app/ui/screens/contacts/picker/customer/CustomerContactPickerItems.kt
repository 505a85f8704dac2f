/*
 * Builds the rows of the customer contact picker's paged list: a contact row with a check box,
 * plus rows for the item count, loading spinners, and load errors with retry. A contact row can be
 * clicked or checked only when it has a primary email that is not in the disabled list. Its box
 * shows as checked when any of three selection sources matches.
 */
package so.rework.app.ui.screens.contacts.picker.customer

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.ninefolders.hd3.domain.model.virtual.Contact

import so.rework.app.ui.screens.contacts.list.customer.CustomerContactListComponent
import so.rework.app.ui.screens.contacts.list.customer.component.ErrorMessage

@Composable
internal fun pagingListItem(
    item: LazyPagingItems<Contact>,
    index: Int,
    component: CustomerContactListComponent?,
    onClickItem: (Contact, Int) -> Unit,
    onDoubleClickItem: (Contact) -> Unit,
    isChecked: (String) -> Boolean,
    selected: String?,
    onCheckedChange: (Boolean, String, String) -> Unit,
    disabledCheckEmails: List<String>,
    selectedEmails: List<String>,
) {
    // Reading an index from LazyPagingItems can trigger a page load; a slot that is not loaded yet
    // is null and draws nothing.
    val contact = item[index] ?: return
    // The structured name takes priority over the display name, which falls back to empty.
    val name = contact.getStructuredName() ?: contact.displayName.orEmpty()
    val email = contact.primaryEmail.orEmpty()
    // For example, a contact with no primary email, or whose email is in disabledCheckEmails, gets
    // no click, double click or check.
    val enabled = email.isNotEmpty() && !disabledCheckEmails.contains(email)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                enabled = enabled,
                onClick = { onClickItem(contact, index) },
                onDoubleClick = { onDoubleClickItem(contact) },
            )
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Checkbox(
            checked = isChecked(email) || selectedEmails.contains(email) || selected == contact.serverId,
            enabled = enabled,
            onCheckedChange = { onCheckedChange(it, name, email) },
        )
        Column(Modifier.weight(1f)) {
            Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (email.isNotEmpty()) {
                Text(email, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
internal fun endOfListItem(pagingItems: LazyPagingItems<Contact>) {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        // Shows the number of items the list currently holds.
        Text("${pagingItems.itemCount}", style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun loadingItem() {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(32.dp))
    }
}

@Composable
internal fun loadingNextPageItem() {
    Box(Modifier.fillMaxWidth().padding(12.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(20.dp))
    }
}

@Composable
internal fun refreshErrorItem(error: LoadState.Error, pagingItems: LazyPagingItems<Contact>) {
    // Falls back to the exception's string form when it has no message; retry asks the paging
    // items to retry the failed load.
    ErrorMessage(
        message = error.error.message ?: error.error.toString(),
        modifier = Modifier.fillMaxWidth(),
        onClickRetry = { pagingItems.retry() },
    )
}

@Composable
internal fun appendErrorItem(error: LoadState.Error, pagingItems: LazyPagingItems<Contact>) {
    // Uses the same message fallback and retry as the refresh error row.
    ErrorMessage(
        message = error.error.message ?: error.error.toString(),
        modifier = Modifier.fillMaxWidth(),
        onClickRetry = { pagingItems.retry() },
    )
}

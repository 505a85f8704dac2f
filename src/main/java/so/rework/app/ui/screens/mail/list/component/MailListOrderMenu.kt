/*
 * Shows the mail list's sort control: a button with the current field and an up or down arrow
 * opens a dropdown with one checkable entry for each SortBy and each SortOrder. The current values
 * come from the component's currentSortBy and currentSortOrder flows, and every choice goes back
 * through component.setSorting. The menu therefore only shows what the component reports. In sent,
 * draft and outbox folders the FROM_TO field is labelled To instead of From.
 */
package so.rework.app.ui.screens.mail.list.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.Folder
import so.rework.app.ui.model.SortBy
import so.rework.app.ui.model.SortOrder
import so.rework.app.ui.screens.mail.list.MailListComponent

/** The sort row above the mail list: shows the current order and lets the user change it. */
@Composable
fun MailListOrderMenu(folder: Folder, component: MailListComponent) {
    // collectAsState recomposes the row each time the component emits a new field or order.
    val sortBy by component.currentSortBy.collectAsState()
    val sortOrder by component.currentSortOrder.collectAsState()
    // Menu visibility is local UI state and is lost when the row leaves composition; every item
    // click closes the menu before it calls setSorting.
    var expanded by remember { mutableStateOf(false) }
    // Any one of the three outgoing folder kinds switches the FROM_TO label, as handled in
    // sortLabel.
    val outgoing = folder.isSent || folder.isDraft || folder.isOutbox

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            TextButton(onClick = { expanded = true }) {
                Text(sortLabel(sortBy, outgoing), style = MaterialTheme.typography.labelMedium)
                // ASCENDING shows an up arrow, and any other order shows a down arrow.
                Icon(
                    imageVector = if (sortOrder == SortOrder.ASCENDING) Icons.Filled.ArrowUpward else Icons.Filled.ArrowDownward,
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp),
                )
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Choosing a field passes the current order unchanged, so picking SIZE while the
                // list is sorted downward keeps the downward order.
                SortBy.entries.forEach { item ->
                    DropdownMenuItem(
                        text = { Text(sortLabel(item, outgoing)) },
                        trailingIcon = if (item == sortBy) {
                            { Icon(Icons.Filled.Check, contentDescription = null) }
                        } else null,
                        onClick = {
                            expanded = false
                            component.setSorting(item, sortOrder)
                        },
                    )
                }
                HorizontalDivider()
                // Choosing an order keeps the current field, mirroring the loop above.
                SortOrder.entries.forEach { item ->
                    DropdownMenuItem(
                        text = { Text(if (item == SortOrder.ASCENDING) "Ascending" else "Descending") },
                        trailingIcon = if (item == sortOrder) {
                            { Icon(Icons.Filled.Check, contentDescription = null) }
                        } else null,
                        onClick = {
                            expanded = false
                            component.setSorting(sortBy, item)
                        },
                    )
                }
            }
        }
    }
}

/**
 * The when has no else branch, so a new SortBy entry will not compile until it gets a label here.
 */
private fun sortLabel(sortBy: SortBy, outgoing: Boolean): String = when (sortBy) {
    SortBy.DATE -> "Date"
    // Sorting by the other party reads as From for received mail and as To in outgoing folders.
    SortBy.FROM_TO -> if (outgoing) "To" else "From"
    SortBy.SIZE -> "Size"
}

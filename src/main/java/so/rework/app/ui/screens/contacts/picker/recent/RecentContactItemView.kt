/*
 * Draws one row of the recent-contacts picker, with an optional check box beside the name and
 * address. Whether the row is disabled or already chosen is worked out here from the two address
 * lists passed in.
 */
package so.rework.app.ui.screens.contacts.picker.recent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun RecentContactItemView(
    contact: RecentContact,
    disabledEmails: List<String>,
    selectedEmailAddresses: List<String>,
    onClickItem: (RecentContact) -> Unit,
    isChecked: Boolean,
    showCheckbox: Boolean,
    onCheckedChange: (isCheck: Boolean, emailName: String, address: String) -> Unit,
) {
    val email = contact.email.orEmpty()
    val disabled = disabledEmails.any { it.equals(email, ignoreCase = true) }
    val preselected = selectedEmailAddresses.any { it.equals(email, ignoreCase = true) }
    // A preselected address shows as checked even when isChecked is false.
    val checked = isChecked || preselected
    val name = contact.name.orEmpty()
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = !disabled) { onClickItem(contact) }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (showCheckbox) {
            Checkbox(
                checked = checked,
                enabled = !disabled,
                onCheckedChange = { onCheckedChange(it, name, email) },
            )
        }
        Column(Modifier.weight(1f)) {
            // The name line is left out when empty, leaving the address on its own.
            if (name.isNotEmpty()) Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(email, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

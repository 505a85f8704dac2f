/*
 * Dialog that lists a component's members under a search field. The title carries the member
 * count, and the add button is enabled by hasJoinInvitePermission.
 */
package so.rework.app.ui.screens.chat.member

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import so.rework.app.ui.screens.chat.dialog.ChatDialogButtons
import so.rework.app.ui.screens.chat.dialog.ChatSimpleDialog

@Composable
fun ChatMemberListDialog(component: DefaultChatMemberListComponent) {
    // Collected as state, so the list, title and field recompose whenever the flows change.
    val members by component.members.collectAsState()
    val keyword by component.keyword.collectAsState()
    ChatSimpleDialog(title = "Members (${members.size})", onDismiss = component.onDismiss, size = DpSize(400.dp, 560.dp)) {
        // Edits go to the component and the field shows the keyword flow, so the text changes only
        // when the component updates it.
        OutlinedTextField(
            value = keyword,
            onValueChange = component::onSearchChanged,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The weight lets the list fill the space between the search field and the buttons.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Emails are the item keys, so they must be unique within the list.
            items(members, key = { it.email }) { member ->
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                    // A null name falls back to the email.
                    Text(member.name ?: member.email, style = MaterialTheme.typography.bodyMedium)
                    Text(member.email, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        ChatDialogButtons(
            okText = "Add members",
            okEnabled = component.hasJoinInvitePermission,
            onOk = component::onInviteClicked,
            onCancel = component.onDismiss,
        )
    }
}

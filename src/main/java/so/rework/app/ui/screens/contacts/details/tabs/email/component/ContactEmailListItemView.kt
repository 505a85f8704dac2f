package so.rework.app.ui.screens.contacts.details.tabs.email.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.screens.contacts.details.tabs.email.ContactEmailListComponent
import so.rework.app.ui.screens.contacts.list.component.ContactEmptyView
import so.rework.app.ui.theme.RendaVanTheme

/** The Email tab of a contact's details: the conversations with the contact, newest first. */
@Composable
fun ContactEmailListView(component: ContactEmailListComponent) {
    val conversations by component.viewData.collectAsState()
    val isLoading by component.isLoading.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            conversations.isEmpty() -> ContactEmptyView()
            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(conversations, key = { it.id.toString() }) { conversation ->
                    ContactEmailListItemView(conversation, onClick = { component.onItemClick(conversation) })
                    HorizontalDivider()
                }
            }
        }
    }
}

/** One conversation: who it is with, its subject and date, and the attachment icon when it has attachments. */
@Composable
fun ContactEmailListItemView(conversation: ConversationViewData, onClick: () -> Unit) {
    val weight = if (conversation.read) FontWeight.Normal else FontWeight.Bold
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = conversation.recipientName?.name ?: conversation.senders.firstOrNull()?.person?.displayName.orEmpty(),
                fontWeight = weight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            if (conversation.showAttachmentIcon && conversation.hasAttachments) {
                ComposableSingletonsContactEmailListItemViewKtClosure()
            }
            Text(
                text = conversation.formattedDate.orEmpty(),
                style = RendaVanTheme.typography.labelSmall,
                maxLines = 1,
            )
        }
        Text(text = conversation.subject, fontWeight = weight, maxLines = 1, overflow = TextOverflow.Ellipsis)
        conversation.snippet?.takeIf { it.isNotBlank() }?.let {
            Text(text = it, style = RendaVanTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

package so.rework.app.ui.screens.chat.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeComponent
import so.rework.app.ui.screens.chat.util.ChatTextFormatter

// A chat room or thread: its messages, newest at the bottom, and the compose field.
@Composable
fun ChatDetailView(
    component: ChatDetailComponent,
    state: ChatDetailLayoutState = ChatDetailLayoutState.Single,
    onNavigateBack: (Boolean) -> Unit = {},
) {
    val chatRoom by component.chatRoom.collectAsState()
    val messages by component.chatMessages.collectAsState()
    val composeSlot by component.composeSlot.subscribeAsState()
    val listState = rememberLazyListState()

    LaunchedEffect(component) {
        component.loadMoreMessages()
    }
    LaunchedEffect(messages.firstOrNull()?.messageId) {
        component.updateReadMessage(messages.firstOrNull())
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (state.isSplitRight()) {
                TextButton(onClick = { onNavigateBack(true) }) { Text("<") }
            }
            Text(
                text = if (component.isThread) "Thread" else chatRoom.chatRoomDisplayName.orEmpty(),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            if (component.isThread || component.isExtraSlot) {
                TextButton(onClick = component.onClose) { Text("Close") }
            }
        }
        HorizontalDivider()
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            reverseLayout = true,
        ) {
            items(messages, key = { it.messageId }) { message ->
                ChatDetailMessageRow(message)
            }
        }
        HorizontalDivider()
        composeSlot.child?.instance?.let { ChatDetailComposeRow(it) }
    }
}

@Composable
private fun ChatDetailMessageRow(message: ChatMessageItem) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        Text(
            text = message.senderMember?.displayName ?: message.sender.orEmpty(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
        Text(text = ChatTextFormatter.toPlainText(message.content.orEmpty()), style = MaterialTheme.typography.bodyMedium)
        message.files.forEach { file ->
            Text(text = file.fileName, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
        }
    }
}

@Composable
private fun ChatDetailComposeRow(compose: ChatComposeComponent) {
    val uiState by compose.uiState.collectAsState()
    compose.fileController.files.collectAsState().value.forEach { it.state.collectAsState() } // re-check when an upload ends
    Row(modifier = Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = uiState.textFieldValue,
            onValueChange = { uiState.textFieldValue = it },
            modifier = Modifier.weight(1f),
        )
        TextButton(
            onClick = { compose.sendMessage() },
            enabled = compose.isChanged(),
        ) { Text("Send") }
    }
}

package so.rework.app.ui.screens.chat.detail

import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.chat.detail.message.container.ChatMessageContainerChatMessageContainerClosure1x1
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeComponent
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure11x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure2x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure3x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure5x2
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure6x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure7x1x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure7x2x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure7x3x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure9x1x3x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure9x1x4x1x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure9x1x4x6x1
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewFilePickerClosure1x1x1
import so.rework.app.ui.screens.chat.detail.compose.mention.ChatMentionPickerState
import unnamed.ChatComposeFileState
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
    val typingMembers = remember { mutableStateOf(emptyList<ChatMemberEntity>()) }

    LaunchedEffect(component) {
        component.loadMoreMessages()
    }
    LaunchedEffect(component) {
        component.scrollMoveState.collect { ChatDetailViewChatMessageListViewClosure2x1(listState)(it) }
    }
    LaunchedEffect(component) {
        component.chatTypingMembers.collect { ChatDetailViewChatMessageListViewClosure3x1(component, typingMembers)(it) }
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
                ChatDetailMessageRow(component, message)
            }
        }
        if (typingMembers.value.isNotEmpty()) {
            Text(
                text = typingMembers.value.joinToString { it.displayName } + " …",
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
        HorizontalDivider()
        composeSlot.child?.instance?.let { ChatDetailComposeRow(it) }
    }
}

@Composable
private fun ChatDetailMessageRow(component: ChatDetailComponent, message: ChatMessageItem) {
    val scope = rememberCoroutineScope()
    val linkPreview = remember(message.messageId) { mutableStateOf(message.linkPreview) }
    LaunchedEffect(message.messageId) { ChatMessageContainerChatMessageContainerClosure1x1(message, linkPreview)(this) }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        Text(
            text = message.senderMember?.displayName ?: message.sender.orEmpty(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
        message.chatReply?.let { reply ->
            Text(
                text = "> " + (reply.senderName ?: reply.senderEmail.orEmpty()) + ": " + ChatTextFormatter.toPlainText(reply.message.orEmpty()),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.clickable { scope.launch { ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x5x1(component, reply)(this) } },
            )
        }
        Text(text = ChatTextFormatter.toPlainText(message.content.orEmpty()), style = MaterialTheme.typography.bodyMedium)
        linkPreview.value?.let { preview ->
            Text(text = preview.title ?: preview.url, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.secondary)
        }
        val images = message.files.filter { it.isImage }
        message.files.forEach { file ->
            Text(
                text = file.fileName,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.clickable {
                    scope.launch {
                        if (file.isImage) {
                            ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x1(component, message, images.indexOf(file))(this)
                        } else {
                            ChatDetailViewChatMessageListViewClosure5x1x2x1x1x1x1x3x2(component, file)(this)
                        }
                    }
                },
            )
        }
    }
}

@Composable
private fun ChatDetailComposeRow(compose: ChatComposeComponent) {
    val uiState by compose.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    val files by compose.fileController.files.collectAsState()
    files.forEach { it.state.collectAsState() } // re-check when an upload ends
    val uploading = remember { mutableStateOf(false) }
    val fileNames = remember { mutableStateOf<String?>(null) }
    val mentionPicker = remember { mutableStateOf(ChatMentionPickerState()) }
    val sizeExceeded by compose.fileController.showFileSizeExceedsPopup.collectAsState()
    LaunchedEffect(compose) { compose.fileController.isUploading.collect { ChatComposeViewChatComposeViewClosure2x1(uploading)(it) } }
    LaunchedEffect(compose) { compose.fileController.files.collect { ChatComposeViewChatComposeViewClosure3x1(fileNames)(it) } }
    LaunchedEffect(uiState.textFieldValue.text) {
        ChatComposeViewChatComposeViewClosure5x2(compose)(uiState.textFieldValue)
        ChatComposeViewChatComposeViewClosure6x1(compose)(this)
    }
    val picker = rememberFilePickerLauncher(mode = PickerMode.Multiple()) { picked ->
        picked?.let { scope.launch { ChatComposeViewChatComposeViewFilePickerClosure1x1x1(it, compose)(this) } }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        mentionPicker.value.members.forEach { member ->
            Text(member.displayName, modifier = Modifier.clickable {
                compose.addMentionMember(member)
                scope.launch { ChatComposeViewChatComposeViewClosure9x1x4x6x1(mentionPicker)(this) }
            })
        }
        files.forEach { file ->
            val state by file.state.collectAsState()
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(file.fileName, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                if (state is ChatComposeFileState.AlreadyExist) {
                    TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure7x1x1(compose)(this) } }) { Text("Keep both") }
                    TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure7x2x1(compose)(this) } }) { Text("Replace") }
                    TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure7x3x1(compose)(this) } }) { Text("Cancel") }
                }
                TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure9x1x3x1(compose, file)(this) } }) { Text("x") }
            }
        }
        if (sizeExceeded) {
            TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure11x1(compose)(this) } }) { Text("File too large") }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { picker.launch() }, enabled = !uploading.value) { Text("Attach") }
            OutlinedTextField(
                value = uiState.textFieldValue,
                onValueChange = {
                    uiState.textFieldValue = it
                    scope.launch { ChatComposeViewChatComposeViewClosure9x1x4x1x1(compose, it, mentionPicker)(this) }
                },
                modifier = Modifier.weight(1f),
                placeholder = fileNames.value?.let { { Text(it) } },
            )
            TextButton(
                onClick = { compose.sendMessage() },
                enabled = compose.isChanged(),
            ) { Text("Send") }
        }
    }
}

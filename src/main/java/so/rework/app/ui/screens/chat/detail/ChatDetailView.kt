/*
 * Lays out the desktop chat detail screen for a ChatDetailComponent: a header with the title and
 * room actions, a reversed message list, drag and typing hints, the compose row and the room
 * action dialog. Component flows are collected as Compose state, and effects keyed on the
 * component load messages and pass scroll requests and typing members to small closure classes.
 * Files reach the component in two ways: dropped anywhere on the column through
 * ChatDragAndDropTarget, or pasted with Ctrl or Meta+V into the text field. ChatDetailComposeRow
 * binds a ChatComposeComponent's file controller, mention picker and text to the ChatComposeView
 * closure classes, each run in a coroutine.
 */
package so.rework.app.ui.screens.chat.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.io.File
import so.rework.app.ui.dropdrop.DragState
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeViewChatComposeViewClosure9x1x4x2x1
import so.rework.app.ui.screens.chat.detail.dragAndDrop.ChatDragAndDropTarget
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomAction
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionDialogView
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionFilter
import so.rework.app.ui.screens.chat.list.roomAction.toTitle
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.chat.detail.message.ChatMessageFlags
import so.rework.app.ui.screens.chat.detail.message.container.ChatMessageContainer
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
    val account by component.account.collectAsState()
    // Kept as a State rather than delegated, so ChatMessageContainer receives the State itself and
    // the flags below read .value for each item.
    val messageState = component.messageState.collectAsState()
    // Local to this view and filled only by ChatDetailViewChatMessageListViewClosure3x1 from the
    // component's typing flow.
    val typingMembers = remember { mutableStateOf(emptyList<ChatMemberEntity>()) }

    // Effects keyed on component run once when it first shows, and restart only when a different
    // component is passed in.
    LaunchedEffect(component) {
        component.loadMoreMessages()
    }
    LaunchedEffect(component) {
        // Each emitted scroll value is handed to a fresh
        // ChatDetailViewChatMessageListViewClosure2x1 built around listState.
        component.scrollMoveState.collect { ChatDetailViewChatMessageListViewClosure2x1(listState)(it) }
    }
    LaunchedEffect(component) {
        component.chatTypingMembers.collect { ChatDetailViewChatMessageListViewClosure3x1(component, typingMembers)(it) }
    }
    // Keyed on the first message's id, which in the reversed list is the newest one at the bottom.
    // The effect reruns when a newer message arrives, but not when older messages are appended to
    // the end. An empty list gives a null key and passes null.
    LaunchedEffect(messages.firstOrNull()?.messageId) {
        component.updateReadMessage(messages.firstOrNull())
    }

    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val dragState = remember { DragState() }
    // Remembered per component, so the drop handler and its captured density and scope are rebuilt
    // only for a new component. Each drop launches onDropFiles in this composition's scope, which
    // is cancelled when the view leaves composition.
    val dropTarget = remember(component) {
        ChatDragAndDropTarget(dragState, density, onFileDrop = { paths -> scope.launch { component.onDropFiles(paths) } })
    }

    // shouldStartDragAndDrop always returns true, so every drag session over the column is offered
    // to dropTarget.
    Column(modifier = Modifier.fillMaxSize().dragAndDropTarget(shouldStartDragAndDrop = { true }, target = dropTarget)) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The back button shows only in the split layout's right pane, and it always passes
            // true to onNavigateBack.
            if (state.isSplitRight()) {
                TextButton(onClick = { onNavigateBack(true) }) { Text("<") }
            }
            Text(
                text = if (component.isThread) "Thread" else chatRoom.chatRoomDisplayName.orEmpty(),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            // Threads get no room action menu. Threads and extra slots both get a Close button
            // that calls component.onClose.
            if (!component.isThread) {
                ChatDetailRoomActionMenu(component, chatRoom)
            }
            if (component.isThread || component.isExtraSlot) {
                TextButton(onClick = component.onClose) { Text("Close") }
            }
        }
        HorizontalDivider()
        // reverseLayout draws index 0 at the bottom and starts scrolled there, so the newest
        // message, first in the list, sits just above the compose row.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            reverseLayout = true,
        ) {
            // Items are keyed by messageId, so each item keeps its state as messages are added at
            // either end; ids must be unique because LazyColumn rejects duplicate keys. Neighbours
            // follow the reversed order: for index 2, prevMessage is index 3 (older, drawn above)
            // and nextMessage is index 1 (newer, drawn below). isSendMessage needs a non-null
            // account address, so a null sender never matches a missing account. In a thread, the
            // last index, which is the oldest item and is drawn at the top, is the parent message.
            itemsIndexed(messages, key = { _, message -> message.messageId }) { index, message ->
                val flags = ChatMessageFlags.create(
                    message = message,
                    prevMessage = messages.getOrNull(index + 1),
                    nextMessage = messages.getOrNull(index - 1),
                    isSendMessage = account?.emailAddress != null && message.sender == account?.emailAddress,
                    isParentMessage = component.isThread && index == messages.lastIndex,
                    isThread = component.isThread,
                    isEditing = messageState.value.isEditingMessage(message.messageId),
                    isOpenThread = messageState.value.isThreadMessage(message.messageId),
                    isHighlighted = messageState.value.isHighlightedMessage(message.messageId),
                    isExtraSlot = component.isExtraSlot,
                    useMessageFloatingActionMenu = true,
                )
                ChatMessageContainer(component, message, chatRoom, account, flags, messageState)
            }
        }
        // While a drag is over the view, a line with a plus sign and the room name shows above the
        // typing line.
        if (dragState.dragging) {
            Text(
                text = "+ " + chatRoom.chatRoomDisplayName.orEmpty(),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
        // Typing members' names are joined with commas and followed by an ellipsis; the line
        // disappears when the list is empty.
        if (typingMembers.value.isNotEmpty()) {
            Text(
                text = typingMembers.value.joinToString { it.displayName } + " …",
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(horizontal = 12.dp),
            )
        }
        HorizontalDivider()
        // The compose row exists only while the compose slot holds a child.
        composeSlot.child?.instance?.let { ChatDetailComposeRow(it) }
    }
    // The action dialog sits outside the column, so it is composed even for threads, which have no
    // action menu.
    ChatRoomActionDialogView(component)
}

// The room's actions (edit, invite, notifications, favourite, archive, leave…) in a menu beside its name.
@Composable
private fun ChatDetailRoomActionMenu(component: ChatDetailComponent, chatRoom: ChatRoomEntity) {
    // On a click the menu closes first and the action then runs in this menu's coroutine scope, so
    // a slow action does not keep the menu open.
    val scope = rememberCoroutineScope()
    val expanded = remember { mutableStateOf(false) }
    Box {
        OxIconButton(onClick = { expanded.value = true }) {
            Icon(Icons.Default.MoreVert, contentDescription = null)
        }
        OxDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Separator entries are dropped because this dropdown draws only text items.
            component.getAvailableChatRoomActions(chatRoom, ChatRoomActionFilter.DetailMenu)
                .filter { it != ChatRoomAction.Separator }
                .forEach { action ->
                    OxDropdownMenuItem(
                        text = action.toTitle(),
                        onClick = {
                            expanded.value = false
                            scope.launch { component.onChatRoomAction(chatRoom, action) }
                        },
                    )
                }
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
    // uploading and fileNames are local copies kept current by closure classes that collect the
    // file controller's flows. uploading disables Attach, and fileNames, when non-null, becomes
    // the text field's placeholder.
    LaunchedEffect(compose) { compose.fileController.isUploading.collect { ChatComposeViewChatComposeViewClosure2x1(uploading)(it) } }
    LaunchedEffect(compose) { compose.fileController.files.collect { ChatComposeViewChatComposeViewClosure3x1(fileNames)(it) } }
    // Restarts on every text change. LaunchedEffect cancels the previous run, so anything still
    // suspended in ChatComposeViewChatComposeViewClosure6x1 from the earlier text is abandoned.
    LaunchedEffect(uiState.textFieldValue.text) {
        ChatComposeViewChatComposeViewClosure5x2(compose)(uiState.textFieldValue)
        ChatComposeViewChatComposeViewClosure6x1(compose)(this)
    }
    val picker = rememberFilePickerLauncher(mode = PickerMode.Multiple()) { picked ->
        picked?.let { scope.launch { ChatComposeViewChatComposeViewFilePickerClosure1x1x1(it, compose)(this) } }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp)) {
        // Clicking a suggested member adds a mention, then
        // ChatComposeViewChatComposeViewClosure9x1x4x6x1 receives the picker state.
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
                // Keep both, Replace and Cancel show only while the file is in the AlreadyExist
                // state; each button launches its own closure with the compose component.
                if (state is ChatComposeFileState.AlreadyExist) {
                    TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure7x1x1(compose)(this) } }) { Text("Keep both") }
                    TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure7x2x1(compose)(this) } }) { Text("Replace") }
                    TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure7x3x1(compose)(this) } }) { Text("Cancel") }
                }
                // Every file row has an x button that hands the compose component and this file to
                // ChatComposeViewChatComposeViewClosure9x1x3x1.
                TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure9x1x3x1(compose, file)(this) } }) { Text("x") }
            }
        }
        // Shown while the file controller reports an oversized file; its click goes to
        // ChatComposeViewChatComposeViewClosure11x1.
        if (sizeExceeded) {
            TextButton(onClick = { scope.launch { ChatComposeViewChatComposeViewClosure11x1(compose)(this) } }) { Text("File too large") }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { picker.launch() }, enabled = !uploading.value) { Text("Attach") }
            // In onValueChange, the new value is written to uiState before the closure launches,
            // so the field updates at once and the closure gets the same value together with the
            // mention picker state.
            OutlinedTextField(
                value = uiState.textFieldValue,
                onValueChange = {
                    uiState.textFieldValue = it
                    scope.launch { ChatComposeViewChatComposeViewClosure9x1x4x1x1(compose, it, mentionPicker)(this) }
                },
                modifier = Modifier.weight(1f).onPreviewKeyEvent { event ->
                    // Files copied to the clipboard are pasted as attachments.
                    val files = if (event.type == KeyEventType.KeyDown && event.key == Key.V && (event.isCtrlPressed || event.isMetaPressed)) {
                        // Only a key-down of V with Ctrl or Meta reads the clipboard; every other
                        // key event yields null here.
                        clipboardFiles()
                    } else {
                        null
                    }
                    // Returning false lets the field handle the key, so text on the clipboard, or
                    // a file list with no regular files, pastes normally. Returning true consumes
                    // the paste, so pasting files never also inserts text.
                    if (files.isNullOrEmpty()) {
                        false
                    } else {
                        scope.launch(block = ChatComposeViewChatComposeViewClosure9x1x4x2x1(compose, files))
                        true
                    }
                },
                placeholder = fileNames.value?.let { { Text(it) } },
            )
            TextButton(
                onClick = { compose.sendMessage() },
                enabled = compose.isChanged(),
            ) { Text("Send") }
        }
    }
}

// The files on the system clipboard, if it holds a file list.
private fun clipboardFiles(): List<File>? = runCatching {
    // runCatching turns any failure while reading the clipboard into null, for example when the
    // clipboard is unavailable or its data changes between the check and the read.
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    // Only entries that are File objects and regular files are kept, so directories and paths that
    // no longer exist are dropped. A list with none left comes back empty, which the caller treats
    // like null.
    if (clipboard.isDataFlavorAvailable(DataFlavor.javaFileListFlavor)) {
        (clipboard.getData(DataFlavor.javaFileListFlavor) as? List<*>)?.filterIsInstance<File>()?.filter { it.isFile }
    } else {
        null
    }
}.getOrNull()

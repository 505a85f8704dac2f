/*
 * Builds the desktop chat dialogs from two shared pieces: a non-resizable dialog window that lays
 * its content out in a padded column, and a right-aligned Cancel/OK button row. Each screen dialog
 * reads its component's state with collectAsState, binds its inputs to that state, and sends user
 * actions back through the component's methods or events. The room editor closes itself once its
 * request completes, and it can stack a discard-confirmation window on top of itself. The channel
 * browser asks for more rooms when its last row is composed, and it hosts the editor from its
 * child slot.
 */
package so.rework.app.ui.screens.chat.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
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
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.chat.ChatRoomAccessRole
import so.rework.app.ui.screens.chat.commonUI.ChatErrorAlert
import so.rework.app.ui.screens.chat.util.ChatRequestState

/**
 * Opens a separate window of the given size that the user cannot resize, and closing it from the
 * window frame calls onDismiss. The content lambda runs in a ColumnScope, so a caller can give one
 * child weight(1f) to take the height left after the other children, which are spaced 8 dp apart.
 */
@Composable
internal fun ChatSimpleDialog(
    title: String,
    onDismiss: () -> Unit,
    size: DpSize = DpSize(420.dp, 360.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    DialogWindow(
        onCloseRequest = onDismiss,
        state = rememberDialogState(size = size),
        title = title,
        resizable = false,
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                content()
            }
        }
    }
}

/**
 * Both buttons sit at the end of the row with Cancel first. okEnabled disables only the OK button,
 * so Cancel can always be clicked.
 */
@Composable
internal fun ChatDialogButtons(
    okText: String,
    okEnabled: Boolean = true,
    onOk: () -> Unit,
    onCancel: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
        TextButton(onClick = onCancel) { Text("Cancel") }
        TextButton(onClick = onOk, enabled = okEnabled) { Text(okText) }
    }
}

/**
 * isEditable chooses between editing an existing room and creating a channel. It sets the window
 * title and the OK text, and it decides whether OK calls onEditRequest or onCreateRequest.
 */
@Composable
fun ChatRoomEditorDialog(component: DefaultChatRoomEditorComponent) {
    val state by component.uiState.collectAsState()
    val isEdit = state.isEditable
    // A saved or created room closes the editor.
    androidx.compose.runtime.LaunchedEffect(state.requestState) {
        // The effect is keyed on requestState, so it runs again on each change and dismisses only
        // when the new state is Complete. Loading, Error and Idle leave the editor open.
        if (state.requestState is ChatRequestState.Complete<*>) {
            component.onDismissRequest(false)
        }
    }
    // Closing the window and pressing Cancel both call onDismissRequest with false. Only the
    // Discard button in the confirmation window passes true.
    ChatSimpleDialog(
        title = if (isEdit) "Edit chat room" else "New channel",
        onDismiss = { component.onDismissRequest(false) },
        size = DpSize(460.dp, 420.dp),
    ) {
        OutlinedTextField(
            value = state.chatRoomName,
            onValueChange = { state.chatRoomName = it },
            label = { Text("Name") },
            singleLine = true,
            enabled = state.canEdit,
            modifier = Modifier.fillMaxWidth(),
        )
        // The description is multi-line and takes weight(1f), so it grows into whatever height the
        // fixed 460x420 window leaves after the other rows.
        OutlinedTextField(
            value = state.chatRoomDescription,
            onValueChange = { state.chatRoomDescription = it },
            label = { Text("Description") },
            enabled = state.canEdit,
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
        // The privacy row appears only when visibleAccessRole is set. Its switch can be used only
        // when canAccessRole and canEdit both hold.
        if (state.visibleAccessRole) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Private", modifier = Modifier.weight(1f))
                // The switch is checked only for Private, and every other role shows unchecked.
                // Toggling it can set only Private or Public.
                Switch(
                    checked = state.accessRole == ChatRoomAccessRole.Private,
                    enabled = state.canAccessRole && state.canEdit,
                    onCheckedChange = { private ->
                        state.accessRole = if (private) ChatRoomAccessRole.Private else ChatRoomAccessRole.Public
                    },
                )
            }
        }
        // OK needs all three at once: editing allowed, isChanged() reporting a change, and no
        // request in progress. The Loading check keeps a second click from starting another create
        // or save while one is running.
        ChatDialogButtons(
            okText = if (isEdit) "Save" else "Create",
            okEnabled = state.canEdit && state.isChanged() && state.requestState !is ChatRequestState.Loading,
            onOk = { if (isEdit) component.onEditRequest() else component.onCreateRequest() },
            onCancel = { component.onDismissRequest(false) },
        )
        // The alert receives the error only from an Error state, and null otherwise. Its dismiss
        // action sets the request back to Idle, so the next composition passes null.
        ChatErrorAlert((state.requestState as? ChatRequestState.Error)?.error) {
            state.requestState = ChatRequestState.Idle
        }
        // While showDismissAlert is set, the confirmation opens as a second window. Discard clears
        // the flag before asking the component to dismiss with true. Cancel, or closing that
        // window, only clears the flag and keeps the editor and its unsaved fields.
        if (state.showDismissAlert) {
            ChatSimpleDialog(title = "Discard changes?", onDismiss = { state.showDismissAlert = false }, size = DpSize(360.dp, 160.dp)) {
                Text("The changes to this chat room are not saved.", modifier = Modifier.weight(1f))
                ChatDialogButtons(
                    okText = "Discard",
                    onOk = {
                        state.showDismissAlert = false
                        component.onDismissRequest(true)
                    },
                    onCancel = { state.showDismissAlert = false },
                )
            }
        }
    }
}

/**
 * The name is read from the component's flow and written back through updateChannelName. The
 * active members' emails are shown as plain text. Convert is enabled only when the trimmed name
 * reaches MIN_NAME_LENGTH characters, so outer spaces don't count: "  ab  " counts as 2.
 */
@Composable
fun ConvertToPrivateChannelDialog(component: DefaultChatConvertToCahnnelComponent) {
    val name by component.channelName.collectAsState()
    ChatSimpleDialog(title = "Convert to channel", onDismiss = component.onDismiss, size = DpSize(420.dp, 240.dp)) {
        OutlinedTextField(
            value = name,
            onValueChange = component::updateChannelName,
            label = { Text("Channel name") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The member list takes weight(1f), which pushes the buttons to the bottom of the window.
        Text(
            text = component.chatActiveMembers.joinToString(", ") { it.email },
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.weight(1f),
        )
        ChatDialogButtons(
            okText = "Convert",
            okEnabled = name.trim().length >= DefaultChatConvertToCahnnelComponent.MIN_NAME_LENGTH,
            onOk = component::onCreateClicked,
            onCancel = component.onDismiss,
        )
    }
}

/**
 * Shows one radio row for each ChatRoomNotificationLevel entry, in declaration order. Both the
 * whole row and its radio button call select, and the component's level flow decides which row
 * appears selected. The dialog keeps no choice of its own, and Save only calls onSave.
 */
@Composable
fun ChatRoomNotificationSettingDialog(component: DefaultChatRoomNotificationSettingComponent) {
    val level by component.level.collectAsState()
    ChatSimpleDialog(title = "Notifications", onDismiss = component.onDismiss, size = DpSize(360.dp, 260.dp)) {
        Column(modifier = Modifier.weight(1f)) {
            ChatRoomNotificationLevel.entries.forEach { entry ->
                Row(
                    modifier = Modifier.fillMaxWidth().selectable(selected = level == entry, onClick = { component.select(entry) }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = level == entry, onClick = { component.select(entry) })
                    Text(
                        when (entry) {
                            ChatRoomNotificationLevel.All -> "All messages"
                            ChatRoomNotificationLevel.Mentions -> "Mentions only"
                            ChatRoomNotificationLevel.Off -> "Off"
                        }
                    )
                }
            }
        }
        ChatDialogButtons(okText = "Save", onOk = component::onSave, onCancel = component.onDismiss)
    }
}

/**
 * Dismiss, New and Join go through handleEvent as BrowseChannelEvent values, while row selection
 * and paging call the component directly.
 */
@Composable
fun ChatBrowseChannelDialog(component: ChatBrowseChannelComponent) {
    val state by component.uiState.collectAsState()
    val editorSlot by component.dialog.subscribeAsState()
    // The search text lives in local state, seeded once from searchQuery, so the field updates at
    // once while each keystroke is also sent as a Search event.
    var query by remember { mutableStateOf(state.searchQuery) }
    ChatSimpleDialog(
        title = "Browse channels",
        onDismiss = { component.handleEvent(BrowseChannelEvent.Dismiss) },
        size = DpSize(480.dp, 560.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = query,
                onValueChange = {
                    query = it
                    component.handleEvent(BrowseChannelEvent.Search(it))
                },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = { component.handleEvent(BrowseChannelEvent.Create) }) { Text("New") }
        }
        // Rows are keyed by chatRoomId, and LazyColumn requires its keys to be unique, so the room
        // list must not repeat an id.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            itemsIndexed(state.rooms, key = { _, room -> room.chatRoomId }) { index, room ->
                val selected = state.selectedChatRoom?.chatRoomId == room.chatRoomId
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface)
                        .clickable { component.setSelectedChatRoom(if (selected) null else room) }
                        .padding(8.dp),
                ) {
                    Text(room.name, style = MaterialTheme.typography.bodyMedium)
                    // A null or blank description draws no second line, and any other description
                    // is cut to one line.
                    room.description?.takeIf { it.isNotBlank() }?.let {
                        Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                    }
                }
                // Composing the last row starts loadMore, keyed on the room count. For example,
                // with 20 rooms the row at index 19 calls it under key 20. After the list grows to
                // 40, row 39 calls it again under key 40. If the count stays the same, no new call
                // is made.
                if (index == state.rooms.lastIndex) {
                    androidx.compose.runtime.LaunchedEffect(state.rooms.size) { component.loadMore() }
                }
            }
        }
        ChatDialogButtons(
            okText = "Join",
            okEnabled = state.selectedChatRoom != null,
            onOk = { component.handleEvent(BrowseChannelEvent.Join) },
            onCancel = { component.handleEvent(BrowseChannelEvent.Dismiss) },
        )
        // The reset to Idle goes through updateState, reached by casting to the default
        // implementation. With any other implementation, the lambda does nothing.
        ChatErrorAlert((state.requestState as? ChatRequestState.Error)?.error) {
            (component as? DefaultChatBrowseChannelComponent)?.updateState { copy(requestState = ChatRequestState.Idle) }
        }
    }
    // When the slot holds a child, its editor is drawn as its own window next to the browse window
    // rather than inside its column.
    editorSlot.child?.instance?.let { ChatRoomEditorDialog(it) }
}

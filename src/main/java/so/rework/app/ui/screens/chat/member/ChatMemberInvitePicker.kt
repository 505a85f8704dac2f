/*
 * Hosts the chat member invite flow in a non-resizable dialog window whose size follows an
 * expanded flag that the embedded member picker toggles. The picker's create action asks the
 * component to invite members, and both the window's and the picker's dismiss paths call the
 * component's onDismiss. The component's request state drives two overlays: a dimmed loading layer
 * while it is Loading, and an error alert while it is Error.
 */
package so.rework.app.ui.screens.chat.member

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.rememberDialogState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_room_invite
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.screens.chat.commonUI.ChatErrorAlert
import so.rework.app.ui.screens.chat.util.ChatRequestState
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize
import so.rework.app.ui.windows.OxDialogWindow

@Composable
fun ChatMemberInviteDialog(component: ChatMemberInviteComponent) {
    val currentRequestState by component.requestState.collectAsState()
    // The flag is held in this dialog's composition rather than in the component, so it starts
    // false again whenever the dialog is recomposed from scratch.
    var expanded by remember { mutableStateOf(false) }
    val dialogState = rememberDialogState(size = RendaVanTheme.windowSize.chatMemberListWindowSize)

    // Runs on first composition and each time expanded flips, switching the window between the
    // normal and expanded member list sizes while the user cannot resize it.
    LaunchedEffect(expanded) {
        dialogState.size =
            if (expanded) RendaVanTheme.windowSize.chatMemberListWindowExpandedSize else RendaVanTheme.windowSize.chatMemberListWindowSize
    }

    OxDialogWindow(
        onDismissRequest = {
            component.onDismiss()
        },
        dialogState = dialogState,
        resizable = false,
        title = stringResource(Res.string.chat_room_invite)
    ) {
        ChatMemberPicker(
            component = component,
            expanded = expanded,
            changeExpandedState = { expanded = !expanded },
            title = stringResource(Res.string.chat_room_invite),
            onCreateClicked = {
                component.onInviteToMembers()
            },
            onDismiss = {
                component.onDismiss()
            },
        )

        // Dimmed overlay that swallows clicks while the request is running
        if (currentRequestState is ChatRequestState.Loading) LoadingView(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.2f))
                .clickable {}
        )

        // Any state other than Error gives null here, and closing the alert sets the request state
        // back to Idle.
        val requestError = currentRequestState as? ChatRequestState.Error
        ChatErrorAlert(requestError?.error) { component.updateRequestState(ChatRequestState.Idle) }
    }
}

/*
 * Shows the direct-message dialog: a member picker inside a dialog window, backed by a component
 * that owns the request state. Whether the picker is expanded is kept locally, and an effect
 * resizes the window to match. The component's request state drives a click-blocking loading
 * overlay and an error alert, and dismissing the alert resets that state to Idle.
 */
package so.rework.app.ui.screens.chat.dialog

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
import app.rendavan.desktop.desktop.generated.resources.direct_message

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.base.LoadingView
import so.rework.app.ui.screens.chat.commonUI.ChatErrorAlert
import so.rework.app.ui.screens.chat.member.ChatMemberPicker
import so.rework.app.ui.screens.chat.util.ChatRequestState
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize
import so.rework.app.ui.windows.OxDialogWindow

@Composable
fun ChatDirectMessageBrowseDialog(component: ChatDirectMessageBrowseComponent) {
    val requestState by component.requestState.collectAsState()
    // The expanded flag lives only in this composable, so it is lost when the dialog leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    // The window starts at the collapsed size, which matches expanded starting as false.
    val dialogState = rememberDialogState(size = RendaVanTheme.windowSize.chatMemberListWindowSize)

    LaunchedEffect(expanded) {
        // Resize the window whenever the picker is expanded or collapsed
        dialogState.size = if (expanded) 
            RendaVanTheme.windowSize.chatMemberListWindowExpandedSize
        else 
            RendaVanTheme.windowSize.chatMemberListWindowSize
        
    }

    OxDialogWindow(
        onDismissRequest = {
            component.onDismiss()
        },
        dialogState = dialogState,
        title = stringResource(Res.string.direct_message),
        resizable = false
    ) {
        ChatMemberPicker(
            component = component,
            expanded = expanded,
            changeExpandedState = remember { { _: Boolean -> expanded = !expanded } },
            title = stringResource(Res.string.direct_message),
            false,
            onCreateClicked = {
                component.onCreateDM()
            },
            onDismiss = {
                component.onDismiss()
            }
        )

        // The overlay is composed after the picker so it sits on top. Its empty click handler
        // swallows clicks meant for the picker while a request runs.
        if (requestState is ChatRequestState.Loading) {
            LoadingView(
                modifier = Modifier.background(Color.Black.copy(alpha = 0.2f)).clickable(onClick = {}),
            )
        }

        // The alert receives null for every state other than Error. Resetting to Idle on dismiss
        // clears that error.
        ChatErrorAlert(
            error = (requestState as? ChatRequestState.Error)?.error,
            onDismiss = {component.updateRequestState(ChatRequestState.Idle) }
        )
    }
}

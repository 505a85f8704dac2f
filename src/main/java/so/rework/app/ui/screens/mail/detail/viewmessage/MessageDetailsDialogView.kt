/*
 * Shows a message's header text in a scrollable, selectable monospace pane, with a spinner until
 * the component's messageHeader flow holds a value, and a button that leaves copying the message
 * ID to the component. The view only reads state: loading and copying happen in
 * MessageDetailsDialogComponent, and UserActionDialogView is drawn over the same component.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import so.rework.app.ui.screens.base.view.UserActionDialogView

@Composable
fun MessageDetailsDialogView(component: MessageDetailsDialogComponent) {
    val header by component.messageHeader.collectAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // weight(1f) gives the header pane all the height the button row leaves, so the row stays
        // at the bottom however long the header is.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Copied to a local val so the null check smart-casts, because a delegated property
            // like header can't be smart-cast itself.
            val text = header
            if (text == null) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else {
                SelectionContainer {
                    Text(
                        text = text,
                        fontFamily = FontFamily.Monospace,
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            OutlinedButton(onClick = component::onCopyMessageId) {
                Text("Copy message ID")
            }
        }
    }

    UserActionDialogView(component)
}

/*
 * Renders the EML viewer window: a centered spinner until the detail slot holds a component, then
 * the message detail.
 */
package so.rework.app.ui.screens.mail.viwer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import so.rework.app.ui.screens.mail.detail.viewmessage.MailDetailView

@Composable
fun EmlViewerView(component: EmlViewerComponent) {
    // Subscribing recomposes this view when the slot is activated.
    val slot by component.detailSlot.subscribeAsState()
    val detail = slot.child?.instance

    // Preview handlers run before the children, so a shortcut the component handles (it returns
    // true) never reaches a focused child.
    Box(modifier = Modifier.fillMaxSize().onPreviewKeyEvent { component.onShortcut(it) }) {
        // Stays null until the file has been read and the slot activated.
        if (detail == null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            MailDetailView(detail)
        }
    }
}

/*
 * Renders the mail viewer window: a spinner until the detail slot holds a thread detail, then that
 * detail, with shortcuts offered to the component before any child sees the key. MessageBody draws
 * a browser view in a box that stays empty when there is no browser.
 */
package so.rework.app.ui.screens.mail.viwer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.view.compose.BrowserView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailView

@Composable
fun MailViewerView(component: MailViewerComponent) {
    val slot by component.detailSlot.subscribeAsState()
    val detail = slot.child?.instance

    // Preview handlers run before the children, so a shortcut the component handles never reaches
    // the focused child.
    Box(modifier = Modifier.fillMaxSize().onPreviewKeyEvent { component.onShortcut(it) }) {
        // No child is active yet, so a spinner is drawn in its place.
        if (detail == null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            ThreadDetailView(detail)
        }
    }
}

/**
 * Shows a message body in a browser view.
 */
@Composable
internal fun MessageBody(browser: Browser?, modifier: Modifier) {
    Box(modifier = modifier) {
        // Without a browser the box stays empty but keeps the size its modifier gives.
        if (browser != null) {
            // The browser view is given the window scope of the current window.
            BrowserView(
                windowScope = LocalWindowScope.current,
                browser = browser,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

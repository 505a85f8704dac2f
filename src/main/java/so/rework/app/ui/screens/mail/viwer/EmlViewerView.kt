package so.rework.app.ui.screens.mail.viwer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.mail.detail.viewmessage.MailDetailComponent

@Composable
fun EmlViewerView(component: EmlViewerComponent) {
    val slot by component.detailSlot.subscribeAsState()
    val detail = slot.child?.instance

    Box(modifier = Modifier.fillMaxSize().onPreviewKeyEvent { component.onShortcut(it) }) {
        if (detail == null) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            MailDetailContent(detail)
        }
    }
}

@Composable
private fun MailDetailContent(component: MailDetailComponent) {
    val subject by component.subject.collectAsState()
    val conversation by component.conversation.collectAsState()

    LaunchedEffect(conversation?.conversation, component.browser) {
        val html = conversation?.conversation ?: return@LaunchedEffect
        val browser = component.browser ?: return@LaunchedEffect
        if (!browser.isClosed) browser.mainFrame().ifPresent { it.loadHtml(html) }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Text(
            text = subject,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
        )
        Text(
            text = listOfNotNull(conversation?.fromDisplayName ?: conversation?.from, component.messageDate).joinToString("  ·  "),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        )
        MessageBody(component.browser, Modifier.weight(1f).fillMaxWidth())
    }
    UserActionDialogView(component)
}

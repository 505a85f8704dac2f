package so.rework.app.ui.screens.mail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.ReadingPane
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawer
import so.rework.app.ui.screens.mail.list.MailListComponent

/** The mail pane: folder drawer, message list and the chosen thread. */
@Composable
fun MailPaneView(component: MailPaneComponent) {
    val children by component.children.subscribeAsState()
    val drawerSlot by component.drawerSlot.subscribeAsState()
    Row(modifier = Modifier.fillMaxSize()) {
        NavigationMailDrawer(
            Modifier.width(240.dp).fillMaxHeight(),
            drawerSlot.child?.instance,
            {},
        )
        VerticalDivider()
        val list = children.listChild?.instance
        val details = children.detailsChild?.instance
        val showList = children.readingPane != ReadingPane.NoSplit || details == null
        if (showList && list != null) {
            Box(modifier = Modifier.weight(if (details != null) 0.4f else 1f).fillMaxHeight()) {
                MailConversationList(list)
            }
        }
        if (details != null) {
            if (showList) VerticalDivider()
            Box(modifier = Modifier.weight(0.6f).fillMaxHeight()) {
                MailThreadSummary(details)
            }
        }
    }
}

@Composable
internal fun MailConversationList(list: MailListComponent) {
    val conversations by list.viewConversations.collectAsState()
    val scope = rememberCoroutineScope()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(conversations, key = { it.id.toString() }) { item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { scope.launch { list.onConversationSelected(item) } }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                Text(
                    text = item.senders.firstOrNull()?.person?.displayName.orEmpty(),
                    fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = item.subject,
                    fontWeight = if (item.read) FontWeight.Normal else FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(text = item.formattedDate.orEmpty(), maxLines = 1)
            }
            HorizontalDivider()
        }
    }
}

@Composable
internal fun MailThreadSummary(details: ThreadDetailComponent) {
    val subject by details.subject.collectAsState()
    Text(text = subject, modifier = Modifier.padding(16.dp), fontWeight = FontWeight.Bold)
}

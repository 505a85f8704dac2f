package so.rework.app.ui.screens.mail

import androidx.compose.foundation.clickable
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.windowsizeclass.LocalWindowSizeClass
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusRequester
import so.rework.app.ui.theme.RendaVanTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.mail.list.MailListComponent

/** The mail pane: the scaffold whose body (folder drawer, message list and the chosen thread) is the pane's closure. */
@Composable
fun MailPaneView(component: MailPaneComponent) {
    val children = component.children.subscribeAsState()
    val drawerSlot = component.drawerSlot.subscribeAsState()
    val widthSizeClass = rememberUpdatedState(LocalWindowSizeClass.current.widthSizeClass)
    val isFolderPopupMenuState = remember { mutableStateOf(DrawerValue.Closed) }
    val isFolderMenuState = remember { mutableStateOf(DrawerValue.Open) }
    val focusRequester = remember { mutableStateOf(FocusRequester()) }
    Scaffold(
        containerColor = RendaVanTheme.colorScheme.mainContainerBackground,
        content = remember(component) {
            MailPaneViewMailPaneViewClosure7x3(
                widthSizeClass, isFolderPopupMenuState, isFolderMenuState, drawerSlot, focusRequester, component, children,
            )
        },
    )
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

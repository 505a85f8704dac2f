/*
 * Builds the mail pane as a Scaffold whose top bar and body share state held here: the two drawer
 * values, the toolbar flag and a focus requester. Key-down events seen in preview are pushed into
 * a buffered shared flow. One collector per component hands each event to the shortcut closure, so
 * shortcut work runs in a coroutine instead of inside the input callback. The body closure is
 * remembered per component and is given State objects, not values, so it reads fresh values on
 * each recomposition without being rebuilt.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.VerticalSplit
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.windowsizeclass.CommonWindowWidthSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import com.ninefolders.hd3.domain.model.ReadingPane
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.screens.mail.search.MailSearchBarView
import so.rework.app.ui.screens.mail.toolbar.EmailToolbarView
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Scaffold
import androidx.compose.material3.windowsizeclass.LocalWindowSizeClass
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.focus.FocusRequester
import so.rework.app.ui.theme.RendaVanTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState

/**
 * The mail pane: the top bar (folder menu button, search bar, reading-pane menu, and the list's toolbar while the
 * popup folder drawer is closed) over the scaffold body (folder drawer, message list and the chosen thread), which
 * is the pane's closure. Keys pressed in the pane go to the pane's shortcuts, one at a time.
 */
@Composable
fun MailPaneView(component: MailPaneComponent) {
    // subscribeAsState turns the component's navigation values into Compose state, so a change of
    // list, thread or drawer child recomposes whatever reads them.
    val children = component.children.subscribeAsState()
    val drawerSlot = component.drawerSlot.subscribeAsState()
    // Held through rememberUpdatedState so that the body closure, which is remembered once per
    // component, still reads the current width class after the window is resized.
    val widthSizeClass = rememberUpdatedState(LocalWindowSizeClass.current.widthSizeClass)
    // The popup drawer starts closed and the side drawer starts open; the menu button flips one or
    // the other depending on the width class.
    val isFolderPopupMenuState = remember { mutableStateOf(DrawerValue.Closed) }
    val isFolderMenuState = remember { mutableStateOf(DrawerValue.Open) }
    val focusRequester = remember { mutableStateOf(FocusRequester()) }
    val showToolbar = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    val shortcutJobState = remember { mutableStateOf<Job?>(null) }
    // With 16 extra slots, tryEmit from the input callback succeeds without suspending while up to
    // 16 events wait for the collector; when all slots are taken, tryEmit returns false and that
    // key press is dropped.
    val keyEvents = remember { MutableSharedFlow<KeyEvent?>(extraBufferCapacity = 16) }

    // Keyed on the component, so a new component cancels the old collector and starts a fresh one;
    // collect never returns on its own.
    LaunchedEffect(component) {
        val onKeyEvent = MailPaneViewMailPaneViewClosure5x2(scope, shortcutJobState, component)
        keyEvents.collect { onKeyEvent(it) }
    }

    Scaffold(
        modifier = Modifier.onPreviewKeyEvent { event ->
            if (event.type == KeyEventType.KeyDown && !component.isPreventConsumeKeyEvent(event)) keyEvents.tryEmit(event)
            // Returning false leaves the event unconsumed, so the focused child, such as the
            // search field, still receives it alongside any shortcut.
            false
        },
        topBar = {
            MailPaneTopBar(component, children.value, widthSizeClass.value, isFolderPopupMenuState, isFolderMenuState, showToolbar.value)
        },
        containerColor = RendaVanTheme.colorScheme.mainContainerBackground,
        content = remember(component) {
            MailPaneViewMailPaneViewClosure7x3(
                widthSizeClass, isFolderPopupMenuState, isFolderMenuState, drawerSlot, focusRequester, component, children,
            )
        },
    )
    // Restarted each time the popup drawer's value changes; a run still in progress is cancelled
    // by the key change.
    LaunchedEffect(isFolderPopupMenuState.value, block = MailPaneViewMailPaneViewClosure7x4x1(isFolderPopupMenuState, showToolbar))
}

@Composable
private fun MailPaneTopBar(
    component: MailPaneComponent,
    children: MailPaneComponent.Children,
    widthSizeClass: CommonWindowWidthSizeClass,
    isFolderPopupMenuState: MutableState<DrawerValue>,
    isFolderMenuState: MutableState<DrawerValue>,
    showToolbar: Boolean,
) {
    val readingPaneMenuExpanded = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Compact windows toggle the popup drawer and wider ones toggle the side drawer; for
            // example, on a compact window a Closed popup becomes Open while the side drawer is
            // left as it is.
            IconButton(onClick = {
                if (widthSizeClass == CommonWindowWidthSizeClass.Compact) {
                    isFolderPopupMenuState.value = isFolderPopupMenuState.value.toggled()
                } else {
                    isFolderMenuState.value = isFolderMenuState.value.toggled()
                }
            }) {
                Icon(Icons.Filled.Menu, contentDescription = null)
            }
            MailSearchBarView(component, Modifier.weight(1f))
            Box {
                IconButton(onClick = { readingPaneMenuExpanded.value = true }) {
                    // The icon mirrors the current reading pane: ViewAgenda for NoSplit,
                    // VerticalSplit for any other value.
                    Icon(
                        imageVector = if (children.readingPane == ReadingPane.NoSplit) Icons.Outlined.ViewAgenda else Icons.Outlined.VerticalSplit,
                        contentDescription = null,
                    )
                }
                // One dismiss action serves both the dropdown's own dismiss request and the menu
                // items, which receive it as well.
                val dismiss = { readingPaneMenuExpanded.value = false }
                val readingPaneMenu = remember(component) { MailPaneViewMailPaneViewClosure7x1x1x2(component) }
                OxDropdownMenu(expanded = readingPaneMenuExpanded.value, onDismissRequest = dismiss) {
                    readingPaneMenu(this, dismiss)
                }
            }
        }
        // The toolbar is given the list child's toolbar component, which is null when there is no
        // list child.
        if (showToolbar) {
            EmailToolbarView(children.listChild?.instance?.toolbarMenuComponent)
        }
    }
}

private fun DrawerValue.toggled(): DrawerValue = if (this == DrawerValue.Open) DrawerValue.Closed else DrawerValue.Open

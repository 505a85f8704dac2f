/*
 * Composes the chat screen's panes: a folder drawer, the room list, and the detail and extra
 * panes. Each pane reads its component's flows and draws nothing, returning early, when its
 * required state is absent. The list and details panes report their measured width in Dp through
 * callbacks, converting from pixels with the density the caller supplies. Two flags decide the
 * drawer's layout: it is docked beside the content, or laid over it while open.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.windowsizeclass.CommonWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.router.slot.ChildSlot
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.chat.detail.ChatDetailComponent
import so.rework.app.ui.screens.chat.detail.ChatDetailView
import so.rework.app.ui.screens.chat.drawer.ChatNavigationDrawerComponent
import so.rework.app.ui.screens.chat.drawer.ChatNavigationDrawerChatNavigationDrawerClosure1x1x1x1
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.screens.chat.list.ChatListComponent
import so.rework.app.ui.screens.chat.list.ChatListViewChatListViewClosure3x3x1x1x1x1x1
import so.rework.app.ui.screens.chat.list.ChatListViewChatListViewClosure3x3x1x1x1x1x2
import so.rework.app.ui.screens.chat.list.newMessage.ChatNewMessageDialogView
import so.rework.app.ui.screens.chat.list.views.ChatListItemFileView
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionDialogView
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

/** The chat pane with its folder drawer beside (or, in a narrow window, over) the rooms. */
@Composable
internal fun ChatPaneWithDrawers(
    drawerPopupVisible: Boolean,
    drawerVisible: Boolean,
    drawerMenuState: DrawerValue,
    onDrawerPopupMenuStateChange: (DrawerValue) -> Unit,
    onDrawerMenuStateChange: (DrawerValue) -> Unit,
    windowSizeClass: CommonWindowSizeClass,
    listComponent: ChatListComponent,
    drawerPanel: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The outer Box lets the popup drawer overlap the row. Because it is drawn after the row, it
    // sits on top.
    Box(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize()) {
            // The docked drawer takes a fixed width from the theme, and the content gets the rest
            // through weight(1f).
            if (drawerVisible) {
                Box(Modifier.width(RendaVanTheme.windowSize.chatDrawerViewMinWidth).fillMaxHeight()) { drawerPanel() }
            }
            Box(Modifier.weight(1f).fillMaxHeight()) { content() }
        }
        // The popup drawer appears only when drawerPopupVisible is true and the state is Open. A
        // click anywhere on it, including on its folders, requests Closed.
        if (drawerPopupVisible && drawerMenuState == DrawerValue.Open) {
            Box(
                Modifier.width(RendaVanTheme.windowSize.chatDrawerViewMinWidth).fillMaxHeight()
                    .clickable { onDrawerPopupMenuStateChange(DrawerValue.Closed) },
            ) { drawerPanel() }
        }
    }
}

@Composable
internal fun ChatNavigationDrawerPane(slot: ChildSlot<*, ChatNavigationDrawerComponent>) {
    // If the slot has no drawer child, nothing is drawn.
    val component = slot.child?.instance ?: return
    val folders by component.folders.collectAsState()
    // If no folder is selected, the function returns before the list, so folders appear only once
    // a selection exists. rememberUpdatedState gives each row the latest selection without
    // rebuilding it.
    val selected = rememberUpdatedState(component.selectedFolder.collectAsState().value ?: return)
    LazyColumn(Modifier.fillMaxSize()) {
        // Each folder row is built by a closure invoked on the item scope, and its closeDrawer is
        // a no-op here.
        items(folders) { folder ->
            ChatNavigationDrawerChatNavigationDrawerClosure1x1x1x1(folder, selected, component, closeDrawer = {})(this)
        }
    }
}

@Composable
internal fun ChatRootListPane(
    listComponent: ChatListComponent,
    density: Density,
    onListViewWidthChange: (Dp) -> Unit,
) {
    val items by listComponent.items.collectAsState()
    val selectedKey by listComponent.selectedItemKey.collectAsState()
    // A null search state returns before the list and both dialogs, so none of them is shown.
    val searchState = listComponent.searchState.collectAsState().value ?: return
    // Row closures read this State, so they see the latest search state even if they outlive the
    // recomposition that made them.
    val currentSearchState = rememberUpdatedState(searchState)
    val coroutineScope = rememberCoroutineScope()
    // Each size change reports the list width converted to Dp; for example, 640 px at density 2
    // gives 320.dp.
    LazyColumn(Modifier.fillMaxSize().onSizeChanged { with(density) { onListViewWidthChange(it.width.toDp()) } }) {
        // Rows are keyed by distinctKey so their state survives reordering. LazyColumn requires
        // these keys to be unique.
        items(items, key = { it.distinctKey }) { item ->
            val background = if (item.distinctKey == selectedKey) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent
            // A right-click on the row opens a popup menu built for this item, using the
            // composition's scope for its actions.
            OxContextMenu(popupContents = ChatListViewChatListViewClosure3x3x1x1x1x1x1(item, coroutineScope, listComponent)) {
                Column(Modifier.background(background)) {
                    ChatListViewChatListViewClosure3x3x1x1x1x1x2(listComponent, item, background, currentSearchState)()
                    // A click on the file part of the row selects the item.
                    ChatListItemFileView(listItem = item, onClick = { listComponent.onItemSelected(item) })
                }
            }
        }
    }
    // Both dialogs are composed after the list and outside it, and they share the list component.
    ChatNewMessageDialogView(listComponent)
    ChatRoomActionDialogView(listComponent)
}

@Composable
internal fun ChatRootDetailPane(
    detailsComponent: ChatDetailComponent?,
    extraComponent: ChatDetailComponent?,
    component: ChatPaneComponent,
    isExtraFloating: Boolean,
) {
    // Without a details component the pane draws nothing. Only then do the extra component and the
    // floating flag reach the split view.
    if (detailsComponent != null) {
        ChatSubPaneSplitView(detailsComponent, extraComponent, component.preference, isExtraFloating)
    }
}

@Composable
internal fun ChatSubDetailsPane(
    density: Density,
    detailsComponent: ChatDetailComponent,
    extraComponent: ChatDetailComponent?,
    detailsHidden: Boolean,
    threadVisibleState: ThreadVisibleState,
    detailsWidth: Dp,
    onDetailsWidthChange: (Dp) -> Unit,
) {
    // While hidden, the details pane is not composed at all, so no width is reported.
    if (detailsHidden) return
    Box(Modifier.fillMaxSize().onSizeChanged { with(density) { onDetailsWidthChange(it.width.toDp()) } }) {
        ChatDetailView(detailsComponent)
    }
}

@Composable
internal fun ChatSubExtraPane(
    extraComponent: ChatDetailComponent?,
    threadVisibleState: ThreadVisibleState,
    coroutineScope: CoroutineScope,
) {
    // The extra pane shows only when a component exists and the thread is visible as a pane or
    // maximized.
    if (extraComponent != null && (threadVisibleState.isPaneVisible || threadVisibleState.isMaximize)) {
        ChatDetailView(extraComponent)
    }
}

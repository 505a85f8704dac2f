/*
 * Draws the mail list from the component's state flows and sends row gestures back to the
 * component. The flows are collected as Compose state. Scroll, load-more and move-to-position work
 * runs in LaunchedEffect blocks, which hand the list state and remembered holders to handler
 * objects. A right click builds the menu through conversationContextMenu, whose actions reach the
 * component either for one row or, when the row belongs to a larger selection, for the whole
 * selection. The move-folder and category-picker dialogs appear only while their dialog slots hold
 * a child.
 */
package so.rework.app.ui.screens.mail.list

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_search_results
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.contextmenu.MailContextMenuItems
import so.rework.app.ui.components.contextmenu.OxContextMenuElement
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.LoadMoreStatus
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.category.CategoryDialogView
import so.rework.app.ui.screens.mail.folder.FolderPickerDialogView
import so.rework.app.ui.screens.mail.list.component.ConversationItemChildView
import so.rework.app.ui.screens.mail.list.component.ConversationItemView
import so.rework.app.ui.screens.mail.list.component.FocusedInboxToolbarView
import so.rework.app.ui.screens.mail.list.component.isChecked
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The mail list of the mail pane: the focused-inbox bar and the sort menu over the folder's conversations, each a
 * [ConversationItemView] row (an expanded thread's messages under it); with the list's dialogs (move, categories,
 * questions to the user).
 */
@Composable
fun MailListView(
    component: MailListComponent,
    searchState: SearchState.MailSearchState?,
    modifier: Modifier = Modifier,
) {
    // Kept as a State rather than a delegated value, so the move-to-position handler below reads
    // the list current at each event rather than the one from launch time.
    val conversations = component.viewConversations.collectAsState()
    val currentFolder by component.currentFolder.collectAsState()
    // Nothing is drawn until a folder is set; the early return also skips every effect and dialog
    // below.
    val folder = currentFolder ?: return
    // Lets the content of the animated bar read the latest folder without being rebuilt when the
    // folder changes.
    val folderState = rememberUpdatedState(folder)
    val focusedInboxItems by component.focusedInboxItems.collectAsState()
    val selectedFocusedInbox by component.selectedFocusedInbox.collectAsState()
    val unreadTabs by component.unreadTabs.collectAsState()
    val expandViewId by component.expandViewId.collectAsState()
    val searching by component.searching.collectAsState()
    val selectionCount by component.selectionCount.collectAsState()
    val selection by component.selection.collectAsState()
    // Only a details pane gives an open id; with any other pane no row is marked as open.
    val openId = (selection as? MessagePane.Details)?.conversation?.id
    // Empty unless a search state is present and active; the no-results text below needs it to be
    // non-empty.
    val keyword = searchState?.takeIf { it.activate }?.searchUnset().orEmpty()

    // Starts at the component's saved index and offset, so the list comes back where it was left;
    // these values are read only on first composition.
    val lazyListState = rememberLazyListState(component.savedScrollPos.index, component.savedScrollPos.offset)
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // Holds the current focus manager for the long-lived collector below, which would otherwise
    // keep the one from its first launch; it is reassigned on every recomposition.
    val focusManagerState = remember { mutableStateOf<FocusManager?>(null) }
    focusManagerState.value = focusManager

    // Keyed on the component, so it restarts only for a new component. Each value of
    // scrollMoveState goes to a handler built with the list state and the focus holder.
    LaunchedEffect(component) {
        val onScrollMove = MailListViewMailListViewClosure1x2x1(lazyListState, focusManagerState)
        component.scrollMoveState.collect { onScrollMove(it) }
    }

    Column(modifier = modifier.fillMaxSize().padding(top = 4.dp)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            FocusedInboxToolbarView(
                focusedInboxItems = focusedInboxItems,
                selectedFocusedInbox = selectedFocusedInbox ?: FocusedInbox.All,
                unreadTabs = unreadTabs,
                onSelectFocusedInbox = { component.setFocusedInboxItem(it) },
            )
            // The bar's content is hidden while a search runs and comes back animated when the
            // search ends.
            AnimatedVisibility(
                visible = !searching,
                content = MailListViewMailListViewClosure1x3x1x1x3x1(component, folderState),
            )
        }

        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Survives recomposition, so the load-more handler keeps its status between runs.
            val loadMoreStatusState = remember { mutableStateOf(LoadMoreStatus.Init) }
            val reachedBottom by remember {
                // derivedStateOf recomposes only when the result flips, not on every scroll step.
                // With 20 items and item 19 visible it is true. An empty list has no visible item,
                // so it is false.
                derivedStateOf {
                    val last = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()
                    last != null && last.index >= lazyListState.layoutInfo.totalItemsCount - 1
                }
            }
            // The effect exists only while the bottom is visible and the list has rows, and
            // scrolling away cancels it. Keying on the size starts it again when the number of
            // rows changes while the bottom is still in view.
            if (reachedBottom && conversations.value.isNotEmpty()) {
                LaunchedEffect(conversations.value.size, block = MailListViewMailListViewClosure1x3x2x2x1(component, loadMoreStatusState))
            }

            // The last seen first-item index and offset, starting from the list's own values; the
            // scroll handler reads and updates them to compare with each new position.
            val previousFirstVisibleItemIndexState = remember { mutableStateOf(lazyListState.firstVisibleItemIndex) }
            val previousFirstVisibleItemScrollOffsetState = remember { mutableStateOf(lazyListState.firstVisibleItemScrollOffset) }
            LaunchedEffect(lazyListState) {
                // Emits a new pair whenever either the first visible index or its offset changes,
                // and each pair goes to the scroll handler.
                snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
                    .collect(
                        MailListViewMailListViewClosure1x3x2x3x2(
                            lazyListState,
                            component,
                            previousFirstVisibleItemIndexState,
                            previousFirstVisibleItemScrollOffsetState,
                        ),
                    )
            }

            // Shown only when a search has finished with a keyword and an empty list, so it stays
            // hidden while a search is running.
            if (conversations.value.isEmpty() && keyword.isNotEmpty() && !searching) {
                Text(
                    text = stringResource(Res.string.no_search_results),
                    modifier = Modifier.align(Alignment.TopCenter).padding(24.dp),
                    color = RendaVanTheme.colorScheme.secondaryText,
                )
            }

            LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
                // Rows are keyed by conversation id, so a row keeps its remembered state when the
                // list reorders; LazyColumn requires these keys to be unique.
                itemsIndexed(conversations.value, key = { _, item -> item.id }) { index, conv ->
                    val expanded = expandViewId == conv.id
                    // A row shows as selected when it is checked, or, with nothing checked, when
                    // it is the open conversation. Only the row whose id equals expandViewId is
                    // expanded, so at most one is expanded at a time.
                    ConversationItemView(
                        index = index,
                        item = conv,
                        folder = folder,
                        keyword = keyword,
                        selected = conv.isChecked() || (selectionCount == 0 && conv.id == openId),
                        expanded = expanded,
                        onClick = {
                            coroutineScope.launch(block = MailListViewMailListViewClosure1x3x2x5x1x1x1x6x1x1(component, conv))
                        },
                        onDoubleClick = { component.openViewer(conv) },
                        onMultiSelection = component::onMultiSelection,
                        onExpand = { component.onUpdateExpandViewId(conv.id) },
                        onToolbarAction = { id -> component.onContextMenuAction(EmailToolbarAction(id), conv.id) },
                        contextMenu = { conversationContextMenu(component, searchState, folder, conv) },
                    )
                    // The thread's messages are drawn inside the same lazy item as their
                    // conversation, so they scroll with it and appear after its divider.
                    if (expanded) {
                        conv.messages.forEach { child ->
                            ConversationItemChildView(
                                index = index,
                                item = child,
                                folder = folder,
                                keyword = keyword,
                                selected = child.isChecked() || (selectionCount == 0 && child.id == openId),
                                onClick = {
                                    coroutineScope.launch(block = MailListViewMailListViewClosure1x3x2x5x1x1x1x19x2x1x1(component, child))
                                },
                                onDoubleClick = { component.openViewer(child) },
                                onMultiSelection = component::onMultiSelection,
                                onToolbarAction = { id -> component.onContextMenuAction(EmailToolbarAction(id), child.id) },
                                contextMenu = { conversationContextMenu(component, searchState, folder, child) },
                            )
                        }
                    }
                }
            }
            VerticalScrollbar(
                adapter = rememberScrollbarAdapter(lazyListState),
                modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            )
        }
    }

    // Null events are dropped; each position goes to a handler that holds the list state and the
    // conversations state.
    LaunchedEffect(component) {
        val onMoveToPosition = MailListViewMailListViewClosure1x5x1(lazyListState, conversations)
        component.moveToPosition.filterNotNull().collect { onMoveToPosition(it) }
    }

    // The dialogs are composed after the list, and each one is drawn only while its slot holds a
    // child instance.
    UserActionDialogView(component)
    val moveDialog by component.toolbarMenuComponent.dialog.subscribeAsState()
    moveDialog.child?.instance?.let { FolderPickerDialogView(it) }
    val categoryPicker by component.dialogCategoryPicker.subscribeAsState()
    categoryPicker.child?.instance?.let { CategoryDialogView(it) }
}

/** The right-click menu of a row; on a row of a several-message selection it acts on the whole selection. */
@Composable
private fun conversationContextMenu(
    component: MailListComponent,
    searchState: SearchState.MailSearchState?,
    folder: Folder,
    conv: ConversationViewData,
): List<OxContextMenuElement> {
    // Read at the moment the menu is built. With three rows checked, this one among them, actions
    // go with a null id and apply to the whole selection. With one row checked, or when this row
    // is outside the selection, they go with this row's id.
    val onSelection = component.selectionCount.value > 1 && component.checkIncludeSelectionSet(conv.id)
    return MailContextMenuItems(
        searchState = searchState,
        folder = folder,
        isRead = component.isContextMenuReadStatus(conv),
        flagFavorites = conv.flagged,
        getAiProvision = { component.enableAiProvision(conv) },
        isShowForceAiMenu = { component.enableAiForceMenu() },
        supportJunkReport = { component.supportJunkReport(conv) },
        isCombinedMessage = { component.isCombinedMessage() },
        isShowDebug = { component.isShowDebug() },
        isMultiMessages = { onSelection },
        onContextMenuAction = { action -> component.onContextMenuAction(action, if (onSelection) null else conv.id) },
    )
}

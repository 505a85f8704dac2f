package so.rework.app.ui.screens.mail.drawer

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.move_folder
import app.rendavan.desktop.desktop.generated.resources.ok
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.InitEmailSyncStatus
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.FolderView
import io.github.vinceglb.filekit.compose.PickerResultLauncher
import io.github.vinceglb.filekit.compose.rememberFilePickerLauncher
import io.github.vinceglb.filekit.core.PickerMode
import io.github.vinceglb.filekit.core.PickerType
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.components.contextmenu.folderContextMenuItems
import so.rework.app.ui.components.contextmenu.folderMoveContextMenuItems
import so.rework.app.ui.model.FavoriteType
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The folder drawer of the mail pane: the favourites (under their header, in the order the user drags them to),
 * then each account with its folder tree; each folder with its unread count and, while its first sync runs, the
 * download progress. A click opens the folder, a right click its menu (sync, mark all read, new subfolder, rename,
 * favourite, move, empty, delete, import messages); the menu's dialogs open over the drawer.
 */
@Composable
fun NavigationMailDrawer(
    modifier: Modifier,
    component: NavigationMailDrawerComponent?,
    onClose: () -> Unit,
) {
    if (component == null) return
    val favorites by component.favoriteList.collectAsState()
    val folders by component.folderList.collectAsState()
    val inboxCategories by component.inboxCategoryList.collectAsState()
    val categoryExpanded by component.categoryExpanded.collectAsState()
    val current by component.currentFolder.collectAsState()
    val accounts by component.accounts.collectAsState()
    val favoriteExpandedState = component.favoriteExpanded.collectAsState()
    val accountsCollapsed by component.accountsCollapsed.collectAsState()
    val downloading by component.downloadingMessageMap.collectAsState()
    val isMultiAccount = accounts.size > 1

    val lazyListState = rememberLazyListState()
    val previousFirstVisibleItemIndexState = remember { mutableStateOf(0) }
    val previousFirstVisibleItemScrollOffsetState = remember { mutableStateOf(0) }
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.firstVisibleItemIndex to lazyListState.firstVisibleItemScrollOffset }
            .collect(
                NavigationMailDrawerNavigationMailDrawerClosure1x2x2(
                    lazyListState, component, previousFirstVisibleItemIndexState, previousFirstVisibleItemScrollOffsetState,
                ),
            )
    }

    val selectionFolderState = remember { mutableStateOf<Folder?>(null) }
    val importMessageFilePicker = rememberFilePickerLauncher(
        type = PickerType.File(listOf("eml")),
        mode = PickerMode.Multiple(),
    ) { files ->
        val folder = selectionFolderState.value
        if (files != null && folder != null) component.onImportMessages(folder, files.map { it.file.toPath() })
    }
    val favoritesState = remember { mutableStateOf(favorites) }
    LaunchedEffect(favorites) { favoritesState.value = favorites }
    val draggedIndex = remember { mutableStateOf(-1) }
    val dragOffset = remember { mutableStateOf(0f) }

    Box(modifier = modifier.background(RendaVanTheme.colorScheme.mainSideBackground)) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyListState) {
            if (favoritesState.value.isNotEmpty()) {
                item(key = "favorite-header", content = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x3(isMultiAccount, favoriteExpandedState, component))
                if (favoriteExpandedState.value) {
                    items(favoritesState.value, key = { "favorite-" + it.folder?.id }) { item ->
                        val folder = item.folder ?: return@items
                        val index = favoritesState.value.indexOf(item)
                        FolderRow(
                            item = item,
                            treeLevel = 0,
                            selected = folder.id == current?.id,
                            status = downloading?.get(folder.accountId),
                            onClick = { component.onItemSelected(folder); onClose() },
                            onExpand = null,
                            modifier = Modifier.pointerInput(item) {
                                detectDragGestures(
                                    onDragStart = { draggedIndex.value = index; dragOffset.value = 0f },
                                    onDragEnd = {
                                        reorder(favoritesState, draggedIndex.value, dragOffset.value, size.height.toFloat())
                                        draggedIndex.value = -1
                                        NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x2(component, favoritesState).invoke()
                                    },
                                    onDragCancel = { draggedIndex.value = -1 },
                                    onDrag = { change, amount -> change.consume(); dragOffset.value += amount.y },
                                )
                            },
                            menu = {
                                folderContextMenuItems(
                                    isFavoriteType = if (isMultiAccount) FavoriteType.MultiAccount else FavoriteType.SingleAccount,
                                    account = item.account,
                                    folder = folder,
                                    onCreateSubFolder = component::showCreateFolder,
                                    onRename = component::showRenameFolder,
                                    onFavorite = component::updateFavorite,
                                    onDelete = component::deleteFolder,
                                    onEmpty = component::emptyFolder,
                                    onMarkAsAllRead = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x4x14(component),
                                    onRefresh = component::refreshFolder,
                                    onMove = component::moveFolder,
                                    onImportMessages = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x4x13(importMessageFilePicker, selectionFolderState),
                                )
                            },
                        )
                    }
                }
            }
            items(folders, key = { "folder-" + it.account.id + "-" + (it.folder?.id ?: -1L) }) { item ->
                val folder = item.folder
                val collapsed = item.account.id in accountsCollapsed
                if (folder == null) {
                    AccountRow(item.account, collapsed) { component.updateAccountCollapsed(item.account.id, !collapsed) }
                    return@items
                }
                if (collapsed) return@items
                FolderRow(
                    item = item,
                    treeLevel = item.treeLevel,
                    selected = folder.id == current?.id,
                    status = downloading?.get(folder.accountId)?.takeIf { folder.isInbox },
                    onClick = { component.onItemSelected(folder); onClose() },
                    onExpand = if (folder.hasChildren) ({ component.onExpand(folder, !folder.expended) }) else null,
                    menu = {
                        folderContextMenuItems(
                            account = item.account,
                            folder = folder,
                            onCreateSubFolder = component::showCreateFolder,
                            onRename = component::showRenameFolder,
                            onFavorite = component::updateFavorite,
                            onDelete = component::deleteFolder,
                            onEmpty = component::emptyFolder,
                            onMarkAsAllRead = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x5x13(component),
                            onRefresh = component::refreshFolder,
                            onMove = component::moveFolder,
                            onImportMessages = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x5x12(importMessageFilePicker, selectionFolderState),
                        )
                    },
                )
                if (folder.isInbox && categoryExpanded[folder.accountId] == true) {
                    inboxCategories.filter { it.account.id == folder.accountId }.forEach { category ->
                        InboxCategoryRow(category, current, component, importMessageFilePicker, selectionFolderState, onClose)
                    }
                }
            }
        }
        VerticalScrollbar(adapter = rememberScrollbarAdapter(lazyListState), modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight())
    }

    UserActionDialogView(component)
    val dialog by component.dialog.subscribeAsState()
    when (val child = dialog.child?.instance) {
        is FolderEditDialogComponent -> FolderEditDialog(child)
        is FolderMoveDialogComponent -> FolderMoveDialog(child, component::showCreateFolder)
        else -> Unit
    }
}

/** An inbox category of an account (Gmail's primary, social, …), under the account's inbox. */
@Composable
private fun InboxCategoryRow(
    item: FolderView,
    current: Folder?,
    component: NavigationMailDrawerComponent,
    importMessageFilePicker: PickerResultLauncher,
    selectionFolderState: MutableState<Folder?>,
    onClose: () -> Unit,
) {
    val folder = item.folder ?: return
    FolderRow(
        item = item,
        treeLevel = item.treeLevel + 1,
        selected = folder.id == current?.id,
        status = null,
        onClick = { component.onItemSelected(folder); onClose() },
        onExpand = null,
        menu = {
            folderContextMenuItems(
                account = item.account,
                folder = folder,
                onCreateSubFolder = component::showCreateFolder,
                onRename = component::showRenameFolder,
                onFavorite = component::updateFavorite,
                onDelete = component::deleteFolder,
                onEmpty = component::emptyFolder,
                onMarkAsAllRead = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x2x13(component),
                onRefresh = component::refreshFolder,
                onMove = component::moveFolder,
                onImportMessages = NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x2x12(importMessageFilePicker, selectionFolderState),
            )
        },
    )
}

@Composable
private fun AccountRow(account: Account, collapsed: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onToggle).padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (collapsed) Icons.Filled.KeyboardArrowRight else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = RendaVanTheme.colorScheme.folderListExpandTint,
        )
        Text(
            text = account.displayName ?: account.emailAddress,
            modifier = Modifier.padding(start = 4.dp),
            style = RendaVanTheme.typography.labelMedium,
            fontWeight = FontWeight.SemiBold,
            color = RendaVanTheme.colorScheme.primaryText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** A folder row: tree indent, expand arrow, name, unread count, first-sync progress; its menu on a right click. */
@Composable
private fun FolderRow(
    item: FolderView,
    treeLevel: Int,
    selected: Boolean,
    status: InitEmailSyncStatus?,
    onClick: () -> Unit,
    onExpand: (() -> Unit)?,
    menu: @Composable () -> List<so.rework.app.ui.components.contextmenu.OxContextMenuElement>,
    modifier: Modifier = Modifier,
) {
    val folder = item.folder ?: return
    OxContextMenu(modifier = modifier, popupContents = menu) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .background(
                    if (selected) RendaVanTheme.colorScheme.listItemSelected else RendaVanTheme.colorScheme.mainSideBackground,
                    RoundedCornerShape(6.dp),
                )
                .clickable(onClick = onClick)
                .padding(start = (8 + treeLevel * 14).dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.width(16.dp)) {
                    if (onExpand != null) {
                        Icon(
                            imageVector = if (folder.expended) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp).clickable(onClick = onExpand),
                            tint = RendaVanTheme.colorScheme.folderListExpandTint,
                        )
                    }
                }
                Text(
                    text = folder.displayName ?: folder.name.orEmpty(),
                    modifier = Modifier.weight(1f).padding(start = 4.dp),
                    style = RendaVanTheme.typography.bodyMedium,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    color = RendaVanTheme.colorScheme.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (folder.unreadCount > 0 && !folder.isSent && !folder.isDraft && !folder.isOutbox) {
                    Text(
                        text = folder.unreadCount.toString(),
                        style = RendaVanTheme.typography.bodySmall,
                        fontWeight = FontWeight.Bold,
                        color = RendaVanTheme.colorScheme.primaryHighlight,
                    )
                }
            }
            if (status != null && status.total > 0 && status.downloaded < status.total) {
                Spacer(Modifier.height(4.dp))
                LinearProgressIndicator(progress = { status.progress }, modifier = Modifier.fillMaxWidth().padding(start = 20.dp))
            }
        }
    }
}

/** Moves the dragged favourite by the rows it was dragged over. */
private fun reorder(favoritesState: MutableState<List<FolderView>>, from: Int, offset: Float, rowHeight: Float) {
    val list = favoritesState.value
    if (from !in list.indices || rowHeight <= 0f) return
    val to = (from + (offset / rowHeight).toInt()).coerceIn(0, list.lastIndex)
    if (to == from) return
    favoritesState.value = list.toMutableList().apply { add(to, removeAt(from)) }
}

/**
 * The folder picker of "move folder": the account's folders as a tree; OK moves the folder under the one picked,
 * a right click on one offers a new subfolder there.
 */
@Composable
private fun FolderMoveDialog(component: FolderMoveDialogComponent, onCreateSubFolder: (Folder) -> Unit) {
    val folderList by component.folderList.collectAsState()
    val target by component.targetFolder.collectAsState()
    BasicAlertDialog(onDismissRequest = component::onDismissClicked) {
        Surface(shape = RoundedCornerShape(12.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground) {
            Column(modifier = Modifier.width(360.dp).padding(20.dp)) {
                Text(stringResource(Res.string.move_folder), style = RendaVanTheme.typography.titleMedium, color = RendaVanTheme.colorScheme.dialogTitle)
                LazyColumn(modifier = Modifier.fillMaxWidth().height(300.dp).padding(vertical = 8.dp)) {
                    items(folderList, key = { it.folder.id }) { view ->
                        OxContextMenu(popupContents = { folderMoveContextMenuItems(view.folder, onCreateSubFolder) }) {
                            Text(
                                text = view.folder.displayName ?: view.folder.name.orEmpty(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(if (view.folder.id == target?.id) RendaVanTheme.colorScheme.listItemSelected else RendaVanTheme.colorScheme.dropdownMenuBackground)
                                    .clickable(enabled = view.enable) { component.updateSelectFolder(view.folder) }
                                    .padding(start = (8 + view.level * 14).dp, top = 6.dp, bottom = 6.dp),
                                color = if (view.enable) RendaVanTheme.colorScheme.primaryText else RendaVanTheme.colorScheme.hintText,
                                maxLines = 1,
                            )
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                    OxTextButton(onClick = component::onDismissClicked, text = stringResource(Res.string.cancel))
                    OxPrimaryButton(onClick = component::folderMove, text = stringResource(Res.string.ok), enabled = target != null)
                }
            }
        }
    }
}

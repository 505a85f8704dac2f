/*
 * Draws FolderPickerComponent's state and sends every click back to it, holding no state of its
 * own beyond scroll positions. On the all tab the rows come from the move-all tree, filtered to
 * ids in the component's folders so the picker's type rules still apply, and a click selects a
 * target in the move-all component. On every other tab a click on a flat row calls onFolderPicked.
 * Cancel and a dismiss outside the dialog both call onDismissClicked.
 */
package so.rework.app.ui.screens.mail.folder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The folder picker (move to): tabs, a search field on the search tab, and the folders; a click picks one. The all tab
 * shows the folder tree of [FolderPickerComponent.moveAllComponent], where a folder can be unfolded.
 */
@Composable
fun FolderPickerDialogView(component: FolderPickerComponent) {
    val selectedTab by component.selectedTab.collectAsState()
    val query by component.query.collectAsState()
    val folders by component.folders.collectAsState()
    // The tree and its target come from the child component and change apart from folders, so both
    // must be collected for the all tab to show folding and the bold target.
    val folderTree by component.moveAllComponent.folderList.collectAsState()
    val targetFolder by component.moveAllComponent.targetFolder.collectAsState()

    BasicAlertDialog(onDismissRequest = component::onDismissClicked) {
        Surface(shape = RoundedCornerShape(12.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground) {
            // The fixed 360dp width, together with the 300dp list below, keeps the dialog the same
            // size on every tab.
            Column(modifier = Modifier.width(360.dp).padding(20.dp)) {
                Text(text = component.title, style = RendaVanTheme.typography.titleMedium, color = RendaVanTheme.colorScheme.dialogTitle)
                // One line of tabs, scrolled sideways when they don't fit (squeezed, their labels broke into tall columns).
                Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    component.tabs.forEach { tab ->
                        TextButton(onClick = { component.onTabSelected(tab) }) {
                            Text(
                                text = stringResource(tab.stringRes),
                                maxLines = 1,
                                fontWeight = if (tab == selectedTab) FontWeight.Bold else FontWeight.Normal,
                                color = if (tab == selectedTab) RendaVanTheme.colorScheme.font007AFF else RendaVanTheme.colorScheme.font666666,
                            )
                        }
                    }
                }
                // Only the search tab has a query field. The query stays in the component when the
                // tab is left, so it shows again on return.
                if (selectedTab.config == TabMenuConfig.SearchConfig) {
                    OutlinedTextField(value = query, onValueChange = component::onQueryChanged, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
                LazyColumn(modifier = Modifier.fillMaxWidth().height(300.dp)) {
                    if (selectedTab.config == TabMenuConfig.AllConfig) {
                        // The tree of the move-all component, keeping only the folders this picker may pick.
                        val pickable = folders.mapTo(HashSet()) { it.id }
                        // A row with a null folder never matches, since null is not in a set of
                        // ids.
                        val rows = folderTree.filter { it.folder?.id in pickable }
                        items(rows, key = { it.folder?.id ?: 0L }) { row ->
                            val folder = row.folder ?: return@items
                            // Children are looked up among the pickable folders only, so a folder
                            // whose children are all excluded shows no arrow, and a folder naming
                            // itself as parent isn't counted.
                            val hasChildren = folders.any { it.parentId == folder.id && it.id != folder.id }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { component.moveAllComponent.updateSelectFolder(folder) }
                                    .padding(start = (8 + 16 * row.treeLevel).dp, end = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = if (!hasChildren) " " else if (folder.expended) "▾" else "▸",
                                    modifier = Modifier
                                        .width(20.dp)
                                        .clickable(enabled = hasChildren) { component.moveAllComponent.onExpand(folder, !folder.expended) },
                                    color = RendaVanTheme.colorScheme.font666666,
                                )
                                Text(
                                    text = folder.displayName ?: folder.name.orEmpty(),
                                    modifier = Modifier.weight(1f).padding(vertical = 8.dp),
                                    color = RendaVanTheme.colorScheme.primaryText,
                                    fontWeight = if (folder.id == targetFolder?.id) FontWeight.Bold else FontWeight.Normal,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                        // Returning here keeps the flat list below from also being added on the
                        // all tab.
                        return@LazyColumn
                    }
                    // Other tabs list folders flat, in the order the component built them, and a
                    // click picks the folder through the component.
                    items(folders, key = { it.id }) { folder ->
                        Text(
                            text = folder.displayName ?: folder.name.orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { component.onFolderPicked(folder) }
                                .padding(horizontal = 8.dp, vertical = 8.dp),
                            color = RendaVanTheme.colorScheme.primaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                    OxTextButton(onClick = component::onDismissClicked, text = stringResource(Res.string.cancel))
                }
            }
        }
    }
}

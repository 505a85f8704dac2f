package so.rework.app.ui.screens.mail.drawer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.virtual.FolderView

/** The folder drawer of the mail pane: favourites, then each account with its folder tree. */
@Composable
fun NavigationMailDrawer(
    modifier: Modifier,
    component: NavigationMailDrawerComponent?,
    onClose: () -> Unit,
) {
    if (component == null) return
    val favorites by component.favoriteList.collectAsState()
    val folders by component.folderList.collectAsState()
    val current by component.currentFolder.collectAsState()
    LazyColumn(modifier = modifier) {
        items(favorites, key = { "fav-" + it.folder?.id }) { item ->
            DrawerFolderRow(item, selected = item.folder?.id == current?.id) {
                item.folder?.let { component.onItemSelected(it) }
                onClose()
            }
        }
        items(folders, key = { "folder-" + it.account.id + "-" + (it.folder?.id ?: -1L) }) { item ->
            DrawerFolderRow(item, selected = item.folder != null && item.folder.id == current?.id) {
                val folder = item.folder ?: return@DrawerFolderRow
                component.onItemSelected(folder)
                onClose()
            }
        }
    }
}

@Composable
private fun DrawerFolderRow(item: FolderView, selected: Boolean, onClick: () -> Unit) {
    val folder = item.folder
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = (12 + item.treeLevel * 12).dp, end = 12.dp, top = 6.dp, bottom = 6.dp),
    ) {
        Text(
            text = folder?.displayName ?: folder?.name ?: item.account.displayName ?: item.account.emailAddress,
            fontWeight = if (folder == null || selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/*
 * Draws the two halves of the search bar's folder picker. One is the button face, showing the
 * chosen folder's name and an arrow. The other is the menu of folders to choose from. Both share
 * `folderExpanded`: the button only reads it to pick the arrow, while each menu item sets it to
 * false before passing its folder to `onSelectFolder`.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/** The folder picker button of the search bar: the chosen folder's name and the drop-down arrow. */
@Composable
fun OxSearchFolderButtonContent(selectedFolderName: String?, folderExpanded: MutableState<Boolean>) {
    // A null name shows as empty text, and a long name stays on one line ending in an ellipsis.
    Text(
        text = selectedFolderName.orEmpty(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    // The arrow points up while the menu is open and down while it is closed.
    Icon(
        imageVector = if (folderExpanded.value) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
        contentDescription = null,
    )
}

/** The folders to search in: favourites first, then every folder. */
@Composable
fun OxSearchFolderMenuContent(
    folderList: List<NavigationFolder>?,
    favoriteList: List<NavigationFolder>?,
    onSelectFolder: (NavigationFolder) -> Unit,
    folderExpanded: MutableState<Boolean>,
) {
    val favorites = favoriteList.orEmpty()
    favorites.forEach { folder ->
        OxDropdownMenuItem(
            text = folder.name.orEmpty(),
            onClick = {
                folderExpanded.value = false
                onSelectFolder(folder)
            },
        )
    }
    // The divider appears only when both lists have entries. A folder found in both lists is
    // listed twice.
    if (favorites.isNotEmpty() && !folderList.isNullOrEmpty()) {
        HorizontalDivider()
    }
    // A null folder list adds no items.
    folderList.orEmpty().forEach { folder ->
        OxDropdownMenuItem(
            text = folder.name.orEmpty(),
            onClick = {
                folderExpanded.value = false
                onSelectFolder(folder)
            },
        )
    }
}

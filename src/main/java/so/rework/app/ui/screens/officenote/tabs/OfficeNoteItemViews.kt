/*
 * Draws the rows of the office-note picker's lists: a space row showing its name and page count,
 * and check-box rows for pages, shared documents and bookmarks. The checkable rows all go through
 * CheckableItemRow and differ only in their subtitle and in what a click on the row, apart from
 * its box, does.
 */
package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.DocumentBookmarkItem
import com.ninefolders.hd3.domain.model.officenote.DocumentItem
import com.ninefolders.hd3.domain.model.officenote.PageItem
import com.ninefolders.hd3.domain.model.officenote.SpaceItem

/**
 * A null name shows as empty; the whole row is the click target.
 */
@Composable
internal fun SpaceItemView(item: SpaceItem, onClick: (SpaceItem) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick(item) }.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(item.name.orEmpty(), Modifier.weight(1f))
        Text(item.pageCount.toString(), style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
internal fun PageItemView(
    item: PageItem,
    selected: Boolean,
    onClick: (PageItem) -> Unit,
    onCheckedChange: (PageItem, Boolean) -> Unit,
) {
    CheckableItemRow(item.name, item.date, selected, { onClick(item) }) { onCheckedChange(item, it) }
}

@Composable
internal fun SharedItemView(
    item: DocumentItem,
    checked: Boolean,
    onItemClicked: (BaseItem) -> Unit,
    onCheckedChange: (BaseItem, Boolean) -> Unit,
) {
    // The owner is preferred as subtitle; the date is shown only when the owner is null.
    CheckableItemRow(item.name, item.owner ?: item.date, checked, { onItemClicked(item) }) { onCheckedChange(item, it) }
}

@Composable
internal fun BookmarkItemView(
    item: DocumentBookmarkItem,
    checked: Boolean,
    onCheckedChange: (BaseItem, Boolean) -> Unit,
) {
    // Here a click on the row toggles just like the box; e.g. with checked false it calls
    // onCheckedChange(item, true).
    CheckableItemRow(item.name, item.date, checked, { onCheckedChange(item, !checked) }) { onCheckedChange(item, it) }
}

@Composable
private fun CheckableItemRow(
    title: String?,
    subTitle: String?,
    checked: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box reports its own clicks through onCheckedChange, the row's clickable handles the
        // rest of the row, and a null subtitle drops the second line.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Column(Modifier.weight(1f)) {
            Text(title.orEmpty())
            subTitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

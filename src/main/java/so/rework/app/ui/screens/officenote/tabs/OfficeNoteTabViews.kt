package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OfficeNoteDocumentsBookmarkComponent.OfficeNoteDocumentsBookmarkView() {
    OfficeNoteItemListView(this, false)
}

@Composable
fun OfficeNoteSpacesComponent.OfficeNoteSpacesView(isShowProgress: Boolean) {
    OfficeNoteItemListView(this, isShowProgress)
}

@Composable
fun OfficeNoteRecentlySpacesComponent.OfficeNoteSharedPublicView() {
    OfficeNoteItemListView(this, false)
}

@Composable
fun OfficeNoteSharedCompanyComponent.OfficeNoteSharedCompanyComponentView() {
    OfficeNoteItemListView(this, false)
}

@Composable
private fun OfficeNoteItemListView(component: OfficeNoteTabComponent, isShowProgress: Boolean) {
    val items by component.items.collectAsState()
    val selected by component.selectedItems.collectAsState()
    val hasMore by component.hasMore.collectAsState()

    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            items(items, key = { it.uid }) { item ->
                val checked = selected.any { it.uid == item.uid }
                Row(
                    Modifier.fillMaxWidth().clickable { component.onCheckedChange(item, !checked) }.padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = checked, onCheckedChange = { component.onCheckedChange(item, it) })
                    Column(Modifier.weight(1f)) {
                        Text(item.name.orEmpty())
                        item.date?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
            if (hasMore) {
                item {
                    TextButton(onClick = { component.loadMore() }, modifier = Modifier.fillMaxWidth()) { Text("More") }
                }
            }
        }
        if (isShowProgress) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}

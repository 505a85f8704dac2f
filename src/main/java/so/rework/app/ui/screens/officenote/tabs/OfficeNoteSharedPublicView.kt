package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem

/** The "my shares" tab: the documents the user shared, page by page. */
@Composable
fun OfficeNoteRecentlySpacesComponent.OfficeNoteSharedPublicView() {
    OfficeNotePagedTabView(this)
}

/** The favourites tab: the bookmarked documents, page by page. */
@Composable
fun OfficeNoteDocumentsBookmarkComponent.OfficeNoteDocumentsBookmarkView() {
    OfficeNotePagedTabView(this)
}

/** The public shares tab: the documents shared with the company, page by page. */
@Composable
fun OfficeNoteSharedCompanyComponent.OfficeNoteSharedCompanyComponentView() {
    OfficeNotePagedTabView(this)
}

@Composable
private fun OfficeNotePagedTabView(component: OfficeNotePagedTabComponent) {
    val pagingItems = component.pagingItems.collectAsLazyPagingItems()
    val selectedItems by component.selectedItems.collectAsState()
    val refresh = pagingItems.loadState.refresh
    // Keyed on the refresh state, so the component is told once per change, not on every
    // recomposition.
    LaunchedEffect(refresh) {
        component.onRefreshLoadState(refresh)
    }
    PagingListView(pagingItems, selectedItems, component::onItemClicked, component::onCheckedChange)
}

/** The documents as they load, each with its check box; a failed load shows its message with a retry. */
@Composable
internal fun PagingListView(
    pagingItems: LazyPagingItems<BaseItem>,
    selectedItemList: List<BaseItem>,
    onItemClicked: (BaseItem) -> Unit,
    onCheckedChange: (BaseItem, Boolean) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(
            count = pagingItems.itemCount,
            itemContent = OfficeNoteSharedPublicViewPagingListViewClosure1x1x2(pagingItems, selectedItemList, onItemClicked, onCheckedChange),
        )
        // A failed first load takes precedence over a failed append. At most one error row follows
        // the items.
        val refresh = pagingItems.loadState.refresh
        val append = pagingItems.loadState.append
        if (refresh is LoadState.Error) {
            item(content = OfficeNoteSharedPublicViewPagingListViewClosure1x1x3x1(refresh, pagingItems))
        } else if (append is LoadState.Error) {
            item(content = OfficeNoteSharedPublicViewPagingListViewClosure1x1x3x2(append, pagingItems))
        }
    }
}

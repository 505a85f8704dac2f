/*
 * Draws the spaces tab from the component's own item list rather than a pager. A centred progress
 * spinner sits on top while the picker reports progress, and the view asks the component for more
 * items as the list nears its end.
 */
package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import kotlinx.coroutines.flow.flowOf
import so.rework.app.ui.components.pagedlist.OnBottomReached

/** The spaces tab: the items loaded so far, the next ones fetched when the list reaches its bottom. */
@Composable
fun OfficeNoteSpacesComponent.OfficeNoteSpacesView(isShowProgress: Boolean) {
    val items by items.collectAsState()
    val selectedItems by selectedItems.collectAsState()
    // The whole list becomes one PagingData, rebuilt only when items changes, so this list can use
    // the same LazyPagingItems API as the paged tabs.
    val pagingItems = remember(items) { flowOf(PagingData.from(items)) }.collectAsLazyPagingItems()

    Box(modifier = Modifier.fillMaxSize()) {
        NoPagingListView(pagingItems, this@OfficeNoteSpacesView, selectedItems)
        // Drawn after the list in the Box, so the spinner sits over the rows.
        if (isShowProgress) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/** A list the component loads itself (not through a pager): it asks for more when scrolled to its end. */
@Composable
internal fun NoPagingListView(
    pagingItems: LazyPagingItems<BaseItem>,
    component: OfficeNoteSpacesComponent,
    selectedItemList: List<BaseItem>,
) {
    val listState = rememberLazyListState()
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
        items(
            count = pagingItems.itemCount,
            itemContent = OfficeNoteSpacesViewNoPagingListViewClosure1x1x2(pagingItems, component, selectedItemList),
        )
    }
    // This may call loadMore repeatedly; in DefaultOfficeNoteSpacesComponent, loadMore does
    // nothing unless hasMore is true and no load is running.
    listState.OnBottomReached(buffer = 2) {
        component.loadMore()
    }
}

/*
 * Draws the row at a given index from the paging snapshot: a space gets one component-bound
 * callback, while a page also gets a selection flag and two callbacks.
 */
package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.PageItem
import com.ninefolders.hd3.domain.model.officenote.SpaceItem

// Row content of the non-paged list: a space or a page, with its selection state.
internal class OfficeNoteSpacesViewNoPagingListViewClosure1x1x2(
    private val pagingItems: LazyPagingItems<BaseItem>,
    private val component: OfficeNoteSpacesComponent,
    private val selectedItemList: List<BaseItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Reading LazyPagingItems by index also tells the pager that this position was accessed,
        // and an unloaded placeholder comes back null and draws nothing.
        val item = pagingItems[index]
        when (item) {
            is SpaceItem -> {
                SpaceItemView(item, OfficeNoteSpacesViewNoPagingListViewClosure1x1x2x1(component))
            }

            is PageItem -> {
                // Matched by uid, so a page held as another instance with the same uid still
                // counts as selected.
                val selected = selectedItemList.any { i -> i.uid == item.uid }
                PageItemView(
                    item,
                    selected,
                    OfficeNoteSpacesViewNoPagingListViewClosure1x1x2x3(component),
                    OfficeNoteSpacesViewNoPagingListViewClosure1x1x2x4(component),
                )
            }

            else -> Unit
        }
    }
}

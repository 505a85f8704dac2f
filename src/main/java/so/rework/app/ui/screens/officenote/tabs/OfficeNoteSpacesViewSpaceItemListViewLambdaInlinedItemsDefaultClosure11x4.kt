/*
 * Draws the row at a given index from an in-memory list by item type: spaces get one
 * component-bound callback, and pages get a uid-based selection flag plus two callbacks.
 */
package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.PageItem
import com.ninefolders.hd3.domain.model.officenote.SpaceItem

// Row content of the space item list: a space or a page, with its selection state.
class OfficeNoteSpacesViewSpaceItemListViewLambdaInlinedItemsDefaultClosure11x4(
    private val items: List<BaseItem>,
    private val component: OfficeNoteSpacesComponent,
    private val selectedItemList: List<BaseItem>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items or the lookup throws, and the list holds no null
        // placeholders.
        val item = items[index]
        when (item) {
            is SpaceItem -> {
                SpaceItemView(item, OfficeNoteSpacesViewSpaceItemListViewClosure1x2x1(component))
            }

            is PageItem -> {
                // Linear scan of the selection for each page row, while space rows never get a
                // selected state.
                val selected = selectedItemList.any { i -> i.uid == item.uid }
                PageItemView(
                    item,
                    selected,
                    OfficeNoteSpacesViewSpaceItemListViewClosure1x2x3(component),
                    OfficeNoteSpacesViewSpaceItemListViewClosure1x2x4(component),
                )
            }

            else -> Unit
        }
    }
}

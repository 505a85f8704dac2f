/*
 * Renders one row of a paged list of shared items, chosen by the runtime type of the item at the
 * given index. Documents and document bookmarks each get their own row view, which is told whether
 * it is checked by matching its uid against the current selection. Any other value, including a
 * null placeholder, renders nothing.
 */
package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.DocumentBookmarkItem
import com.ninefolders.hd3.domain.model.officenote.DocumentItem

internal class OfficeNoteSharedPublicViewPagingListViewClosure1x1x2(
    private val pagingItems: LazyPagingItems<BaseItem>,
    private val selectedItemList: List<BaseItem>,
    private val onItemClicked: (BaseItem) -> Unit,
    private val onCheckedChange: (BaseItem, Boolean) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Reading through the paging items' index operator also lets paging fetch more data near
        // this position.
        val item = pagingItems[index]
        when (item) {
            is DocumentItem -> {
                val documentItem = pagingItems[index] as DocumentItem
                val current = documentItem
                // An item counts as checked when some selected item has the same uid; the scan is
                // linear in the selection size.
                val checked = selectedItemList.any {
                    it.uid == documentItem.uid
                }
                SharedItemView(current, checked, onItemClicked, onCheckedChange)
            }
            is DocumentBookmarkItem -> {
                val bookmarkItem = pagingItems[index] as DocumentBookmarkItem
                val current2 = bookmarkItem
                val checked2 = selectedItemList.any {
                    it.uid == bookmarkItem.uid
                }
                // Bookmark rows get no click callback, only the checkbox callback.
                BookmarkItemView(current2, checked2, onCheckedChange)
            }
            else -> Unit
        }
    }
}

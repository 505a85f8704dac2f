package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.paging.compose.LazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import com.ninefolders.hd3.domain.model.officenote.DocumentBookmarkItem
import com.ninefolders.hd3.domain.model.officenote.DocumentItem

internal class OfficeNoteSharedPublicViewPagingListViewClosure1x1x2(
    private val pagingItems: LazyPagingItems<BaseItem>,
    private val selectedItemList: List<BaseItem>,
    private val onItemClicked: (BaseItem) -> Unit,
    private val onCheckedChange: (BaseItem, Boolean) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Composable
    @ComposableTarget(
        applier = "androidx.compose.ui.UiComposable"
    )
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C:OfficeNoteSharedPublicView.kt#1hp6f2")
        var dirty = changed
        // Record whether the index argument changed unless the caller already knows
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if ((dirty and 0x2D1) == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                182398338,
                dirty,
                -1,
                "so.rework.app.ui.screens.officenote.tabs.PagingListView.<anonymous>.<anonymous>.<anonymous> (OfficeNoteSharedPublicView.kt:118)"
            )
        }
        val item = pagingItems[index]
        when (item) {
            is DocumentItem -> {
                composer.startReplaceGroup(-1034203010)
                sourceInformation(composer, "121@5080L246")
                val documentItem = pagingItems[index] as DocumentItem
                val current = documentItem
                val checked = selectedItemList.any {
                    it.uid == documentItem.uid
                }
                SharedItemView(current, checked, onItemClicked, onCheckedChange, composer, 8)
                composer.endReplaceGroup()
            }

            is DocumentBookmarkItem -> {
                composer.startReplaceGroup(-1033795329)
                sourceInformation(composer, "130@5500L205")
                val bookmarkItem = pagingItems[index] as DocumentBookmarkItem
                val current2 = bookmarkItem
                val checked2 = selectedItemList.any {
                    it.uid == bookmarkItem.uid
                }
                BookmarkItemView(current2, checked2, onCheckedChange, composer, 8)
                composer.endReplaceGroup()
            }

            else -> {
                composer.startReplaceGroup(-1033459382)
                composer.endReplaceGroup()
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

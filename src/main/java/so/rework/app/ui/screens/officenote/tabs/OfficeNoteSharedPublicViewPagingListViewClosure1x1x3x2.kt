package so.rework.app.ui.screens.officenote.tabs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import so.rework.app.ui.screens.contacts.list.customer.component.ErrorMessage

internal class OfficeNoteSharedPublicViewPagingListViewClosure1x1x3x2(
    private val loadError: LoadState.Error,
    private val pagingItems: LazyPagingItems<BaseItem>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    @Composable
    @ComposableTarget(
        applier = "androidx.compose.ui.UiComposable"
    )
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C166@6979L246:OfficeNoteSharedPublicView.kt#1hp6f2")
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                352134496,
                changed,
                -1,
                "so.rework.app.ui.screens.officenote.tabs.PagingListView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OfficeNoteSharedPublicView.kt:166)"
            )
        }
        val modifier: Modifier = Modifier
        ErrorMessage(
            loadError.error.localizedMessage!!,
            modifier,
            { pagingItems.retry() },
            composer,
            48,
            0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

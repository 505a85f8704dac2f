/*
 * Shows a paging load error with the same message fallback and retry action as the full-size
 * variant, but without a size modifier.
 */
package so.rework.app.ui.screens.officenote.tabs


import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.ninefolders.hd3.domain.model.officenote.BaseItem
import so.rework.app.ui.screens.contacts.list.customer.component.ErrorMessage

internal class OfficeNoteSharedPublicViewPagingListViewClosure1x1x3x2(
    private val loadError: LoadState.Error,
    private val pagingItems: LazyPagingItems<BaseItem>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A bare Modifier leaves the message at the size its own layout gives it, rather than
        // filling the item's space.
        val modifier: Modifier = Modifier
        ErrorMessage(
            loadError.error.localizedMessage ?: loadError.error.toString(),
            modifier,
            { pagingItems.retry() },
        )
    }
}

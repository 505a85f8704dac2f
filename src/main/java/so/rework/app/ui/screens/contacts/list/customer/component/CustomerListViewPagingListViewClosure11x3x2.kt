/*
 * Shows an error message for a failed paging load with a plain modifier, unlike the full-size
 * variant. It falls back to the error's string form when there is no localized message, and retry
 * asks the paging items to reload.
 */
package so.rework.app.ui.screens.contacts.list.customer.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.ninefolders.hd3.domain.model.virtual.Contact

internal class CustomerListViewPagingListViewClosure11x3x2(
    private val error: LoadState.Error,
    private val pagingItems: LazyPagingItems<Contact>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ErrorMessage(
            message = error.error.localizedMessage ?: error.error.toString(),
            modifier = Modifier,
            onClickRetry = { pagingItems.retry() },
        )
    }
}

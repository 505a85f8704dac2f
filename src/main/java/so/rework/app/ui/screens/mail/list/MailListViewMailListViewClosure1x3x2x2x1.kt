/*
 * Suspend block that stores the result of component.onBottomReached(false) in loadMoreStatusState,
 * so composables reading that state see the new LoadMoreStatus.
 */
package so.rework.app.ui.screens.mail.list

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.LoadMoreStatus

internal class MailListViewMailListViewClosure1x3x2x2x1(
    private val component: MailListComponent,
    private val loadMoreStatusState: MutableState<LoadMoreStatus>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadMoreStatusState.value = component.onBottomReached(false)
    }
}

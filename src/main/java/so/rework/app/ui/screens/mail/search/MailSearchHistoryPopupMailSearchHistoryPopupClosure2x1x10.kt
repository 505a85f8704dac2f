/*
 * Suspending block that watches a shared selected index and, whenever it equals this row's index,
 * asks the requester to bring the row into view.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

internal class MailSearchHistoryPopupMailSearchHistoryPopupClosure2x1x10(
    private val idx: State<Int>,
    private val index: Int,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Emits the current index first and then only when it changes, so collection never ends on
        // its own.
        snapshotFlow { idx.value }
            .collect {
                // Scroll this row into view once it becomes the selected one
                if (idx.value == index) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
    }
}

/*
 * Suspending block that watches the shared selected index and scrolls one item into view when the
 * index equals the size of the recent-suggestion list, that is, the position just past the last
 * recent entry.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.ninefolders.hd3.domain.model.SuggestionItem
import kotlinx.coroutines.CoroutineScope

internal class MailSearchHistoryPopupMailSearchHistoryPopupClosure2x3(
    private val idx: State<Int>,
    private val recentSuggestionList: List<SuggestionItem>,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Example: with 3 recent suggestions, the scroll fires when idx changes to 3.
        snapshotFlow { idx.value }
            .collect {
                // The entry right after the recent suggestions is selected: scroll it into view
                if (idx.value == recentSuggestionList.size) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
    }
}

/*
 * Runs a message search from advanced options and saves it to recent searches.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x5x1x1(
    private val advancedSearchOptions: AdvancedSearchOptions,
    private val component: MailPaneComponent,
    private val queryStr: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null keyword leaves the current query text unchanged; otherwise the bar shows the
        // keyword before the search starts.
        advancedSearchOptions.keyword?.let {
            queryStr.value = it
        }
        component.onSearchMessage(advancedSearchOptions = advancedSearchOptions, saveRecent = true)
    }
}

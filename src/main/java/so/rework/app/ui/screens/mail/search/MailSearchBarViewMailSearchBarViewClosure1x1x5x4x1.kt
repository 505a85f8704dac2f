/*
 * Marks the search as coming from recent searches, then asks the component for recent searches
 * matching the query text as it stands when the coroutine runs.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x4x1(
    private val component: MailPaneComponent,
    private val recentSearchEvent: MutableState<Boolean>,
    private val queryStr: MutableState<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recentSearchEvent.value = true

        component.recentSearch(queryStr = queryStr.value)
    }
}

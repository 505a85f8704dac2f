/*
 * Copies the advanced options' keyword into the query field and searches with those options,
 * leaving the chips untouched.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.mail.MailPaneComponent

/**
 * Apply advanced search options query only.
 */
internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x2x2x1(
    private val advanced: AdvancedSearchOptions,
    private val component: MailPaneComponent,
    private val queryStr: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null keyword leaves the current query text as it is, while an empty string clears it.
        advanced.keyword?.let { newKeyword ->
            queryStr.value = newKeyword
        }
        component.onSearchMessage(advanced, true)
    }
}

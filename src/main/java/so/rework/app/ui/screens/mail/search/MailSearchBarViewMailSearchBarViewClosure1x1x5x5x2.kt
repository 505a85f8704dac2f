/*
 * Builds a mail search option from the search bar's chips and typed text and submits it to the
 * mail pane when run as a suspend block. Chips are grouped by syntax type into contact, sender and
 * recipient lists and an optional subject. The trimmed query becomes the keyword, and copy keeps
 * the option's other fields.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.runtime.MutableState

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.mail.MailPaneComponent

internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x5x2(
    private val component: MailPaneComponent,
    private val state: SearchState.MailSearchState,
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val queryStr: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val option = state.searchOption
        val folder = option.folder

        // Each matching chip becomes an Address from its text and data. With no chips of a type
        // the list is empty, not null.
        val contacts = chipState.chips.filter { it.syntaxType == SearchSyntaxType.Contact }.map { Address(it.text, it.data) }
        val sender = chipState.chips.filter { it.syntaxType == SearchSyntaxType.Sender }.map { Address(it.text, it.data) }
        val to = chipState.chips.filter { it.syntaxType == SearchSyntaxType.To }.map { Address(it.text, it.data) }
        // Only the first Subject chip counts, and its data, not its text, becomes the subject;
        // with none, subject is null.
        val subject = chipState.chips.filter { it.syntaxType == SearchSyntaxType.Subject }.firstOrNull()

        val newOption = option.copy(
            folder = folder,
            contacts = contacts,
            from = sender,
            to = to,
            subject = subject?.data,
            keyword = queryStr.value.trim()
        )

        // Submit to do search
        component.onSearchMessage(newOption, true)
    }
}

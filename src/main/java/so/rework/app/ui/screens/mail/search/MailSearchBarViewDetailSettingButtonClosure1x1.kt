/*
 * Turns the search bar's chips into advanced search options, stores them on the component, then
 * opens the search settings. Contact, Sender and To chips become Address lists, the first Subject
 * chip and the typed query fill the remaining fields, and the current folder is kept.
 */
package so.rework.app.ui.screens.mail.search

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.mail.MailPaneComponent

/**
 * Copies the chips typed into the search bar into the advanced search options,
 * then opens the search settings.
 */
internal class MailSearchBarViewDetailSettingButtonClosure1x1(
    private val component: MailPaneComponent,
    private val state: SearchState.MailSearchState,
    private val chipState: OxChipTextFieldState<SearchChip>,
    private val queryStr: String,
    private val showSearchSetupEvent: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val searchOption = state.searchOption
        val folder = searchOption.folder

        // to, contact, sender
        val contact = chipState.chips
            .filter { it.syntaxType == SearchSyntaxType.Contact }
            .map { Address(name = it.text, address = it.data) }

        // In each of these lists, a matching chip gives its text as the name and its data as the
        // address; with no matching chips the list is empty.
        val sender = chipState.chips
            .filter { it.syntaxType == SearchSyntaxType.Sender }
            .map { Address(name = it.text, address = it.data) }

        val to = chipState.chips
            .filter { it.syntaxType == SearchSyntaxType.To }
            .map { Address(name = it.text, address = it.data) }

        // Only the first Subject chip is used, and its data rather than its text becomes the
        // subject; with none, subject is null.
        val subject = chipState.chips
            .filter { it.syntaxType == SearchSyntaxType.Subject }
            .firstOrNull()

        val updateState = state.copy(
            searchOption = searchOption.copy(
                folder = folder,
                contacts = contact,
                from = sender,
                to = to,
                subject = subject?.data,
                keyword = queryStr
            )
        )

        // The updated state is handed to the component before the settings are opened and the
        // callback runs.
        component.updateSearchState(updateState)
        component.onShowSearchSetting()
        showSearchSetupEvent()
    }
}

/*
 * Turns a picked recent search into chips and search options, and provides two blocks shaped for
 * launch: one clears the recent-search list, and the other turns search off through
 * onSearchActivate(false). searchAction writes chipState first and then calls onSearch
 * synchronously with the options it built.
 */
package so.rework.app.ui.screens.mail.search

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.SuggestionItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.components.chiptextfield.SearchChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.base.RecentSearchComponent
import so.rework.app.ui.screens.mail.MailPaneComponent

/**
 * Runs a recent search: its address and subject items become chips, its free text the keyword,
 * and [onSearch] receives the options to search with in [folder].
 */
internal fun searchAction(
    chipState: OxChipTextFieldState<SearchChip>,
    folder: NavigationFolder,
    selectedItem: SuggestionItem,
    onSearch: (AdvancedSearchOptions) -> Unit,
) {
    val items = selectedItem.items
    // Replaces all chips at once: every item whose type is not Unset becomes a chip carrying the
    // item's display text and data, in the items' order.
    chipState.chips = items
        .filter { it.type != SearchSyntaxType.Unset }
        .map { SearchChip(text = it.keyword.display, data = it.keyword.data, syntaxType = it.type) }

    // Example: two Sender items give two Address values for from, each made from the item's
    // display text and data.
    fun addresses(type: SearchSyntaxType): List<Address> =
        items.filter { it.type == type }.map { Address(it.keyword.display, it.keyword.data) }

    // Unset items are joined by their data with single spaces, so "report" and "q3" give "report
    // q3". No Unset items, or only blank ones, give null rather than an empty keyword.
    val keyword = items.filter { it.type == SearchSyntaxType.Unset }
        .joinToString(" ") { it.keyword.data }
        .ifBlank { null }

    // Only the first Subject item becomes the subject; any further Subject items remain chips but
    // are not searched.
    onSearch(
        AdvancedSearchOptions(
            folder = folder,
            contacts = addresses(SearchSyntaxType.Contact),
            from = addresses(SearchSyntaxType.Sender),
            to = addresses(SearchSyntaxType.To),
            subject = items.firstOrNull { it.type == SearchSyntaxType.Subject }?.keyword?.data,
            keyword = keyword,
        )
    )
}

/** Clears the recent searches (the last row of the recent-search popup). */
internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x2x1(
    private val recentSearchComponent: RecentSearchComponent,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs inside the coroutine that launch starts with this object as its block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        recentSearchComponent.clearRecentSearchList()
    }
}

/** Escape leaves the search. */
internal class MailSearchBarViewMailSearchBarViewClosure1x1x5x2x3(
    private val component: MailPaneComponent,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs inside the launched coroutine, like the block above.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        component.onSearchActivate(false)
    }
}

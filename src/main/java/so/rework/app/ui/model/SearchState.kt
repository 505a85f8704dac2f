/*
 * Models the search UI state for mail, contacts, calendar, dashboard and chat as variants of one
 * sealed interface, each carrying the shared activate and focused flags. Mail and chat derive
 * their query from searchItems or searchOption instead of storing a separate string, while
 * contact, calendar and dashboard hold a nullable query directly.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.model.SuggestionItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import java.time.LocalDate
import so.rework.app.ui.model.email.AdvancedSearchOptions

sealed interface SearchState {

    val activate: Boolean
    val focused: Boolean

    data class MailSearchState(
        val account: Account,
        val folderList: List<NavigationFolder>,
        val favoriteList: List<NavigationFolder>,
        override val activate: Boolean,
        override val focused: Boolean,
        val searchItems: SuggestionItem?,
        val searchOption: AdvancedSearchOptions,
    ) : SearchState {
        /**
         * True only when search is activated and at least one suggestion item exists; a null
         * searchItems or a null items list counts as false.
         */
        val isSearchMode: Boolean
            get() = activate && searchItems?.items?.isNotEmpty() == true

        /**
         * Returns the keyword data of the first item typed Unset, or null when no such item exists
         * or the items are absent.
         */
        fun searchUnset(): String? =
            searchItems?.items?.find { it.type == SearchSyntaxType.Unset }?.keyword?.data

        /**
         * Unlike isSearchMode this ignores activate, so an inactive state that still holds items
         * is not empty.
         */
        val isEmpty: Boolean
            get() = searchItems?.items.isNullOrEmpty()
    }


    data class ContactSearchState(
        val account: Account,
        val folderList: List<NavigationFolder>,
        val favoriteList: List<NavigationFolder>,
        override val activate: Boolean,
        override val focused: Boolean,
        val query: String?,
        val searchFolder: NavigationFolder
    ) : SearchState

    data class CalendarSearchState(
        val account: Account?,
        val calendarList: List<NavigationFolder>,
        override val activate: Boolean,
        override val focused: Boolean,
        val initState: Boolean = false,
        val selectedCalendar: NavigationFolder?,
        val query: String?,
        val startDate: LocalDate?,
        val endDate: LocalDate?,
        val timeStamp: Long? = null
    ) : SearchState

    data class DashboardSearchState(
        override val activate: Boolean,
        override val focused: Boolean,
        val query: String?,
        val timeStamp: Long? = null
    ) : SearchState

    data class ChatSearchState(
        val folderList: List<NavigationFolder>,
        val favoriteList: List<NavigationFolder>,
        override val activate: Boolean = false,
        override val focused: Boolean = false,
        val timeStamp: Long? = null,
        val searchOption: AdvancedSearchOptions,
    ) : SearchState {
        /**
         * Read from searchOption on every access, so it always tracks the current options.
         */
        val query: String?
            get() = searchOption.keyword
    }
}

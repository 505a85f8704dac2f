/*
 * Holds the conditions of an advanced mail search and turns them into search syntax items for the
 * search bar. A search keeps its folder scope and adds optional people, subject, free-word, date
 * and read filters, and toClear keeps only the scope. DateFilter turns a day window into a start
 * timestamp, which becomes startDate only when the options are built without one; copy passes the
 * existing startDate along.
 */
package so.rework.app.ui.model.email

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.search.SearchSyntaxItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxKeyword
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import java.util.concurrent.TimeUnit

enum class ReadFilter {
    ALL,
    READ,
    UNREAD,
}

/**
 * Each window counts back from a given moment, and ANY has no day count, so it yields no start.
 */
enum class DateFilter(val days: Int?) {
    ANY(null),
    WITHIN_7_DAYS(7),
    WITHIN_30_DAYS(30),
    WITHIN_90_DAYS(90);

    /**
     * Subtracts whole days in milliseconds from now. For example, WITHIN_7_DAYS with now =
     * 1,000,000,000,000 gives 1,000,000,000,000 − 604,800,000 = 999,395,200,000, while ANY returns
     * null.
     */
    fun startMillis(now: Long = System.currentTimeMillis()): Long? =
        days?.let { now - TimeUnit.DAYS.toMillis(it.toLong()) }
}

/**
 * What a mail search looks in ([folder]) and for: people, subject, free words, date range and read state.
 */
data class AdvancedSearchOptions(
    val folder: NavigationFolder,
    val currentFolder: NavigationFolder? = folder,
    val contacts: List<Address> = emptyList(),
    val from: List<Address> = emptyList(),
    val to: List<Address> = emptyList(),
    val subject: String? = null,
    val keyword: String? = null,
    val dateFilter: DateFilter? = null,
    val readFilter: ReadFilter? = null,
    val startDate: Long? = dateFilter?.startMillis(),
    val endDate: Long? = null,
) {
    /** The same scope with every condition dropped. */
    fun toClear(): AdvancedSearchOptions = AdvancedSearchOptions(folder = folder, currentFolder = currentFolder)

    /** The conditions as search syntax items, as the search bar shows them. */
    fun toSearchSyntaxItems(): List<SearchSyntaxItem> = buildList {
        // Items come out in a fixed order: contacts, senders, recipients, subject, then the free
        // keyword. A blank subject or keyword adds nothing.
        contacts.forEach { add(it.toSyntaxItem(SearchSyntaxType.Contact)) }
        from.forEach { add(it.toSyntaxItem(SearchSyntaxType.Sender)) }
        to.forEach { add(it.toSyntaxItem(SearchSyntaxType.To)) }
        subject?.takeIf { it.isNotBlank() }?.let {
            add(SearchSyntaxItem(SearchSyntaxType.Subject, SearchSyntaxKeyword(it)))
        }
        keyword?.takeIf { it.isNotBlank() }?.let {
            add(SearchSyntaxItem(SearchSyntaxType.Unset, SearchSyntaxKeyword(it)))
        }
    }

    /**
     * Shows the name when it is non-null and non-empty and the address otherwise, while the value
     * is always the address.
     */
    private fun Address.toSyntaxItem(type: SearchSyntaxType): SearchSyntaxItem =
        SearchSyntaxItem(type, SearchSyntaxKeyword(raw = name?.takeIf { it.isNotEmpty() } ?: address, value = address))
}

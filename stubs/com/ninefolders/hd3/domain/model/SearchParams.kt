// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

class SearchParams(
    val mailboxId: Long,
    val mailboxType: Int,
    val filter: String,
    val startDate: Long? = null,
    val endDate: Long? = null,
) {
    var offset: Int = 0
        private set

    fun increaseOffset(count: Int = PAGE_SIZE) {
        offset += count
    }

    val mMailboxId: Long get() = mailboxId
    val mMailboxType: Int get() = mailboxType

    /** Read mail stays listed in a search for unread mail until the search changes. */
    fun hasKeepFilter(): Boolean = filter.contains("is:unread", ignoreCase = true)

    companion object {
        const val PAGE_SIZE = 25
    }
}

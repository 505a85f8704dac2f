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

    companion object {
        const val PAGE_SIZE = 25
    }
}

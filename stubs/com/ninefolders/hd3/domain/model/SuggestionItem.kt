// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import com.ninefolders.hd3.domain.model.search.SearchSyntaxItem
import com.ninefolders.hd3.domain.model.search.SearchSyntaxType

data class SuggestionItem(
    val messageId: Long,
    val read: Boolean,
    val search: List<SearchSyntaxItem>,
    val id: Long = 0L,
    val time: Long = System.currentTimeMillis(),
) {
    val items: List<SearchSyntaxItem> get() = search

    val representItem: SearchSyntaxItem?
        get() = search.firstOrNull { it.isAddress } ?: search.firstOrNull { it.type == SearchSyntaxType.Unset } ?: search.firstOrNull()

    fun onlyContact(): Boolean = search.size == 1 && search.first().isAddress

    fun onlyKeyWord(): Boolean = search.size == 1 && search.first().type == SearchSyntaxType.Unset
}

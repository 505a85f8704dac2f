// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.search): the members this program calls.
package com.ninefolders.hd3.domain.model.search

import kotlinx.serialization.Serializable

@Serializable
data class SearchSyntaxItem(
    val type: SearchSyntaxType,
    val keyword: SearchSyntaxKeyword,
) {
    val isAddress: Boolean get() = type != SearchSyntaxType.Unset && type != SearchSyntaxType.Subject
}

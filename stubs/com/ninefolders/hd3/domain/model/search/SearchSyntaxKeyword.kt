// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.search): the members this program calls.
package com.ninefolders.hd3.domain.model.search

import kotlinx.serialization.Serializable

/** [raw] is what the user sees, [value] what the search sends. */
@Serializable
data class SearchSyntaxKeyword(
    val raw: String,
    val value: String = raw,
) {
    val display: String get() = raw
    val data: String get() = value
}

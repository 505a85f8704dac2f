// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.search): the members this program calls.
package com.ninefolders.hd3.domain.model.search

import kotlinx.serialization.Serializable

@Serializable
enum class SearchSyntaxType(val prefix: String) {
    Unset(""),
    Contact("contact:"),
    Sender("from:"),
    To("to:"),
    Subject("subject:")
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** The recipients of a message, as one display [name] and the [persons] behind it. */
data class RecipientName(
    val name: String?,
    val persons: List<Person> = emptyList(),
)

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** A sender and whether the sender is the user. */
data class PersonWithStatus(
    val person: Person,
    val me: Boolean = false,
)

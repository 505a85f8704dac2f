// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** A named mail address as the lists and avatars show it; without a name the address is shown. */
data class Person(
    private val name: String?,
    val emailAddress: String,
    val isGroup: Boolean = false,
) {
    constructor(displayName: String?, email: String?) : this(displayName, email.orEmpty())

    val displayName: String get() = name?.takeIf { it.isNotBlank() } ?: emailAddress
}

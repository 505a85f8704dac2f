// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.dav.property): the members this program calls.
package com.ninefolders.hd3.domain.model.dav.property

import kotlinx.serialization.Serializable

@Serializable
data class NiAuthor(
    val name: String? = null,
    val email: String? = null,
)

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class IRMTemplate(
    val id: String,
    val name: String,
    val desc: String? = null,
)

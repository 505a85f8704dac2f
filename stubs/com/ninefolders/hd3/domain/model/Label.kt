// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Label(
    val id: Long,
    val name: String,
    val color: String,
) {
    companion object {
        fun create(id: Long, name: String, color: Int): Label =
            Label(id, name, "#%06X".format(color and 0xFFFFFF))
    }
}

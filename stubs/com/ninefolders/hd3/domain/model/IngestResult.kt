// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class IngestResult(
    val success: Boolean,
    val results: List<Item> = emptyList(),
) {
    @Serializable
    data class Item(
        val id: String,
        val success: Boolean,
        val message: String? = null,
    )

    fun toJson(): String = Json.encodeToString(serializer(), this)
}

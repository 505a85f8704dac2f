// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.event): the members this program calls.
package com.ninefolders.hd3.domain.model.event

import com.ninefolders.hd3.domain.model.dav.property.NiAuthor
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Extra event data kept as JSON beside an event. */
@Serializable
data class ExtendEventData(
    val readOnlyEvent: Boolean = false,
    val canceled: Boolean = false,
    val niAuthor: NiAuthor? = null,
) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun create(jsonData: String?): ExtendEventData? {
            if (jsonData.isNullOrBlank()) return null
            return runCatching { json.decodeFromString(serializer(), jsonData) }.getOrNull()
        }
    }
}

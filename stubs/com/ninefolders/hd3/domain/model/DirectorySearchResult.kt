// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class DirectorySearchResult(
    val success: Boolean,
    val results: List<DirectoryEntry> = emptyList(),
    val message: String? = null,
    val errorCode: String? = null,
) {
    @Serializable
    data class DirectoryEntry(
        val name: String,
        val email: String,
    )

    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        private val json = Json { encodeDefaults = true; explicitNulls = false }

        fun error(message: String, errorCode: String): DirectorySearchResult =
            DirectorySearchResult(success = false, message = message, errorCode = errorCode)
    }
}

fun List<EmailAddressWithPhoto>.toDirectorySearchResult(): DirectorySearchResult =
    DirectorySearchResult(
        success = true,
        results = map { DirectorySearchResult.DirectoryEntry(name = it.name ?: it.email, email = it.email) },
    )

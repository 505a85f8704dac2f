// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

object AiAgentData {
    @Serializable
    data class Account(
        val displayName: String,
        val email: String,
    )

    @Serializable
    data class Config(
        val jwt: String,
        val workspaceId: Long,
        val accessToken: String,
        val env: String,
        val account: List<Account>,
        val dateFormat: String,
        val timeFormat: String,
        val aiAgentUserDirectoryProvider: String,
        @SerialName("locale") val nineFoldersLocale: String,
    ) {
        fun toJson(): String = Json.encodeToString(serializer(), this)
    }
}

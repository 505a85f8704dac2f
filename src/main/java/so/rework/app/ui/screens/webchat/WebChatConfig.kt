/*
 * Serialisable settings for the web chat, which toJson turns into a JSON string using the
 * generated serializer and the default Json configuration.
 */
package so.rework.app.ui.screens.webchat

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class WebChatConfig(
    val email: String,
    val workspaceId: Long,
    val pAccessToken: String,
    val server: String,
    val dateFormat: String,
    val timeFormat: String,
    val language: String,
) {
    fun toJson(): String = Json.encodeToString(serializer(), this)
}

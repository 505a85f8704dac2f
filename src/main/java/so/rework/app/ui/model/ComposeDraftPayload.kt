/*
 * Draft of a message being composed, saved to and restored from JSON through jsonWithOption, with
 * snake_case keys for the type and recipient lists.
 */
package so.rework.app.ui.model

import com.rework.foundation.extension.jsonWithOption
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class ComposeDraftPayload(
    @SerialName("compose_type")
    val composeType: String,
    @SerialName("to_list")
    val toList: List<String> = emptyList(),
    @SerialName("cc_list")
    val ccList: List<String> = emptyList(),
    @SerialName("bcc_list")
    val bccList: List<String> = emptyList(),
    val subject: String? = null,
    val body: String? = null,
) {
    /**
     * Encodes with the same jsonWithOption instance that from decodes with, so the two round-trip.
     */
    fun toJson(): String {
        return jsonWithOption.encodeToString(this)
    }

    companion object {
        @JvmStatic
        fun from(json: String): ComposeDraftPayload? {
            // A blank string gives null without parsing; non-blank but malformed JSON reaches the
            // decoder, which throws.
            return if (json.isNotBlank()) jsonWithOption.decodeFromString<ComposeDraftPayload>(json) else null
        }
    }
}

/*
 * Holds editor font and color settings as strings, encoded to JSON by toJson.
 */
package so.rework.app.ui.model

import com.rework.foundation.extension.jsonWithOption
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class EditorStyle(
    @SerialName("font-family") val fontFamily: String,
    @SerialName("font-size") val fontSize: String,
    val color: String
) {
    /**
     * Uses the shared jsonWithOption configuration; keys come from SerialName, so fontFamily is
     * written as font-family.
     */
    fun toJson(): String = jsonWithOption.encodeToString(this)
}

/*
 * Holds the decoded notice document and maps snake_case JSON names onto its properties; every
 * field has a default, so keys left out of the JSON still decode.
 */
package so.rework.app.officemailgate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RendaVanNotice(
    @SerialName("schema_version")
    val schemaVersion: Int = 0,
    @SerialName("published_at")
    val publishedAt: String? = null,
    val maintenance: Maintenance? = null,
    @SerialName("force_update")
    val forceUpdate: ForceUpdate? = null,
)

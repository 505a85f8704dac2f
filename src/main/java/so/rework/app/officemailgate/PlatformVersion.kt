package so.rework.app.officemailgate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The versions of one platform in notice.json: below [minVersion] an update is forced. */
@Serializable
data class PlatformVersion(
    @SerialName("min_version")
    val minVersion: String? = null,
    @SerialName("latest_version")
    val latestVersion: String? = null,
    val url: String? = null,
)

package so.rework.app.officemailgate

import kotlinx.serialization.Serializable

/** Force-update data: the update URL and the desktop platform version. */
@Serializable
data class ForceUpdate(
    val url: String? = null,
    val desktop: PlatformVersion? = null,
)

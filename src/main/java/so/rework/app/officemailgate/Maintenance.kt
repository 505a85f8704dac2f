package so.rework.app.officemailgate

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A maintenance or system notice from notice.json. A [block] notice keeps the app closed between
 * [startAt] and [endAt] (ISO-8601 instants, either may be open); any other notice is only announced.
 */
@Serializable
data class Maintenance(
    val id: String? = null,
    val enabled: Boolean = false,
    val block: Boolean = false,
    val title: String? = null,
    val message: String? = null,
    val url: String? = null,
    @SerialName("start_at")
    val startAt: String? = null,
    @SerialName("end_at")
    val endAt: String? = null,
)

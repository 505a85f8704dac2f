/*
 * Turns a notice body into RendaVanNotice, returning null for a null, blank or undecodable body,
 * so callers never see an exception.
 */
package so.rework.app.officemailgate

import com.ninefolders.hd3.LogTimber
import kotlinx.serialization.json.Json

object RendaVanNoticeParser {

    /**
     * Unknown keys are skipped and loose JSON syntax is accepted; a null or unknown enum value for
     * a field with a default falls back to that default.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    fun parse(body: String?): RendaVanNotice? = if (body.isNullOrBlank()) {
        null
    } else {
        try {
            json.decodeFromString<RendaVanNotice>(body)
        } catch (e: Exception) {
            LogTimber.wtf(e, "Failed to parse notice.json")
            null
        }
    }
}

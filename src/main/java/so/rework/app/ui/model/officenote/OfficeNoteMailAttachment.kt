/*
 * Serializes office note link cards into JSON objects and arrays with fixed keys.
 */
package so.rework.app.ui.model.officenote

import org.json.JSONArray
import org.json.JSONObject

/** An office note shared into a mail as a link card. */
data class OfficeNoteMailAttachment(
    val filename: String,
    val link: String,
    val thumbnail: String,
    val summary: String?,
    val date: String?,
) {
    /**
     * A null summary or date becomes an empty string, so all five keys are always present.
     */
    fun toJson(): JSONObject =
        JSONObject()
            .put("filename", filename)
            .put("link", link)
            .put("thumbnail", thumbnail)
            .put("summary", summary.orEmpty())
            .put("date", date.orEmpty())

    companion object {
        fun toJson(items: List<OfficeNoteMailAttachment>): JSONArray =
            JSONArray().apply { items.forEach { put(it.toJson()) } }
    }
}

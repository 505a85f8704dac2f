/*
 * Gives the header builders their input and their strategy. ReplyOrForwardHeaderInfo reads fields
 * off the quoted message, with null or empty results when there is none, and the factory picks the
 * style whose build writes the header for a given type.
 */
package so.rework.app.ui.screens.compose.component.editor

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.utils.PackedString
import java.text.DateFormat
import java.util.Date

enum class ReplyOrForwardHeaderType {
    Reply,
    Forward,
    MeetingForward,
}

class ReplyOrForwardHeaderInfo(
    val accountEmail: String,
    val message: ConversationMessage?,
) {
    data class LocationInfo(val displayName: String)

    /**
     * Meeting details are read from this packed string; the LOC key gives the location.
     */
    private val meetingInfo = PackedString(message?.meetingInfo)

    val fromAddress: String? get() = message?.from
    val toAddress: String? get() = message?.to?.joinToString(", ") { it.toString() }
    val subject: String? get() = message?.subject
    val whenStr: String
        get() {
            // With no message or no received time, the result is an empty string.
            val ms = message?.dateReceivedMs ?: return ""
            // Gives a full date with a short time, in the default locale.
            return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(Date(ms))
        }
    /**
     * A missing or blank location gives null.
     */
    val locationInfo: LocationInfo?
        get() = meetingInfo.get("LOC")?.takeIf { it.isNotBlank() }?.let { LocationInfo(it) }
}

interface ReplyOrForwardHeaderStyle {
    suspend fun build(headerInfo: ReplyOrForwardHeaderInfo, type: ReplyOrForwardHeaderType): String
}

object ReplyOrForwardHeaderFactory {
    /**
     * Returns GmailStyle for every option and protocol type.
     */
    fun createStyle(prefs: PreferenceRepository, option: Int, accountProtocolType: Int): ReplyOrForwardHeaderStyle =
        GmailStyle(prefs)
}

/*
 * Builds and locates the header that sits above quoted text in replies and forwards. The header
 * comes from a style chosen from the preferences, and the offset is found by scanning the body
 * HTML for attribution markers.
 */
package so.rework.app.ui.screens.compose.component.editor

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage

object QuotedTextView {
    private const val HEADER_SEPARATOR = "<br type='attribution'>"
    private const val ATTRIBUTION_SPAN = "<span type='attribution'>"

    suspend fun appendReplyAndForwardInfo(
        factory: DomainFactory,
        message: ConversationMessage?,
        accountProtocolType: Int,
        accountEmail: String,
        composeMode: ComposeType,
    ): String? {
        message ?: return null
        val prefs = factory.preferenceRepository
        // Only forward, reply and reply-all get a header; any other mode returns null.
        val type = when (composeMode) {
            ComposeType.Forward -> ReplyOrForwardHeaderType.Forward
            ComposeType.Reply, ComposeType.ReplyAll -> ReplyOrForwardHeaderType.Reply
            else -> return null
        }
        val style = ReplyOrForwardHeaderFactory.createStyle(prefs, prefs.composeReplyHeaderOption, accountProtocolType)
        return style.build(ReplyOrForwardHeaderInfo(accountEmail, message), type)
    }

    /**
     * Returns the index just past the marker, where the quoted text starts. For example,
     * "<p>hi</p>" followed by the separator gives 9 + 23 = 32. The separator is searched for
     * before the span, and 0 means neither was found.
     */
    fun getQuotedTextOffset(htmlText: String): Int {
        val separator = htmlText.indexOf(HEADER_SEPARATOR)
        if (separator >= 0) return separator + HEADER_SEPARATOR.length
        val attribution = htmlText.indexOf(ATTRIBUTION_SPAN)
        if (attribution >= 0) return attribution + ATTRIBUTION_SPAN.length
        return 0
    }
}

/*
 * Builds the HTML attribution header placed above quoted text when replying to, forwarding, or
 * forwarding a meeting in a Gmail-like layout. build picks one private builder by header type.
 * Each builder opens a styled div, appends localized format strings filled with cleaned-up values,
 * and closes its span and div. Each then adds one more closing div and an opened attribution span.
 * Reply and forward read from headerInfo.message and share createFromAddress. Meeting forward
 * reads headerInfo fields directly.
 */
package so.rework.app.ui.screens.compose.component.editor

import android.text.TextUtils
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cc_attribution
import app.rendavan.desktop.desktop.generated.resources.gmail_forwarded_attribution
import app.rendavan.desktop.desktop.generated.resources.gmail_forwarded_message
import app.rendavan.desktop.desktop.generated.resources.gmail_reply_attribution
import app.rendavan.desktop.desktop.generated.resources.meeting_info_attribution
import app.rendavan.desktop.desktop.generated.resources.meeting_info_extra_attribution
import app.rendavan.desktop.desktop.generated.resources.reply_subject_header
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import org.jetbrains.compose.resources.getString
import so.rework.app.extension.cleanUpString
import java.text.DateFormat
import java.util.Date

internal class GmailStyle(
    val prefs: PreferenceRepository,
) : ReplyOrForwardHeaderStyle {

    /**
     * Routes each header type to its own builder; the result is the HTML fragment that builder
     * returns.
     */
    override suspend fun build(headerInfo: ReplyOrForwardHeaderInfo, type: ReplyOrForwardHeaderType): String {


        return when (type) {
            ReplyOrForwardHeaderType.Reply -> buildReply(headerInfo)
            ReplyOrForwardHeaderType.Forward -> buildForward(headerInfo)
            ReplyOrForwardHeaderType.MeetingForward -> buildMeetingForward(headerInfo)
        }
    }

    /**
     * Uses headerInfo's own from, to, when and location fields rather than a message, so it does
     * not return early when message is null.
     */
    private suspend fun buildMeetingForward(headerInfo: ReplyOrForwardHeaderInfo): String  {
        val quotedText = StringBuilder()
        val address = Address.getEmailAddress(headerInfo.fromAddress)
        // An unparsable sender becomes an empty string rather than null.
        val from = address?.toString() ?: ""

        quotedText.append("<div style=\"clear:both;font-family: Calibri, Arial, Helvetica, sans-serif; font-size: 11pt;\">")
        quotedText.append(getString(Res.string.gmail_forwarded_message))
        quotedText.append("<span style=\"font-size:11.0pt;\">")

        // Fills the sender first, then every recipient as a friendly string joined by "; ".
        val header = getString(Res.string.meeting_info_attribution).format(
            (from).cleanUpString(true),
            (Address.toFriendlyString(Address.parse(headerInfo.toAddress), "; ")).cleanUpString(true),
        )
        quotedText.append(header)

        val whereWhen = getString(Res.string.meeting_info_extra_attribution).format(
            (headerInfo.whenStr).cleanUpString(true),
            (headerInfo.locationInfo?.displayName ?: "").cleanUpString(true),
        )
        quotedText.append(whereWhen)

        // The subject is cleaned with false, while the address values pass true.
        val subject = getString(Res.string.reply_subject_header).format((headerInfo.subject).cleanUpString(false))
        quotedText.append(subject)

        quotedText.append("</span>")
        quotedText.append("</div>")

        // All three builders end with this extra closing div and an attribution span that stays
        // open in the returned string.
        quotedText.append("</div>")
        quotedText.append("<span type='attribution'>")

        return quotedText.toString()
    }

    private suspend fun buildForward(headerInfo: ReplyOrForwardHeaderInfo): String {
        // Without a source message there is nothing to attribute, so the header is empty.
        val message = headerInfo.message ?: return ""
        // Forwards show a FULL date, while replies use MEDIUM.
        val format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
        val date = Date(message.dateReceivedMs)

        val quotedText = StringBuilder()

        val fromAddress = createFromAddress(message)

        quotedText.append("<div style=\"clear:both;font-family: Calibri, Arial, Helvetica, sans-serif; font-size: 11pt;\">")
        quotedText.append(getString(Res.string.gmail_forwarded_message))
        quotedText.append("<span style=\"font-size:11.0pt;\">")

        // Argument order is sender, received date, subject, then recipients joined by "; ".
        val header = getString(Res.string.gmail_forwarded_attribution).format(
            (fromAddress).cleanUpString(true),
            format.format(date),
            (message.subject).cleanUpString(false),
            (Address.toFriendlyString(message.to.toTypedArray(), "; ")).cleanUpString(true)
        )
        quotedText.append(header)

        // The Cc line is added only when the cc list yields a non-empty friendly string.
        val ccAddresses = Address.toFriendlyString(message.cc.toTypedArray(), "; ")
        if (!TextUtils.isEmpty(ccAddresses)) {
            val carbonCopies = getString(Res.string.cc_attribution).format((ccAddresses).cleanUpString(true))
            quotedText.append(carbonCopies)
        }

        quotedText.append("</span>")
        quotedText.append("</div>")

        quotedText.append("</div>")
        quotedText.append("<span type='attribution'>")

        return quotedText.toString()
    }

    private suspend fun buildReply(headerInfo: ReplyOrForwardHeaderInfo): String {
        val message = headerInfo.message ?: return ""
        val date = Date(message.dateReceivedMs)
        val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        val dateStr = format.format(date)

        val quotedText = StringBuilder()

        val fromAddress = createFromAddress(message)

        quotedText.append("<div style=\"clear:both;font-family: Calibri, Arial, Helvetica, sans-serif; font-size: 11pt;\">")
        quotedText.append("<span style=\"font-size:11.0pt;\">")
        // The reply attribution takes the formatted date first and the sender second.
        quotedText.append(getString(Res.string.gmail_reply_attribution).format(dateStr, (fromAddress).cleanUpString(true)))
        quotedText.append("</span>")
        quotedText.append("</div>")

        quotedText.append("</div>")
        quotedText.append("<span type='attribution'>")
        return quotedText.toString()
    }

    /**
     * Prefers the first reply-to address over the parsed sender, so the attribution names where
     * replies would go. Returns null when neither source gives an address.
     */
    private fun createFromAddress(message: ConversationMessage): String? {
        val fromAddress = if (message.replyTo.isNotEmpty()) {
            message.replyTo.first()
        } else {
            Address.getEmailAddress(message.from)
        }

        return fromAddress?.toString()
    }
}

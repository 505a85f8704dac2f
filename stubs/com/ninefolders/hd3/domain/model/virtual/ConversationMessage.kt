// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.PriorityFocusInbox
import com.ninefolders.hd3.domain.status.ConversationFlag
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiSummary

/** One mail with its body, as the viewer and the composer (for replies) read it. [from] is a packed address. */
data class ConversationMessage(
    var id: Long = -1L,
    var account: Account = Account(),
    var accountId: Long = account.id,
    var mailboxId: Long = -1L,
    var messageId: String? = null,
    var conversationId: String? = null,
    var internetMessageId: String? = null,
    var subject: String? = null,
    var from: String? = null,
    var fromDisplayName: String? = null,
    var to: List<Address> = emptyList(),
    var cc: List<Address> = emptyList(),
    var bcc: List<Address> = emptyList(),
    var replyTo: List<Address> = emptyList(),
    var dateReceivedMs: Long = 0L,
    var bodyHtml: String? = null,
    var bodyText: String? = null,
    var bodyRefHtml: String? = null,
    var conversation: String? = null,
    var attachments: List<Attachment>? = null,
    var messageType: MessageType = MessageType.Normal,
    var messageFlags: Int = 0,
    var convFlags: ConversationFlag = ConversationFlag(),
    var flagLoaded: Int = 0,
    var flagTracking: Boolean = false,
    var flagErrorDetails: Int = 0,
    var priority: Int = 1,
    var sensitivity: Int = 0,
    var classification: String? = null,
    var irmId: String? = null,
    var irmName: String? = null,
    var irmDescription: String? = null,
    var irmPolicyFlags: Long = 0L,
    var isIndividualRecipient: Boolean = false,
    var signatureKey: String? = null,
    var appendRefMessageContent: Boolean = false,
    var isOriginalMessageModified: Boolean = false,
    var requestFetchOriginalMessage: Boolean = false,
    var delaySendType: Int = 0,
    var delaySendTime: Long = 0L,
    var quotedTextOffset: Int = 0,
    var meetingInfo: String? = null,
    var priorityFocusInbox: PriorityFocusInbox = PriorityFocusInbox.None,
    var aiSummary: AiSummary? = null,
    var aiFeedBack: AiFeedBack? = null,
    var showAi: Boolean = false,
    var read: Boolean = false,
    var isShowBlockedImage: Boolean = false,
    var docBaseUri: String? = null,
) {
    val fromAddress: Address? get() = Address.getEmailAddress(from)

    /** The HTML body, or the text body escaped into HTML. */
    val bodyAsHtml: String
        get() = bodyHtml ?: bodyText.orEmpty()
            .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>")

    val isEml: Boolean get() = (messageFlags and FLAG_EML) != 0
    val isFlaggedIRM: Boolean get() = !irmId.isNullOrEmpty() || (messageFlags and FLAG_IRM) != 0
    val isFlaggedEncryptionMessage: Boolean get() = (messageFlags and FLAG_ENCRYPTED) != 0
    val isFlaggedCalendarInvite: Boolean get() = (messageFlags and FLAG_INCOMING_MEETING_INVITE) != 0 || meetingInfo != null

    companion object {
        const val FLAG_INCOMING_MEETING_INVITE = 0x4
        const val FLAG_IRM = 0x10000
        const val FLAG_ENCRYPTED = 0x20000
        const val FLAG_EML = 0x40000
    }
}

/*
 * Models a mail thread for the thread web view and encodes it as JSON strings or org.json objects.
 * Message.create maps a domain conversation into a Message, and InitData wraps the messages with
 * the thread's labels. toChangeJson adds a body, attachments and meeting details for a message
 * that changed. All encoding uses one shared Json instance, and the Transient fields rawId and
 * convFlags stay in memory only.
 */
package so.rework.app.ui.model.threads

import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import com.ninefolders.hd3.domain.status.ConversationFlag
import com.rework.foundation.model.ai.AiFeedBack
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject
import com.ninefolders.hd3.domain.model.virtual.Attachment as DomainAttachment

/** The mail thread as the thread web view shows it: its messages, bodies, attachments and labels. */
object Thread {
    /**
     * encodeDefaults keeps default-valued fields in the output, and ignoreUnknownKeys lets
     * decoding skip keys the models lack.
     */
    internal val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }

    @Serializable
    data class Address(val name: String?, val email: String)

    @Serializable
    data class Label(val id: Long, val name: String, val backgroundColor: String, val textColor: String)

    @Serializable
    data class ThreadInfo(val labels: List<Label>, val isImportant: Boolean)

    @Serializable
    data class InitData(val messages: List<Message>, val threadInfo: ThreadInfo?) {
        fun toJson(): String = json.encodeToString(this)

        /**
         * True only when the message with this id has an extraction with at least one task or
         * event. An extraction whose lists are both null or empty counts as none.
         */
        fun hasExtraction(emailId: String): Boolean =
            messages.any { it.id == emailId && it.aiExtraction?.let { e -> !e.tasks.isNullOrEmpty() || !e.events.isNullOrEmpty() } == true }
    }

    @Serializable
    data class AiSummary(val conciseSummary: String, val detailedSummary: String, val lang: String?) {
        /**
         * Nests the encoded summary under ai_summary, as in
         * {"ai_summary":{"conciseSummary":…,"detailedSummary":…,"lang":…}}.
         */
        fun toJson(): String = JSONObject().put("ai_summary", JSONObject(json.encodeToString(this))).toString()
    }

    @Serializable
    data class AiExtraction(
        val status: String,
        val extraction: AiThreadExtraction.Extraction?,
        val feedback: AiFeedBack?,
    ) {
        /**
         * Adds success = true at the top level of the encoded object, beside status, extraction
         * and feedback.
         */
        fun toJson(): String = JSONObject(json.encodeToString(this)).put("success", true).toString()
    }

    @Serializable
    data class Attachment(
        val id: Long,
        val name: String,
        val size: Long,
        val contentType: String?,
        val isEml: Boolean,
        val showPreview: Boolean,
    ) {
        companion object {
            /**
             * contentType falls back to the mime type when the attachment has none, and
             * showPreview simply mirrors useCrossViewer.
             */
            fun create(attachment: DomainAttachment, useCrossViewer: Boolean): Attachment = Attachment(
                id = attachment.id,
                name = attachment.fileName,
                size = attachment.size,
                contentType = attachment.contentType ?: attachment.mimeType,
                isEml = attachment.isEml,
                showPreview = useCrossViewer,
            )

            /**
             * A missing file name becomes an empty string. isEml depends only on a .eml ending,
             * ignoring case, so REPORT.EML counts.
             */
            fun create(attachment: AttachmentEntity, useCrossViewer: Boolean): Attachment = Attachment(
                id = attachment.id,
                name = attachment.fileName.orEmpty(),
                size = attachment.size,
                contentType = attachment.mimeType,
                isEml = attachment.fileName.orEmpty().endsWith(".eml", ignoreCase = true),
                showPreview = useCrossViewer,
            )

            /**
             * Encodes the list with the shared encoder and parses it again, so callers get a
             * JSONArray to place in an org.json tree.
             */
            fun toJson(attachments: List<Attachment>): JSONArray = JSONArray(json.encodeToString(attachments))
        }
    }

    @Serializable
    data class MeetingInfo(
        val uid: String?,
        val title: String?,
        val location: String?,
        val startTime: String?,
        val endTime: String?,
        val allDay: Boolean,
        val organizerName: String,
        val organizerEmail: String,
        val isOwner: Boolean,
        val repeat: String?,
        val responseActions: List<String>,
        val responseAble: Boolean,
        val accepted: Boolean,
        val tentative: Boolean,
        val declined: Boolean,
    ) {
        companion object {
            /**
             * The organizer email comes from the meeting when set and from fromEmail otherwise.
             * Null actions are dropped and the rest turned into strings, and accepted, tentative
             * and declined are read from the conversation flags.
             */
            fun create(
                meeting: MeetingViewData,
                fromName: String,
                fromEmail: String,
                convFlags: ConversationFlag,
                isOwner: Boolean,
                repeatString: String?,
                actions: List<Any?>,
                responseAble: Boolean,
            ): MeetingInfo = MeetingInfo(
                uid = meeting.uid,
                title = meeting.title,
                location = meeting.location,
                startTime = meeting.startTime,
                endTime = meeting.endTime,
                allDay = meeting.allDay,
                organizerName = fromName,
                organizerEmail = meeting.organizerEmail ?: fromEmail,
                isOwner = isOwner,
                repeat = repeatString,
                responseActions = actions.mapNotNull { it?.toString() },
                responseAble = responseAble,
                accepted = convFlags.isFlaggedResponseAccepted,
                tentative = convFlags.isFlaggedResponseTentatively,
                declined = convFlags.isFlaggedResponseDeclined,
            )
        }
    }

    /**
     * type is text/calendar when toChangeJson has meeting details and text/html otherwise.
     */
    @Serializable
    data class Body(
        val type: String,
        val rawHTML: String,
        val attachments: List<Attachment>,
        val meetingInfo: MeetingInfo?,
    )

    /**
     * rawId and convFlags are Transient: they are left out of the JSON and take their null
     * defaults when decoded.
     */
    @Serializable
    data class Message(
        val id: String,
        val isMainMessage: Boolean,
        val isSingleMessage: Boolean,
        val subject: String,
        val snippet: String?,
        val fromAddr: Address,
        val toList: List<Address> = emptyList(),
        val ccList: List<Address> = emptyList(),
        val replyTo: List<Address> = emptyList(),
        val date: Long,
        val formattedDate: String?,
        val read: Boolean,
        val flagged: Int,
        val fromMe: Boolean,
        val hasAttachments: Boolean,
        val isGmail: Boolean,
        val meetingInfo: String? = null,
        val aiExtraction: AiThreadExtraction? = null,
        val aiExtractionFeedback: AiFeedBack? = null,
        val isDraft: Boolean = false,
        @Transient val rawId: ConversationItemId? = null,
        @Transient val convFlags: ConversationFlag? = null,
    ) {
        fun toJson(): String = json.encodeToString(this)

        /** The changed state of this message with its new [body], meeting details and file attachments. */
        fun toChangeJson(body: String, meetingInfo: MeetingInfo?, attachments: List<Attachment>): String =
            JSONObject(toJson())
                .put("body", JSONObject(json.encodeToString(Body(if (meetingInfo != null) "text/calendar" else "text/html", body, attachments, meetingInfo))))
                .put("attachments", Attachment.toJson(attachments))
                .toString()

        companion object {
            // Takes the sender for fromAddr and the recipient persons for toList, escaping display
            // names, while cc and reply-to stay empty. fromMe is true when any of myEmail equals
            // the sender address, ignoring case. isDraft is true when draftFlags is above zero.
            fun create(
                isMainMessage: Boolean,
                conversation: Conversation,
                myEmail: List<String>,
                isSingleMessage: Boolean,
                isGmail: Boolean,
                supportExtractionAi: AiExtractionConfig,
                errorCallback: suspend (String) -> Address?,
            ): Message {
                val sender = conversation.senderPerson
                return Message(
                    id = conversation.id.rawId.toString(),
                    isMainMessage = isMainMessage,
                    isSingleMessage = isSingleMessage,
                    subject = conversation.subject,
                    snippet = conversation.snippet,
                    fromAddr = Address(sender.displayName.escape(true), sender.emailAddress),
                    toList = conversation.recipientName?.persons.orEmpty().map { Address(it.displayName.escape(true), it.emailAddress) },
                    date = conversation.dateMs,
                    formattedDate = conversation.formattedDate,
                    read = conversation.read,
                    flagged = conversation.flagged,
                    fromMe = myEmail.any { it.equals(sender.emailAddress, ignoreCase = true) },
                    hasAttachments = conversation.hasAttachments,
                    isGmail = isGmail,
                    meetingInfo = conversation.meetingInfo,
                    aiExtraction = if (supportExtractionAi.isEnabled(conversation.accountId)) {
                        // The extraction is attached only when the config enables it for the
                        // conversation's account; otherwise the field stays null.
                        AiThreadExtraction.from(conversation.aiExtraction)
                    } else {
                        null
                    },
                    aiExtractionFeedback = conversation.aiFeedBack,
                    isDraft = conversation.draftFlags > 0,
                    rawId = conversation.id,
                    convFlags = conversation.convFlags,
                )
            }
        }
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.message): writes a stored message as a MIME (RFC 822) message.
package com.ninefolders.hd3.data.message

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.LoadHtmlBodyContent
import com.ninefolders.hd3.domain.platform.IRfc822Output
import jakarta.activation.DataHandler
import jakarta.activation.FileDataSource
import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.io.OutputStream
import java.net.URI
import java.util.Date
import java.util.Properties

class Rfc822Output(
    private val factory: DomainFactory,
    private val useAttachmentMimeType: Boolean,
    private val easVersion: Double,
    private val useDraft: Boolean,
    private val loadContent: LoadHtmlBodyContent,
) : IRfc822Output {

    private var fromDisplayName: String? = null

    fun setFromDisplayName(displayName: String) {
        fromDisplayName = displayName
    }

    fun toMimeMessage(session: Session, message: MessageEntity): MimeMessage {
        val mime = MimeMessage(session)
        val from = Address.getEmailAddress(message.from)
        if (from != null) mime.setFrom(InternetAddress(from.address, fromDisplayName ?: from.name, "UTF-8"))
        setRecipients(mime, Message.RecipientType.TO, message.to)
        setRecipients(mime, Message.RecipientType.CC, message.cc)
        if (!useDraft) setRecipients(mime, Message.RecipientType.BCC, message.bcc)
        mime.setSubject(message.subject.orEmpty(), "UTF-8")
        mime.sentDate = Date(if (message.timeStamp > 0) message.timeStamp else System.currentTimeMillis())
        message.serverInReplyTo?.takeIf { it.isNotBlank() }?.let {
            mime.setHeader("In-Reply-To", it)
            mime.setHeader("References", it)
        }

        val body = MailStore.bodies[message.id]
        val html = loadContent.load(message.id) ?: body?.htmlContent
        val text = body?.textContent ?: html?.let { htmlToText(it) }
        val alternative = MimeMultipart("alternative").apply {
            addBodyPart(MimeBodyPart().apply { setText(text.orEmpty(), "UTF-8") })
            if (html != null) addBodyPart(MimeBodyPart().apply { setContent(html, "text/html; charset=UTF-8") })
        }
        val attachments = MailStore.attachmentsOf(message.id).filter { it.contentUri != null }
        if (attachments.isEmpty()) {
            mime.setContent(alternative)
        } else {
            val mixed = MimeMultipart("mixed")
            mixed.addBodyPart(MimeBodyPart().apply { setContent(alternative) })
            for (att in attachments) {
                val file = fileOf(att.contentUri!!) ?: continue
                mixed.addBodyPart(MimeBodyPart().apply {
                    dataHandler = DataHandler(FileDataSource(file))
                    fileName = att.fileName ?: file.name
                    val type = att.mimeType?.takeIf { useAttachmentMimeType || it.isNotBlank() }
                    if (type != null) setHeader("Content-Type", "$type; name=\"${fileName}\"")
                    if (att.isInline && att.contentId != null) {
                        disposition = jakarta.mail.Part.INLINE
                        contentID = "<${att.contentId}>"
                    } else {
                        disposition = jakarta.mail.Part.ATTACHMENT
                    }
                })
            }
            mime.setContent(mixed)
        }
        mime.saveChanges()
        return mime
    }

    fun writeTo(message: MessageEntity, out: OutputStream) {
        toMimeMessage(Session.getInstance(Properties()), message).writeTo(out)
    }

    private fun setRecipients(mime: MimeMessage, type: Message.RecipientType, packed: String?) {
        val list = Address.parse(packed).map { InternetAddress(it.address, it.name, "UTF-8") }
        if (list.isNotEmpty()) mime.setRecipients(type, list.toTypedArray())
    }

    private fun fileOf(uri: String): File? = runCatching {
        if (uri.startsWith("file:")) File(URI(uri)) else File(uri)
    }.getOrNull()?.takeIf { it.isFile }

    private fun htmlToText(html: String): String =
        html.replace(Regex("(?i)<br\\s*/?>|</p>|</div>"), "\n")
            .replace(Regex("(?s)<(style|script)[^>]*>.*?</\\1>"), "")
            .replace(Regex("<[^>]+>"), "")
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
            .trim()

    companion object {
        val sDefault: LoadHtmlBodyContent = LoadHtmlBodyContent { messageId -> MailStore.bodies[messageId]?.htmlContent }
    }
}

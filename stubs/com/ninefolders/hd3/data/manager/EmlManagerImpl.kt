// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): opens .eml files as messages and saves messages as .eml files.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.message.Rfc822Output
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ComplianceManager
import com.ninefolders.hd3.domain.manager.EmlManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import jakarta.mail.Session
import jakarta.mail.internet.MimeMessage
import java.io.File
import java.util.Properties

class EmlManagerImpl(
    private val context: Context,
    private val messageRepository: MessageRepository,
    private val attachmentRepository: AttachmentRepository,
    private val fileManager: FileManager,
    private val complianceManager: ComplianceManager,
    private val factory: DomainFactory,
) : EmlManager {

    /** Reads an .eml file into a hidden message (shown only when opened); returns its id. */
    override fun openEml(file: File, accountId: Long): Long {
        val mime = file.inputStream().use { MimeMessage(Session.getInstance(Properties()), it) }
        val engine = factory.getOrCreateEngine("imap") as ImapService
        val message = engine.storeMessage(accountId, EML_MAILBOX_ID, null, mime)
        message.flags = message.flags or MailStore.FLAG_HIDDEN
        return message.id
    }

    /** Writes the stored message [messageId] as an .eml file. */
    fun saveAsEml(messageId: Long, target: File): File {
        val message = messageRepository.getMessage(messageId) ?: throw IllegalArgumentException("no message $messageId")
        target.parentFile?.mkdirs()
        target.outputStream().use { Rfc822Output(factory, true, 0.0, false, Rfc822Output.sDefault).writeTo(message, it) }
        return target
    }

    companion object {
        const val EML_MAILBOX_ID = -100L
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): saves drafts and sends mails (over SMTP for IMAP accounts).
package com.ninefolders.hd3.data.repository

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.data.attachment.AttachmentUtilities
import com.ninefolders.hd3.data.message.ConversationIdGenerator
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.message.Rfc822Output
import com.ninefolders.hd3.data.service.imap.ImapService
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.exception.MessagingException
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.UiEmail
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ComplianceRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MessageFullBody
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.SendOrSaveMailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendOrSaveMailRepositoryImpl(
    private val fileManager: FileManager,
    private val accountRepository: AccountRepository,
    private val mailboxRepository: MailboxRepository,
    private val messageRepository: MessageRepository,
    private val complianceRepository: ComplianceRepository,
    private val categoryRepository: CategoryRepository,
    private val attachmentRepository: AttachmentRepository,
    private val factory: DomainFactory,
) : SendOrSaveMailRepository {

    override suspend fun uiSaveDraftMessage(accountId: Long, email: UiEmail): Long {
        val account = accountRepository.getAccount(accountId) ?: throw MessagingException("no account $accountId")
        val drafts = MailStore.getOrCreateMailbox(accountId, MailboxType.DRAFTS, "Drafts")
        // A draft keeps its type (new, reply, forward); one saved again while edited (EditDraft, 0) keeps the one it had.
        return store(account, email, drafts.id, email.draftType.takeIf { it > 0 } ?: MailStore.messages[email.id]?.draftType ?: 0).id
    }

    override suspend fun uiSendDraftMessage(accountId: Long, email: UiEmail): Long {
        val account = accountRepository.getAccount(accountId) ?: throw MessagingException("no account $accountId")
        val outbox = MailStore.getOrCreateMailbox(accountId, MailboxType.OUTBOX, "Outbox")
        val message = store(account, email, outbox.id)
        if (Address.parse(message.to).isEmpty() && Address.parse(message.cc).isEmpty() && Address.parse(message.bcc).isEmpty()) {
            throw MessagingException(MessagingException.UNSPECIFIED_EXCEPTION, "no recipients")
        }
        // A scheduled send waits in the outbox until its time (the outbox run sends it then).
        if (email.delaySendType == 2 && email.delaySendTime > System.currentTimeMillis()) sendAt[message.id] = email.delaySendTime
        if (account.protocolType == AccountProtocolType.IMAP) {
            send(account, message)
        }
        return message.id
    }

    private val sendAt = java.util.concurrent.ConcurrentHashMap<Long, Long>()

    /** Sends a message waiting in the account's outbox; on success it moves to Sent. */
    suspend fun send(account: AccountEntity, message: MessageEntity) {
        // Held for later: a round of the IMAP schedule is armed at its time.
        val wait = (sendAt[message.id] ?: 0L) - System.currentTimeMillis()
        if (wait > 0) return factory.jobWorkerManager.imapPushJobCreator.scheduleImapJob((wait / 1000 + 1).toInt(), false, "send later")
        val engine = factory.getOrCreateEngine(account) as? ImapService ?: return
        try {
            withContext(Dispatchers.IO) {
                engine.sendMessage(account, message.id, Rfc822Output(factory, true, 0.0, false, Rfc822Output.sDefault))
            }
        } catch (e: jakarta.mail.AuthenticationFailedException) {
            message.flags = message.flags or MailStore.FLAG_SEND_FAILED
            throw MessagingException(MessagingException.AUTHENTICATION_FAILED, e.message, null, e)
        } catch (e: Exception) {
            message.flags = message.flags or MailStore.FLAG_SEND_FAILED
            throw MessagingException(MessagingException.IOERROR, e.message, null, e)
        }
        val sent = MailStore.getOrCreateMailbox(account.id, MailboxType.SENT, "Sent")
        message.mailboxKey = sent.id
        message.serverId = null
        message.flagRead = true
        message.flags = message.flags and MailStore.FLAG_SEND_FAILED.inv()
        // Like the core library, a sent message's recipients become recent outgoing contacts (the contact pickers' Recent tab).
        (factory.recentOutgoingContactsRepository as? RecentOutgoingContactRepositoryImpl)?.let { recent ->
            (Address.parse(message.to) + Address.parse(message.cc) + Address.parse(message.bcc)).forEach { recent.addContact(it.address, it.personal) }
        }
        GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
    }

    private fun store(account: AccountEntity, email: UiEmail, mailboxId: Long, draftType: Int = 0): MessageEntity {
        val existing = email.id.takeIf { it > 0 }?.let { MailStore.messages[it] }?.takeIf { it.accountKey == account.id }
        val reference = email.refMessageId.takeIf { it > 0 }?.let { MailStore.messages[it] }
        val fromAddress = email.customFromAddress?.takeIf { it.isNotBlank() } ?: email.from.takeIf { it.isNotBlank() } ?: account.emailAddress
        val parsedFrom = Address.getEmailAddress(fromAddress)
        val fromName = email.fromDisplayName.ifBlank { parsedFrom?.name ?: account.senderName ?: account.displayName }
        val message = (existing ?: MessageEntity()).apply {
            accountKey = account.id
            mailboxKey = mailboxId
            this.draftType = draftType
            subject = email.subject
            from = Address(fromName.ifBlank { null }, parsedFrom?.address ?: fromAddress).toString()
            to = normalize(email.to)
            cc = normalize(email.cc)
            bcc = normalize(email.bcc)
            timeStamp = System.currentTimeMillis()
            flagRead = true
            if (reference != null) {
                serverInReplyTo = reference.messageId
                conversationId = reference.conversationId
            }
        }
        if (message.conversationId == null) ConversationIdGenerator(factory, account.id).generate(message)
        MailStore.addMessage(message)

        // The program puts the quote into the body once the original counts as modified; else bodyRefHtml is the body
        // with the referenced message's content.
        val html = email.bodyHtml?.let { body ->
            if (email.appendRefMessageContent && !email.isOriginalMessageModified && !email.bodyRefHtml.isNullOrEmpty()) email.bodyRefHtml else body
        }
        MailStore.bodies[message.id] = MessageFullBody(message.id, htmlContent = html, htmlReply = email.bodyRefHtml, textContent = email.bodyText)
        message.snippet = MailStore.snippetOf(email.bodyText, html)

        val keep = email.getAttachments().map { it.id }.toSet()
        MailStore.attachmentsOf(message.id).filter { it.id !in keep }.forEach { MailStore.attachments.remove(it.id) }
        for (attachment in email.getAttachments()) {
            val stored = MailStore.attachments[attachment.id]?.takeIf { it.messageKey == message.id }
            if (stored != null) continue
            val entity = MailStore.addAttachment(
                AttachmentEntity(
                    accountKey = account.id,
                    messageKey = message.id,
                    fileName = attachment.name,
                    mimeType = attachment.mimeType,
                    size = attachment.size,
                    contentId = attachment.contentId,
                    flags = attachment.flags,
                )
            )
            val source = (attachment.cacheContentUri ?: attachment.contentUri ?: attachment.contentCopyUri)?.let { AttachmentUtilities.fileOf(it) }
            if (source != null && source.isFile) {
                val copy = AttachmentUtilities.attachmentFile(factory.context, account.id, entity.id, attachment.name ?: source.name)
                copy.parentFile?.mkdirs()
                source.copyTo(copy, overwrite = true)
                entity.contentUri = copy.toURI().toString()
                entity.size = copy.length()
                entity.uiState = AttachmentEntity.STATE_SAVED
            }
        }
        GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
        return message
    }

    private fun normalize(list: String?): String? =
        Address.parse(list).takeIf { it.isNotEmpty() }?.let { Address.pack(it) }
}

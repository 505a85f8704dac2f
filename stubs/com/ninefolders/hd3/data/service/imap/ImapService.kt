// Stand-in for the maker's core library (com.ninefolders.hd3.data.service.imap): the IMAP engine, syncing and sending through Jakarta Mail.
package com.ninefolders.hd3.data.service.imap

import com.ninefolders.hd3.data.attachment.AttachmentUtilities
import com.ninefolders.hd3.data.message.ConversationIdGenerator
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.message.Rfc822Output
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.repository.MessageFullBody
import com.ninefolders.hd3.domain.service.IEngineService
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import cafe.adriel.broker.GlobalBroker
import jakarta.mail.FetchProfile
import jakarta.mail.Flags
import jakarta.mail.Folder
import jakarta.mail.Message
import jakarta.mail.Multipart
import jakarta.mail.Part
import jakarta.mail.Session
import jakarta.mail.Store
import jakarta.mail.UIDFolder
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeUtility
import java.util.Properties

class ImapService(private val factory: DomainFactory) : IEngineService {

    companion object {
        const val MAX_MESSAGES_PER_FOLDER = 200

        @Volatile
        var isSyncStopped: Boolean = false
            private set

        @Volatile
        var isInitSyncStopped: Boolean = false
            private set

        fun stopSync() {
            isSyncStopped = true
            isInitSyncStopped = true
        }

        fun resumeSync() {
            isSyncStopped = false
        }

        fun resumeInitSync() {
            isInitSyncStopped = false
        }

        /** The engine the program made, for the stores that move messages. */
        @Volatile
        var current: ImapService? = null
            private set
    }

    init {
        current = this
    }

    private val locks = java.util.concurrent.ConcurrentHashMap<Long, Any>()

    private fun lockOf(accountId: Long): Any = locks.getOrPut(accountId) { Any() }

    fun recvAuth(account: AccountEntity): HostAuthEntity =
        account.hostAuthRecv ?: factory.accountRepository.getOrCreateHostAuthRecv(account)

    fun sendAuth(account: AccountEntity): HostAuthEntity =
        account.hostAuthSend ?: factory.accountRepository.getOrCreateHostAuthSend(account)

    private fun properties(prefix: String, auth: HostAuthEntity): Properties = Properties().apply {
        put("mail.$prefix.host", auth.address.orEmpty())
        if (auth.port > 0) put("mail.$prefix.port", auth.port.toString())
        put("mail.$prefix.connectiontimeout", "30000")
        put("mail.$prefix.timeout", "60000")
        put("mail.$prefix.peek", "true")
        if (auth.useTls) {
            put("mail.$prefix.starttls.enable", "true")
            put("mail.$prefix.starttls.required", "true")
        }
        if (auth.trustAllCertificates) {
            put("mail.$prefix.ssl.trust", "*")
            put("mail.$prefix.ssl.checkserveridentity", "false")
        }
    }

    private fun login(account: AccountEntity, auth: HostAuthEntity): String =
        auth.loginId?.takeIf { it.isNotEmpty() } ?: account.emailAddress

    fun openStore(account: AccountEntity): Store {
        val auth = recvAuth(account)
        val protocol = if (auth.useSsl) "imaps" else "imap"
        val session = Session.getInstance(properties(protocol, auth))
        val store = session.getStore(protocol)
        store.connect(auth.address, if (auth.port > 0) auth.port else -1, login(account, auth), auth.password?.value.orEmpty())
        return store
    }

    fun smtpSession(account: AccountEntity): Session {
        val auth = sendAuth(account)
        val protocol = if (auth.useSsl) "smtps" else "smtp"
        val props = properties(protocol, auth)
        props["mail.$protocol.auth"] = (!auth.loginId.isNullOrEmpty() || auth.password != null).toString()
        props["mail.transport.protocol"] = protocol
        return Session.getInstance(props)
    }

    /** Checks that both the IMAP and the SMTP server accept the account's settings. */
    fun validate(account: AccountEntity) {
        openStore(account).use { }
        val auth = sendAuth(account)
        val session = smtpSession(account)
        session.getTransport(if (auth.useSsl) "smtps" else "smtp").use { transport ->
            connectTransport(account, auth, transport)
        }
    }

    private fun connectTransport(account: AccountEntity, auth: HostAuthEntity, transport: jakarta.mail.Transport) {
        val port = if (auth.port > 0) auth.port else -1
        if (auth.loginId.isNullOrEmpty() && auth.password == null) transport.connect(auth.address, port, null, null)
        else transport.connect(auth.address, port, login(account, auth), auth.password?.value.orEmpty())
    }

    fun syncFolders(account: AccountEntity): List<MailboxEntity> = synchronized(lockOf(account.id)) {
        openStore(account).use { store -> syncFolders(account, store) }
    }

    private fun syncFolders(account: AccountEntity, store: Store): List<MailboxEntity> {
        val remote = store.defaultFolder.list("*").filter { (it.type and Folder.HOLDS_MESSAGES) != 0 }
        val seen = HashSet<String>()
        val usedTypes = MailStore.mailboxesOf(account.id).filter { it.serverId != null }.map { it.serverId to it.type }.toMap()
        val takenTypes = HashSet<Int>()
        for (folder in remote.sortedBy { if (it.fullName.equals("INBOX", true)) 0 else 1 }) {
            val fullName = folder.fullName
            seen += fullName
            val existing = MailStore.findMailbox(account.id, fullName)
            var type = usedTypes[fullName] ?: detectType(folder)
            if (type != MailboxType.MAIL && !takenTypes.add(type)) type = MailboxType.MAIL
            if (existing == null) {
                MailStore.addMailbox(
                    MailboxEntity(
                        accountKey = account.id,
                        serverId = fullName,
                        parentServerId = folder.parent?.fullName?.takeIf { it.isNotEmpty() },
                        displayName = if (type == MailboxType.INBOX) "Inbox" else folder.name,
                        type = type,
                        syncInterval = account.syncInterval,
                        syncLookback = account.syncLookback,
                    )
                )
            } else {
                existing.displayName = if (type == MailboxType.INBOX) "Inbox" else folder.name
            }
        }
        MailStore.mailboxesOf(account.id)
            .filter { it.serverId != null && MailStore.isMailMailbox(it) && it.serverId !in seen }
            .forEach { gone ->
                MailStore.messagesIn(gone.id).forEach { MailStore.removeMessage(it.id) }
                MailStore.mailboxes.remove(gone.id)
            }
        val mailboxes = MailStore.mailboxesOf(account.id)
        mailboxes.forEach { box ->
            box.parentKey = box.parentServerId?.let { p -> mailboxes.firstOrNull { it.serverId == p }?.id } ?: -1L
        }
        MailStore.getOrCreateMailbox(account.id, MailboxType.OUTBOX, "Outbox")
        if (MailStore.mailboxOfType(account.id, MailboxType.DRAFTS) == null) {
            MailStore.getOrCreateMailbox(account.id, MailboxType.DRAFTS, "Drafts")
        }
        return MailStore.mailboxesOf(account.id)
    }

    private fun detectType(folder: Folder): Int {
        val name = folder.name.lowercase()
        if (folder.fullName.equals("INBOX", ignoreCase = true)) return MailboxType.INBOX
        val attributes = (folder as? org.eclipse.angus.mail.imap.IMAPFolder)?.attributes.orEmpty().map { it.lowercase() }
        return when {
            "\\sent" in attributes || name in setOf("sent", "sent items", "sent messages", "sent mail") -> MailboxType.SENT
            "\\drafts" in attributes || name == "drafts" -> MailboxType.DRAFTS
            "\\trash" in attributes || name in setOf("trash", "deleted items", "deleted messages") -> MailboxType.TRASH
            "\\junk" in attributes || name in setOf("junk", "spam", "junk e-mail", "junk email") -> MailboxType.JUNK
            "\\archive" in attributes || name == "archive" -> MailboxType.ARCHIVE
            else -> MailboxType.MAIL
        }
    }

    /** Syncs the account's folder list, then the messages of each of its syncable mail folders. Returns the new message count. */
    fun syncAccount(account: AccountEntity, mailboxIds: List<Long>? = null): Int = synchronized(lockOf(account.id)) {
        openStore(account).use { store ->
            syncFolders(account, store)
            val targets = mailboxIds?.mapNotNull { MailStore.mailboxes[it] }
                ?: MailStore.mailboxesOf(account.id).filter { it.serverId != null && MailStore.isMailMailbox(it) && MailStore.syncable[it.id] != false }
            var added = 0
            for (mailbox in targets) {
                if (isSyncStopped) break
                added += syncMailbox(account, mailbox, store)
            }
            GlobalBroker.publish(EventNotification.FolderAndMessageChange(account.id))
            added
        }
    }

    fun syncMailbox(account: AccountEntity, mailbox: MailboxEntity): Int = synchronized(lockOf(account.id)) {
        openStore(account).use { store -> syncMailbox(account, mailbox, store) }
    }

    private fun syncMailbox(account: AccountEntity, mailbox: MailboxEntity, store: Store): Int {
        val serverId = mailbox.serverId ?: return 0
        val folder = store.getFolder(serverId)
        if (!folder.exists()) return 0
        folder.open(Folder.READ_ONLY)
        try {
            val uidFolder = folder as UIDFolder
            val validity = uidFolder.uidValidity.toString()
            if (mailbox.syncKey != null && mailbox.syncKey != validity) {
                MailStore.messagesIn(mailbox.id).filter { it.serverId != null }.forEach { MailStore.removeMessage(it.id) }
            }
            val count = folder.messageCount
            val messages = if (count <= 0) emptyArray() else folder.getMessages(maxOf(1, count - (MailStore.syncWindow[mailbox.id] ?: MAX_MESSAGES_PER_FOLDER) + 1), count)
            val profile = FetchProfile().apply {
                add(UIDFolder.FetchProfileItem.UID)
                add(FetchProfile.Item.ENVELOPE)
                add(FetchProfile.Item.FLAGS)
            }
            folder.fetch(messages, profile)
            val serverUids = HashSet<String>()
            var added = 0
            for (message in messages) {
                val uid = uidFolder.getUID(message).toString()
                serverUids += uid
                val existing = MailStore.findMessage(mailbox.id, uid)
                if (existing != null) {
                    existing.flagRead = message.isSet(Flags.Flag.SEEN)
                    existing.flagFavorite = message.isSet(Flags.Flag.FLAGGED)
                    continue
                }
                val messageId = (message as? MimeMessage)?.messageID
                val local = messageId?.let { id ->
                    MailStore.messagesIn(mailbox.id).firstOrNull { it.serverId == null && it.messageId == id }
                }
                if (local != null) {
                    local.serverId = uid
                    continue
                }
                storeMessage(account.id, mailbox.id, uid, message)
                added++
            }
            MailStore.messagesIn(mailbox.id)
                .filter { it.serverId != null && it.serverId !in serverUids }
                .forEach { MailStore.removeMessage(it.id) }
            mailbox.syncKey = validity
            return added
        } finally {
            if (folder.isOpen) folder.close(false)
        }
    }

    /** Stores [message] (headers, body, attachments) as a message of the mailbox. */
    fun storeMessage(accountId: Long, mailboxId: Long, uid: String?, message: Message): MessageEntity {
        val mime = message as? MimeMessage
        val entity = MessageEntity(
            accountKey = accountId,
            mailboxKey = mailboxId,
            serverId = uid,
            messageId = mime?.messageID,
            serverInReplyTo = message.getHeader("In-Reply-To")?.firstOrNull()?.trim(),
            subject = message.subject?.let { decode(it) },
            from = pack(message.from),
            to = pack(message.getRecipients(Message.RecipientType.TO)),
            cc = pack(message.getRecipients(Message.RecipientType.CC)),
            bcc = pack(message.getRecipients(Message.RecipientType.BCC)),
            timeStamp = (message.receivedDate ?: message.sentDate)?.time ?: System.currentTimeMillis(),
            flagRead = message.isSet(Flags.Flag.SEEN),
            flagFavorite = message.isSet(Flags.Flag.FLAGGED),
        )
        entity.messageHeaders = mime?.allHeaderLines?.toList()?.joinToString("\r\n")
        ConversationIdGenerator(factory, accountId).generate(entity)
        MailStore.addMessage(entity)
        readContent(accountId, entity, message)
        return entity
    }

    private fun readContent(accountId: Long, entity: MessageEntity, message: Message) {
        val parts = Collected()
        collect(message, parts)
        MailStore.attachments.values.removeIf { it.messageKey == entity.id }
        for (att in parts.attachments) {
            val stored = MailStore.addAttachment(
                AttachmentEntity(
                    accountKey = accountId,
                    messageKey = entity.id,
                    fileName = att.name,
                    mimeType = att.mimeType,
                    size = att.bytes.size.toLong(),
                    contentId = att.contentId,
                    flags = if (att.inline) AttachmentEntity.FLAG_INLINE else 0,
                )
            )
            val file = AttachmentUtilities.attachmentFile(factory.context, accountId, stored.id, att.name)
            file.parentFile?.mkdirs()
            file.writeBytes(att.bytes)
            stored.contentUri = file.toURI().toString()
            stored.location = stored.contentId
            stored.uiState = AttachmentEntity.STATE_SAVED
            stored.uiDownloadedSize = stored.size
        }
        MailStore.bodies[entity.id] = MessageFullBody(entity.id, htmlContent = parts.html, textContent = parts.text)
        entity.snippet = MailStore.snippetOf(parts.text, parts.html)
        entity.flags = entity.flags and MailStore.FLAG_LOADED_PARTIAL.inv()
    }

    private class Piece(val name: String, val mimeType: String, val bytes: ByteArray, val contentId: String?, val inline: Boolean)

    private class Collected {
        var text: String? = null
        var html: String? = null
        val attachments = mutableListOf<Piece>()
    }

    private fun collect(part: Part, into: Collected) {
        val type = part.contentType?.lowercase().orEmpty()
        val disposition = part.disposition?.lowercase()
        val fileName = part.fileName?.let { decode(it) }
        when {
            type.startsWith("multipart/") -> {
                val multipart = part.content as Multipart
                for (i in 0 until multipart.count) collect(multipart.getBodyPart(i), into)
            }
            disposition != Part.ATTACHMENT && fileName == null && type.startsWith("text/plain") && into.text == null ->
                into.text = part.content?.toString()
            disposition != Part.ATTACHMENT && fileName == null && type.startsWith("text/html") && into.html == null ->
                into.html = part.content?.toString()
            else -> {
                val contentId = (part as? jakarta.mail.internet.MimePart)?.contentID?.trim('<', '>', ' ')
                val bytes = part.inputStream.use { it.readBytes() }
                val mimeType = type.substringBefore(';').trim().ifEmpty { "application/octet-stream" }
                val name = fileName ?: contentId ?: "attachment"
                into.attachments += Piece(name, mimeType, bytes, contentId, disposition == Part.INLINE && contentId != null)
            }
        }
    }

    private fun decode(text: String): String = runCatching { MimeUtility.decodeText(text) }.getOrDefault(text)

    private fun pack(addresses: Array<jakarta.mail.Address>?): String? {
        if (addresses.isNullOrEmpty()) return null
        return Address.pack(
            addresses.map { a ->
                if (a is InternetAddress) Address(a.personal, a.address.orEmpty()) else Address(null, a.toString())
            }.toTypedArray()
        )
    }

    /** Downloads again the whole content (body and attachments) of [message] from its folder. */
    fun fetchMessage(account: AccountEntity, message: MessageEntity): Boolean = synchronized(lockOf(account.id)) {
        val mailbox = MailStore.mailboxes[message.mailboxKey] ?: return false
        val uid = message.serverId?.toLongOrNull() ?: return false
        val serverId = mailbox.serverId ?: return false
        openStore(account).use { store ->
            val folder = store.getFolder(serverId)
            folder.open(Folder.READ_ONLY)
            try {
                val remote = (folder as UIDFolder).getMessageByUID(uid) ?: return false
                readContent(account.id, message, remote)
                GlobalBroker.publish(EventNotification.MessageBodyChange(message.id, message.conversationId))
                true
            } finally {
                if (folder.isOpen) folder.close(false)
            }
        }
    }

    /** Sends [messageId] over SMTP and appends the copy to the account's Sent folder on the server. */
    fun sendMessage(account: AccountEntity, messageId: Long, output: Rfc822Output): MimeMessage {
        val message = MailStore.messages[messageId] ?: throw IllegalArgumentException("no message $messageId")
        val session = smtpSession(account)
        val mime = output.toMimeMessage(session, message)
        val auth = sendAuth(account)
        session.getTransport(if (auth.useSsl) "smtps" else "smtp").use { transport ->
            connectTransport(account, auth, transport)
            val recipients = mime.allRecipients
            if (recipients.isNullOrEmpty()) throw jakarta.mail.SendFailedException("no recipients")
            transport.sendMessage(mime, recipients)
        }
        message.messageId = mime.messageID
        runCatching { appendToSent(account, mime) }.onFailure { it.printStackTrace() }
        return mime
    }

    private fun appendToSent(account: AccountEntity, mime: MimeMessage) = synchronized(lockOf(account.id)) {
        val sentName = MailStore.mailboxOfType(account.id, MailboxType.SENT)?.serverId ?: "Sent"
        openStore(account).use { store ->
            val folder = store.getFolder(sentName)
            if (!folder.exists()) {
                folder.create(Folder.HOLDS_MESSAGES)
                if (MailStore.mailboxOfType(account.id, MailboxType.SENT) == null) {
                    MailStore.addMailbox(MailboxEntity(accountKey = account.id, serverId = sentName, displayName = sentName, type = MailboxType.SENT))
                }
            }
            mime.setFlag(Flags.Flag.SEEN, true)
            folder.appendMessages(arrayOf<Message>(mime))
        }
    }

    /** Creates the folder [name] under [parent] (the root when null) on the server and syncs the folder list. */
    fun createFolder(account: AccountEntity, parent: MailboxEntity?, name: String): MailboxEntity? = synchronized(lockOf(account.id)) {
        openStore(account).use { store ->
            val base = parent?.serverId?.let { store.getFolder(it) } ?: store.defaultFolder
            val folder = base.getFolder(name)
            if (!folder.exists() && !folder.create(Folder.HOLDS_MESSAGES)) return null
            syncFolders(account, store)
            MailStore.findMailbox(account.id, folder.fullName)
        }
    }

    /** Deletes the folder (and those below it) on the server and syncs the folder list. */
    fun deleteFolder(account: AccountEntity, mailbox: MailboxEntity): Boolean = synchronized(lockOf(account.id)) {
        val serverId = mailbox.serverId ?: return false
        openStore(account).use { store ->
            val folder = store.getFolder(serverId)
            val deleted = !folder.exists() || folder.delete(true)
            syncFolders(account, store)
            deleted
        }
    }

    /** Moves the folder under [target] (the root when null) on the server and syncs the folder list. */
    fun moveFolder(account: AccountEntity, mailbox: MailboxEntity, target: MailboxEntity?): Boolean = synchronized(lockOf(account.id)) {
        val serverId = mailbox.serverId ?: return false
        openStore(account).use { store ->
            val folder = store.getFolder(serverId)
            val base = target?.serverId?.let { store.getFolder(it) } ?: store.defaultFolder
            val renamed = folder.renameTo(base.getFolder(folder.name))
            syncFolders(account, store)
            renamed
        }
    }

    /** Deletes [message] on the server (into Trash when the account has one and it lies elsewhere) and here. */
    fun deleteMessage(account: AccountEntity, message: MessageEntity): Boolean = synchronized(lockOf(account.id)) {
        val mailbox = MailStore.mailboxes[message.mailboxKey] ?: return false
        val uid = message.serverId?.toLongOrNull() ?: return false
        val trash = MailStore.mailboxOfType(account.id, MailboxType.TRASH)?.takeIf { it.id != mailbox.id && it.serverId != null }
        openStore(account).use { store ->
            val folder = store.getFolder(mailbox.serverId ?: return false)
            folder.open(Folder.READ_WRITE)
            try {
                val remote = (folder as UIDFolder).getMessageByUID(uid)
                if (remote != null) {
                    if (trash != null) folder.copyMessages(arrayOf(remote), store.getFolder(trash.serverId))
                    remote.setFlag(Flags.Flag.DELETED, true)
                }
            } finally {
                if (folder.isOpen) folder.close(true)
            }
            if (trash != null) {
                message.mailboxKey = trash.id
                message.serverId = null
            } else {
                MailStore.removeMessage(message.id)
            }
            true
        }
    }

    /**
     * Moves [message] on the server from its folder into [target]; returns its UID there as the server's COPYUID gives it
     * (null when the server gives none: the target's next sync then finds it by its Message-ID).
     */
    fun moveMessage(accountId: Long, message: MessageEntity, target: MailboxEntity): String? {
        val account = factory.accountRepository.getAccount(accountId)?.takeIf { it.isImap } ?: return null
        val source = MailStore.mailboxes[message.mailboxKey]?.serverId ?: return null
        val uid = message.serverId?.toLongOrNull() ?: return null
        val targetName = target.serverId ?: return null
        return synchronized(lockOf(account.id)) {
            openStore(account).use { store ->
                val folder = store.getFolder(source)
                folder.open(Folder.READ_WRITE)
                try {
                    val remote = (folder as UIDFolder).getMessageByUID(uid) ?: return null
                    val copied = (folder as org.eclipse.angus.mail.imap.IMAPFolder).copyUIDMessages(arrayOf(remote), store.getFolder(targetName))
                    remote.setFlag(Flags.Flag.DELETED, true)
                    copied?.firstOrNull()?.uid?.toString()
                } finally {
                    if (folder.isOpen) folder.close(true)
                }
            }
        }
    }

    /** Sets the read and flagged state of [message] on the server. */
    fun updateFlags(account: AccountEntity, message: MessageEntity) = synchronized(lockOf(account.id)) {
        val mailbox = MailStore.mailboxes[message.mailboxKey] ?: return
        val uid = message.serverId?.toLongOrNull() ?: return
        openStore(account).use { store ->
            val folder = store.getFolder(mailbox.serverId ?: return)
            folder.open(Folder.READ_WRITE)
            try {
                val remote = (folder as UIDFolder).getMessageByUID(uid) ?: return
                remote.setFlag(Flags.Flag.SEEN, message.flagRead)
                remote.setFlag(Flags.Flag.FLAGGED, message.flagFavorite)
            } finally {
                if (folder.isOpen) folder.close(false)
            }
        }
    }

    override fun nxBatchFetchBody(accountId: Long, messages: List<*>) {
        val account = factory.accountRepository.getAccount(accountId) ?: return
        messages.mapNotNull {
            when (it) {
                is MessageEntity -> it
                is Long -> MailStore.messages[it]
                else -> null
            }
        }.forEach { runCatching { fetchMessage(account, it) }.onFailure { e -> e.printStackTrace() } }
    }
}

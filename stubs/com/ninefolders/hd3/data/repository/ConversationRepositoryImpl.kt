// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): mail-list rows (threads) and opened mails, made from the stored messages.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.DateTimeController
import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.SearchParams
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MessageFilterOption
import com.ninefolders.hd3.domain.model.virtual.MessageOption
import com.ninefolders.hd3.domain.model.virtual.MessageOrderOption
import com.ninefolders.hd3.domain.model.virtual.MessageSortOption
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.ai.AiSummary

class ConversationRepositoryImpl(
    private val mailboxRepository: MailboxRepository,
    private val messageRepository: MessageRepository,
    private val categoryRepository: CategoryRepository,
    private val attachmentRepository: AttachmentRepository,
    private val resourceManager: ResourceManager,
    private val preferenceRepository: PreferenceRepository,
    private val dateTimeController: DateTimeController,
    private val factory: DomainFactory,
    private val database: RendaVanDatabase,
) : ConversationRepository {

    override fun getMessages(account: Account, folder: Folder, option: MessageOption): List<Conversation> =
        build(filter(messagesOf(account, folder), option), option)

    override fun getVirtualMessages(account: Account, folder: Folder, option: MessageOption): Pair<List<Conversation>, List<Long>> {
        val messages = filter(messagesOf(account, folder), option)
        return build(messages, option) to messages.map { it.mailboxKey }.distinct()
    }

    override fun getSearchMessages(account: Account, folderId: Long, searchParams: SearchParams, option: MessageOption): List<Conversation> {
        val words = searchParams.filter.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val scope = when {
            folderId > 0 && MailStore.mailboxes.containsKey(folderId) -> MailStore.messagesIn(folderId)
            account.isCombined -> MailStore.messages.values.toList()
            else -> MailStore.messages.values.filter { it.accountKey == account.id }
        }
        val found = scope.filter { message ->
            (searchParams.startDate == null || message.timeStamp >= searchParams.startDate) &&
                (searchParams.endDate == null || message.timeStamp <= searchParams.endDate) &&
                words.all { word -> searchText(message).contains(word) }
        }
        option.useConversation = false
        return build(filter(found, option), option)
    }

    override fun getConversation(account: Account, conversationId: Long, folderId: Long, option: MessageOption): Conversation? {
        val message = MailStore.messages[conversationId] ?: return null
        val thread = if (option.useConversation) messageRepository.getMessagesByConversationIdOrderAsc(message) else listOf(message)
        val inFolder = thread.filter { folderId <= 0 || it.mailboxKey == folderId || !MailStore.mailboxes.containsKey(folderId) }
        return group(inFolder.ifEmpty { listOf(message) })
    }

    override fun getSingleConversation(messageId: Long): Conversation? =
        MailStore.messages[messageId]?.let { MailStore.toConversation(it) }

    override fun searchConversationByContact(account: Account, contact: Contact): List<Conversation> {
        val emails = contact.emailList.mapNotNull { it.emailAddress?.lowercase() }.toSet()
        if (emails.isEmpty()) return emptyList()
        return MailStore.messages.values
            .filter { account.isCombined || it.accountKey == account.id }
            .filter { message ->
                listOf(message.from, message.to, message.cc).flatMap { Address.parse(it).toList() }.any { it.address.lowercase() in emails }
            }
            .sortedByDescending { it.timeStamp }
            .map { MailStore.toConversation(it) }
    }

    override fun getMessage(messageId: Long): ConversationMessage? {
        val message = MailStore.messages[messageId] ?: return null
        val accountEntity = factory.accountRepository.getAccount(message.accountKey)
        val account = accountEntity?.toUiMapper() ?: Account(id = message.accountKey)
        val body = MailStore.bodies[messageId]
        val from = Address.getEmailAddress(message.from)
        return ConversationMessage(
            id = message.id,
            account = account,
            accountId = message.accountKey,
            mailboxId = message.mailboxKey,
            messageId = message.serverId,
            conversationId = message.conversationId,
            internetMessageId = message.messageId,
            subject = message.subject,
            from = message.from,
            fromDisplayName = from?.toFriendly(),
            to = Address.parse(message.to).toList(),
            cc = Address.parse(message.cc).toList(),
            bcc = Address.parse(message.bcc).toList(),
            dateReceivedMs = message.timeStamp,
            bodyHtml = body?.htmlContent,
            bodyText = body?.textContent,
            bodyRefHtml = body?.htmlReply,
            attachments = attachmentRepository.getAttachmentList(messageId).map { it.toAttachment(attachmentRepository) },
            flagLoaded = if ((message.flags and MailStore.FLAG_LOADED_PARTIAL) != 0 || body == null) 0 else 1,
            aiSummary = MailStore.aiSummaries[messageId],
            read = message.flagRead,
        )
    }

    override fun getMessageFromFile(messageId: Long): ConversationMessage? =
        getMessage(messageId)?.apply { messageFlags = messageFlags or ConversationMessage.FLAG_EML }

    override fun getAiSummary(messageIds: List<Long>): List<Pair<Long, AiSummary?>> =
        messageIds.map { it to MailStore.aiSummaries[it] }

    private fun searchText(message: MessageEntity): String {
        val body = MailStore.bodies[message.id]
        return listOf(message.subject, message.from, message.to, message.cc, message.snippet, body?.textContent, body?.htmlContent)
            .joinToString("\n") { it.orEmpty() }.lowercase()
    }

    private fun messagesOf(account: Account, folder: Folder): List<MessageEntity> {
        val accountIds: Set<Long>? = if (account.isCombined || folder.isCombinedAccount) null else setOf(account.id)
        fun inAccounts(message: MessageEntity) = accountIds == null || message.accountKey in accountIds
        fun notDiscarded(message: MessageEntity): Boolean {
            val type = MailStore.mailboxes[message.mailboxKey]?.type
            return type != MailboxType.TRASH && type != MailboxType.JUNK && type != MailboxType.OUTBOX
        }
        val all = MailStore.messages.values.filter { (it.flags and MailStore.FLAG_HIDDEN) == 0 && inAccounts(it) }
        return when (folder.type) {
            Folder.TYPE_STARRED -> all.filter { it.flagFavorite && notDiscarded(it) }
            Folder.TYPE_UNREAD -> all.filter { !it.flagRead && notDiscarded(it) }
            Folder.TYPE_ALL_FOLDERS, Folder.TYPE_ALL_MAIL -> all.filter { notDiscarded(it) }
            else -> {
                val mailbox = MailStore.mailboxes[folder.id]
                if (mailbox != null && accountIds != null) MailStore.messagesIn(mailbox.id)
                else {
                    val type = MailStore.mailboxType(folder.type)
                    if (type == null) emptyList() else all.filter { MailStore.mailboxes[it.mailboxKey]?.type == type }
                }
            }
        }
    }

    private fun filter(messages: List<MessageEntity>, option: MessageOption): List<MessageEntity> =
        option.filterOptions.fold(messages) { list, filter ->
            when (filter) {
                MessageFilterOption.Unread -> list.filter { !it.flagRead }
                MessageFilterOption.Flagged -> list.filter { it.flagFavorite }
                MessageFilterOption.HasAttachment -> list.filter { m -> MailStore.attachmentsOf(m.id).any { !it.isInline } }
                is MessageFilterOption.DateRangeFilter -> list.filter { it.timeStamp in filter.filter.startMs..filter.filter.endMs }
            }
        }

    private fun build(messages: List<MessageEntity>, option: MessageOption): List<Conversation> {
        val rows = if (option.useConversation) {
            messages.groupBy { it.conversationId ?: "m${it.id}" }.values.map { group(it) }
        } else {
            messages.map { MailStore.toConversation(it) }
        }
        val comparator: Comparator<Conversation> = when (option.sortOption) {
            MessageSortOption.ByDate -> compareBy { it.dateMs }
            MessageSortOption.ByFrom -> compareBy { it.senderPerson.emailAddress.lowercase() }
            MessageSortOption.ByTo -> compareBy { it.recipientName?.name.orEmpty().lowercase() }
            MessageSortOption.BySize -> compareBy { it.size }
        }
        val sorted = rows.sortedWith(if (option.order == MessageOrderOption.Descending) comparator.reversed() else comparator)
        // limit counts pages of the message list
        return if (option.limit > 0) sorted.take(option.limit * LIST_PAGE_SIZE) else sorted
    }

    private fun group(messages: List<MessageEntity>): Conversation {
        val ordered = messages.sortedByDescending { it.timeStamp }
        val latest = ordered.first()
        if (ordered.size == 1) return MailStore.toConversation(latest)
        val children = ordered.map { child ->
            MailStore.toConversation(child).let { it.copy(id = it.id.copy(type = ConversationItemType.Child)) }
        }
        return MailStore.toConversation(latest, children)
    }
}

private const val LIST_PAGE_SIZE = 50

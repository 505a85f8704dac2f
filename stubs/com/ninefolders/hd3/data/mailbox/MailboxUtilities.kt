// Stand-in for the maker's core library (com.ninefolders.hd3.data.mailbox): mailbox housekeeping (unread counts, emptying a folder).
package com.ninefolders.hd3.data.mailbox

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository

class MailboxUtilities(
    private val database: RendaVanDatabase,
    private val accountRepository: AccountRepository,
    private val attachmentRepository: AttachmentRepository,
) {
    fun getUnreadCount(mailboxId: Long): Int = MailStore.messagesIn(mailboxId).count { !it.flagRead }

    fun getMessageCount(mailboxId: Long): Int = MailStore.messagesIn(mailboxId).size

    /** Removes every message of the mailbox; returns how many were removed. */
    fun emptyMailbox(mailbox: MailboxEntity): Int {
        val messages = MailStore.messagesIn(mailbox.id)
        messages.forEach { MailStore.removeMessage(it.id) }
        return messages.size
    }

    fun markAllAsRead(mailboxId: Long): Int {
        val unread = MailStore.messagesIn(mailboxId).filter { !it.flagRead }
        unread.forEach { it.flagRead = true }
        return unread.size
    }

    /** The mailbox and all mailboxes below it. */
    fun getDescendants(mailboxId: Long): List<MailboxEntity> {
        val result = mutableListOf<MailboxEntity>()
        val queue = ArrayDeque(listOfNotNull(MailStore.mailboxes[mailboxId]))
        while (queue.isNotEmpty()) {
            val box = queue.removeFirst()
            result += box
            queue.addAll(MailStore.mailboxes.values.filter { it.parentKey == box.id })
        }
        return result
    }
}

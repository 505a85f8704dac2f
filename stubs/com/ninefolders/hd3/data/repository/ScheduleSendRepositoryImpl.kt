// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): mails waiting for a scheduled send, kept in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.DateTimeController
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.ScheduleSendRepository
import com.ninefolders.hd3.domain.repository.ScheduledEmail
import java.util.concurrent.ConcurrentHashMap

class ScheduleSendRepositoryImpl(
    private val nfalManager: NFALManager,
    private val mailboxRepository: MailboxRepository,
    private val dateTimeController: DateTimeController,
    private val factory: DomainFactory,
) : ScheduleSendRepository {
    private val emails = ConcurrentHashMap<Long, MutableList<ScheduledEmail>>()

    @Volatile
    var isPolling: Boolean = false
        private set

    fun schedule(accountId: Long, email: ScheduledEmail) {
        val list = emails.getOrPut(accountId) { mutableListOf() }
        synchronized(list) {
            list.removeAll { it.serverId == email.serverId }
            list += email
        }
    }

    fun cancel(serverId: String): Boolean =
        emails.values.any { list -> synchronized(list) { list.removeAll { it.serverId == serverId } } }

    override fun getEmail(serverId: String): ScheduledEmail? =
        emails.values.firstNotNullOfOrNull { list -> synchronized(list) { list.firstOrNull { it.serverId == serverId } } }

    override fun getEmails(accountId: Long): List<Conversation> {
        val list = emails[accountId] ?: return emptyList()
        return synchronized(list) { list.sortedBy { it.scheduledTime } }.map { it.toConversation(accountId, dateTimeController) }
    }

    override fun startPolling() {
        isPolling = true
    }

    override fun stopPolling() {
        isPolling = false
    }
}

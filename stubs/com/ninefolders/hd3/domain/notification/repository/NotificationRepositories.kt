// Stand-in for the maker's core library (com.ninefolders.hd3.domain.notification.repository): which new messages are worth a notification.
package com.ninefolders.hd3.domain.notification.repository

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.RuleRepository
import java.util.concurrent.ConcurrentHashMap

interface EmailNotificationRepository {
    fun markNotified(mailboxId: Long, messageIds: Collection<Long>)
    fun isNotified(mailboxId: Long, messageId: Long): Boolean
    fun newMessages(mailboxId: Long, messageIds: Collection<Long>): List<Long>
    fun clear(mailboxId: Long)
}

open class BaseNotificationRepositoryImpl(protected val factory: DomainFactory) : EmailNotificationRepository {
    private val notified = ConcurrentHashMap<Long, MutableSet<Long>>()

    override fun markNotified(mailboxId: Long, messageIds: Collection<Long>) {
        notified.getOrPut(mailboxId) { ConcurrentHashMap.newKeySet() }.addAll(messageIds)
    }

    override fun isNotified(mailboxId: Long, messageId: Long): Boolean = notified[mailboxId]?.contains(messageId) == true

    override fun newMessages(mailboxId: Long, messageIds: Collection<Long>): List<Long> =
        messageIds.filterNot { isNotified(mailboxId, it) }

    override fun clear(mailboxId: Long) {
        notified.remove(mailboxId)
    }
}

class GmailNotificationRepositoryImpl(
    factory: DomainFactory,
    val accountId: Long,
    private val ruleRepository: RuleRepository,
) : BaseNotificationRepositoryImpl(factory)

// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.RuleRepositoryImpl): mail rules (notification and sorting rules) per account, in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.repository.RuleRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

data class MailRule(
    val id: Long = -1L,
    val accountId: Long,
    val name: String,
    val fromContains: String? = null,
    val subjectContains: String? = null,
    val moveToMailboxId: Long = -1L,
    val markAsRead: Boolean = false,
    val notify: Boolean = true,
    val enabled: Boolean = true,
) {
    fun matches(from: String?, subject: String?): Boolean {
        if (!enabled) return false
        val fromOk = fromContains.isNullOrEmpty() || from.orEmpty().contains(fromContains, ignoreCase = true)
        val subjectOk = subjectContains.isNullOrEmpty() || subject.orEmpty().contains(subjectContains, ignoreCase = true)
        return fromOk && subjectOk && (!fromContains.isNullOrEmpty() || !subjectContains.isNullOrEmpty())
    }
}

class RuleRepositoryImpl : RuleRepository {
    private val rules = ConcurrentHashMap<Long, MailRule>()
    private val ids = AtomicLong()

    fun save(rule: MailRule): MailRule {
        val saved = if (rule.id > 0) rule else rule.copy(id = ids.incrementAndGet())
        rules[saved.id] = saved
        return saved
    }

    fun delete(id: Long): Boolean = rules.remove(id) != null

    fun getRules(accountId: Long): List<MailRule> = rules.values.filter { it.accountId == accountId }.sortedBy { it.id }

    fun findMatching(accountId: Long, from: String?, subject: String?): List<MailRule> =
        getRules(accountId).filter { it.matches(from, subject) }

    fun deleteRules(accountId: Long) {
        rules.values.removeIf { it.accountId == accountId }
    }
}

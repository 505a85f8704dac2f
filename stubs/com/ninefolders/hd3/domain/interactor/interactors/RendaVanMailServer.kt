// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.DomainFactory
import com.rework.foundation.model.mailbox.RendaVanAcl
import com.rework.foundation.model.mailbox.RendaVanAclData
import com.rework.foundation.model.mailbox.RendaVanFilterRule
import com.rework.foundation.model.mailbox.RendaVanFilterRuleData
import com.rework.foundation.model.mailbox.RendaVanForwardRule
import com.rework.foundation.model.mailbox.RendaVanForwardRuleData
import java.util.UUID

data class RendaVanAlias(
    val id: Long,
    val name: String,
    val emailAddress: String,
    val enabled: Boolean,
)

/** The RendaVan mail server's per-mailbox settings (aliases, sender lists, filters, forwarding), kept in memory. */
object RendaVanMailServer {

    class Mailbox {
        var appPassword: String? = null
        val aliases = mutableListOf<RendaVanAlias>()
        val acls = mutableListOf<RendaVanAcl>()
        val filters = mutableListOf<RendaVanFilterRule>()
        var forward: RendaVanForwardRule? = null
        var nextAliasId = 1L
    }

    private val mailboxes = HashMap<String, Mailbox>()

    fun <R> withMailbox(domainFactory: DomainFactory, block: Mailbox.() -> R): R? {
        val account = domainFactory.accountRepository.getWorkspaceAccountOrNull() ?: return null
        val address = account.emailAddress.lowercase()
        if (address.isBlank()) return null
        return synchronized(this) { mailboxes.getOrPut(address) { Mailbox() }.block() }
    }

    fun newId(): String = UUID.randomUUID().toString()

    fun Mailbox.createAcl(data: RendaVanAclData): RendaVanAcl? {
        if (data.subject.isBlank() || acls.any { it.data.subject.equals(data.subject, true) }) return null
        return RendaVanAcl(newId(), data).also { acls += it }
    }

    fun Mailbox.updateAcl(id: String, data: RendaVanAclData): RendaVanAcl? {
        val index = acls.indexOfFirst { it.id == id }
        if (index < 0 || data.subject.isBlank()) return null
        return RendaVanAcl(id, data).also { acls[index] = it }
    }

    fun Mailbox.createFilter(data: RendaVanFilterRuleData): RendaVanFilterRule? {
        if (data.name.isBlank()) return null
        return RendaVanFilterRule(newId(), data.copy(order = filters.size)).also { filters += it }
    }

    fun Mailbox.updateFilter(id: String, data: RendaVanFilterRuleData): RendaVanFilterRule? {
        val index = filters.indexOfFirst { it.id == id }
        if (index < 0) return null
        return RendaVanFilterRule(id, data.copy(order = index)).also { filters[index] = it }
    }

    fun Mailbox.reorderFilters(ids: List<String>): Boolean {
        if (ids.toSet() != filters.map { it.id }.toSet()) return false
        val byId = filters.associateBy { it.id }
        filters.clear()
        ids.forEachIndexed { order, id ->
            val rule = byId.getValue(id)
            filters += rule.copy(rule = rule.rule.copy(order = order, accountOrder = order.toLong()))
        }
        return true
    }

    fun Mailbox.setForward(id: String?, data: RendaVanForwardRuleData): RendaVanForwardRule? {
        val current = forward
        if (id != null && current?.id != id) return null
        val addresses = data.email.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (addresses.isEmpty() || addresses.any { !it.contains('@') }) return null
        return RendaVanForwardRule(id ?: newId(), data).also { forward = it }
    }
}

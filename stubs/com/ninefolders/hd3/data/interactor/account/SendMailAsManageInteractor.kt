// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.SendMailAsManageInteractor): adds, changes and removes an account's external send-as addresses and picks the default one.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.SecurePassword
import com.ninefolders.hd3.domain.model.SendMailAs

class SendMailAsManageInteractor(private val factory: DomainFactory, private val accountId: Long) {

    data class Param(
        val name: String,
        val emailAddress: String,
        val password: SecurePassword,
        val serverAddress: String,
        val port: Int,
        val securityType: Int,
        val replyTo: String? = null,
    )

    private val repository get() = factory.accountRepository

    private fun valid(param: Param): Boolean =
        param.emailAddress.contains('@') && param.serverAddress.isNotBlank() && param.port in 1..65535

    private fun toExternal(id: Long, param: Param): SendMailAs.External = SendMailAs.External(
        id = id,
        name = param.name.trim(),
        emailAddress = param.emailAddress.trim(),
        password = param.password,
        serverAddress = param.serverAddress.trim(),
        port = param.port,
        securityType = param.securityType,
        replyTo = param.replyTo?.trim()?.ifEmpty { null },
    )

    fun create(param: Param): Boolean {
        if (!valid(param)) return false
        val items = repository.getSendMailAs(accountId)
        if (items.any { it.emailAddress.equals(param.emailAddress.trim(), true) }) return false
        val id = (items.maxOfOrNull { it.id } ?: 0L) + 1
        repository.updateSendMailAs(accountId, items + toExternal(id, param))
        return true
    }

    fun update(id: Long, param: Param): Boolean {
        if (!valid(param)) return false
        val items = repository.getSendMailAs(accountId)
        if (items.none { it.id == id && it is SendMailAs.External }) return false
        repository.updateSendMailAs(accountId, items.map { if (it.id == id) toExternal(id, param) else it })
        return true
    }

    fun delete(id: Long): Boolean {
        val items = repository.getSendMailAs(accountId)
        val kept = items.filterNot { it.id == id && it is SendMailAs.External }
        if (kept.size == items.size) return false
        repository.updateSendMailAs(accountId, kept)
        return true
    }

    fun changeDefaultSendMail(sendMailAs: SendMailAs): Boolean {
        val items = repository.getSendMailAs(accountId)
        val chosen = items.firstOrNull { it.id == sendMailAs.id } ?: return false
        repository.updateSendMailAs(accountId, listOf(chosen) + items.filterNot { it.id == chosen.id })
        return true
    }
}

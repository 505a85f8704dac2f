// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.rendavan): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.rendavan

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.model.SendMailAs

class RefreshMailboxInfoInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<Unit, Boolean>() {

    override suspend fun doWork(params: Unit): Boolean {
        val accountRepository = domainFactory.accountRepository
        val account = accountRepository.getWorkspaceAccountOrNull() ?: return false
        val aliases = RendaVanMailServer.withMailbox(domainFactory) { aliases.toList() } ?: return false
        val kept = accountRepository.getSendMailAs(account.id).filter { it !is SendMailAs.Internal }
        val internal = aliases.filter { it.enabled }.map {
            SendMailAs.Internal(id = it.id, name = it.name, emailAddress = it.emailAddress, serverId = it.id.toString())
        }
        accountRepository.updateSendMailAs(account.id, kept + internal)
        return true
    }
}

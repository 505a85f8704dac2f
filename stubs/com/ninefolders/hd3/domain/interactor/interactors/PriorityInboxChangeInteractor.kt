// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.model.FocusedInbox

class PriorityInboxChangeInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<PriorityInboxChangeInteractor.Param, Boolean>() {

    data class Param(
        val accountId: Long,
        val sender: String,
        val focusedInbox: FocusedInbox,
    )

    override suspend fun doWork(params: Param): Boolean {
        if (params.sender.isBlank()) return false
        val account = domainFactory.accountRepository.getAccount(params.accountId) ?: return false
        return domainFactory.createFocusedInboxManager(account).changeSenderClassification(params.sender, params.focusedInbox)
    }
}

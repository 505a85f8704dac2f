// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer

class DeleteForwardRuleInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<String, Boolean>() {

    override suspend fun doWork(params: String): Boolean =
        RendaVanMailServer.withMailbox(domainFactory) {
            if (forward?.id == params) {
                forward = null
                true
            } else {
                false
            }
        } ?: false
}

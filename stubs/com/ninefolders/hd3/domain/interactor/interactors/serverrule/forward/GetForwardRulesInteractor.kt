// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.rework.foundation.model.mailbox.RendaVanForwardRule

class GetForwardRulesInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<Unit, RendaVanForwardRule?>() {

    override suspend fun doWork(params: Unit): RendaVanForwardRule? =
        RendaVanMailServer.withMailbox(domainFactory) { forward }
}

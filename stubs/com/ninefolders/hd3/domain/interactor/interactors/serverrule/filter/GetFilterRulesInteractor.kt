// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.rework.foundation.model.mailbox.RendaVanFilterRule

class GetFilterRulesInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<Unit, List<RendaVanFilterRule>>() {

    override suspend fun doWork(params: Unit): List<RendaVanFilterRule> =
        RendaVanMailServer.withMailbox(domainFactory) { filters.toList() }.orEmpty()
}

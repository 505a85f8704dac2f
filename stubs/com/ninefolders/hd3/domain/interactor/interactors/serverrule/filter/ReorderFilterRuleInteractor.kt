// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer.reorderFilters

class ReorderFilterRuleInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<List<String>, Boolean>() {

    override suspend fun doWork(params: List<String>): Boolean =
        RendaVanMailServer.withMailbox(domainFactory) { reorderFilters(params) }
            .let { it == true }.also { if (it) GlobalBroker.publish(EventNotification.ServerRuleChange()) }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.filter

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer.updateFilter
import com.rework.foundation.model.mailbox.RendaVanFilterRule
import com.rework.foundation.model.mailbox.RendaVanFilterRuleData

class UpdateFilterRuleInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<UpdateFilterRuleInteractor.Param, RendaVanFilterRule?>() {

    data class Param(
        val id: String,
        val ruleData: RendaVanFilterRuleData,
    )

    override suspend fun doWork(params: Param): RendaVanFilterRule? =
        RendaVanMailServer.withMailbox(domainFactory) { updateFilter(params.id, params.ruleData) }
            .also { if (it != null) GlobalBroker.publish(EventNotification.ServerRuleChange()) }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer.setForward
import com.rework.foundation.model.mailbox.RendaVanForwardRule
import com.rework.foundation.model.mailbox.RendaVanForwardRuleData

class UpdateForwardRuleInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<UpdateForwardRuleInteractor.Param, RendaVanForwardRule?>() {

    data class Param(
        val id: String,
        val data: RendaVanForwardRuleData,
    )

    override suspend fun doWork(params: Param): RendaVanForwardRule? =
        RendaVanMailServer.withMailbox(domainFactory) { setForward(params.id, params.data) }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.forward

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer.setForward
import com.rework.foundation.model.mailbox.RendaVanForwardRule
import com.rework.foundation.model.mailbox.RendaVanForwardRuleData

class CreateForwardRuleInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<RendaVanForwardRuleData, RendaVanForwardRule?>() {

    override suspend fun doWork(params: RendaVanForwardRuleData): RendaVanForwardRule? =
        RendaVanMailServer.withMailbox(domainFactory) { if (forward != null) null else setForward(null, params) }
}

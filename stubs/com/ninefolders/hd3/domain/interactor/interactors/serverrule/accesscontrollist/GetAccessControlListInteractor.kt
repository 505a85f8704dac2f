// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.rework.foundation.model.mailbox.RendaVanAcl

class GetAccessControlListInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<Unit?, List<RendaVanAcl>>() {

    override suspend fun doWork(params: Unit?): List<RendaVanAcl> =
        RendaVanMailServer.withMailbox(domainFactory) { acls.toList() }.orEmpty()
}

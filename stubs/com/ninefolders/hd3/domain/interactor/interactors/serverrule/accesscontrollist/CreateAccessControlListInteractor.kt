// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer.createAcl
import com.rework.foundation.model.mailbox.RendaVanAcl
import com.rework.foundation.model.mailbox.RendaVanAclData

class CreateAccessControlListInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<RendaVanAclData, RendaVanAcl?>() {

    override suspend fun doWork(params: RendaVanAclData): RendaVanAcl? =
        RendaVanMailServer.withMailbox(domainFactory) { createAcl(params.copy(subject = params.subject.trim())) }
}

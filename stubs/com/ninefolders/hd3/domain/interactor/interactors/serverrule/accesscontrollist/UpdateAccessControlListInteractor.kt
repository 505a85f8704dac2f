// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer.updateAcl
import com.rework.foundation.model.mailbox.RendaVanAcl
import com.rework.foundation.model.mailbox.RendaVanAclData

class UpdateAccessControlListInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<UpdateAccessControlListInteractor.Param, RendaVanAcl?>() {

    data class Param(
        val id: String,
        val data: RendaVanAclData,
    )

    override suspend fun doWork(params: Param): RendaVanAcl? =
        RendaVanMailServer.withMailbox(domainFactory) { updateAcl(params.id, params.data.copy(subject = params.data.subject.trim())) }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer

class DeleteAccessControlListInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<String, Boolean>() {

    override suspend fun doWork(params: String): Boolean =
        RendaVanMailServer.withMailbox(domainFactory) { acls.removeAll { it.id == params } } ?: false
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.rendavan): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.rendavan

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer

class DeleteAliasesInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<Long, Boolean>() {

    override suspend fun doWork(params: Long): Boolean =
        RendaVanMailServer.withMailbox(domainFactory) { aliases.removeAll { it.id == params } } ?: false
}

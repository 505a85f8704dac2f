// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.rendavan): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.rendavan

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanAlias
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer

class UpdateAliasesInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<UpdateAliasesInteractor.Param, Boolean>() {

    data class Param(
        val id: Long,
        val name: String,
        val emailAddress: String,
        val enabled: Boolean,
    )

    override suspend fun doWork(params: Param): Boolean {
        if (!params.emailAddress.isValidAddress()) return false
        return RendaVanMailServer.withMailbox(domainFactory) {
            val index = aliases.indexOfFirst { it.id == params.id }
            val clash = aliases.any { it.id != params.id && it.emailAddress.equals(params.emailAddress, true) }
            if (index < 0 || clash) {
                false
            } else {
                aliases[index] = RendaVanAlias(params.id, params.name, params.emailAddress, params.enabled)
                true
            }
        } ?: false
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.rendavan): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.rendavan

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanAlias
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer

class CreateAliasesInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<CreateAliasesInteractor.Param, Boolean>() {

    data class Param(
        val name: String,
        val emailAddress: String,
        val enabled: Boolean,
    )

    override suspend fun doWork(params: Param): Boolean {
        if (!params.emailAddress.isValidAddress()) return false
        return RendaVanMailServer.withMailbox(domainFactory) {
            if (aliases.any { it.emailAddress.equals(params.emailAddress, true) }) {
                false
            } else {
                aliases += RendaVanAlias(nextAliasId++, params.name, params.emailAddress, params.enabled)
                true
            }
        } ?: false
    }
}

internal fun String.isValidAddress(): Boolean {
    val at = indexOf('@')
    return at > 0 && at == lastIndexOf('@') && at < length - 1 && none { it.isWhitespace() }
}

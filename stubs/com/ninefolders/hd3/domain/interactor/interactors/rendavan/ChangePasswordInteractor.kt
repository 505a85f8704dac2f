// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors.rendavan): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors.rendavan

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.interactor.ResultInteractor
import com.ninefolders.hd3.domain.interactor.interactors.RendaVanMailServer

class ChangePasswordInteractor(
    private val domainFactory: DomainFactory,
) : ResultInteractor<ChangePasswordInteractor.Param, Boolean>() {

    data class Param(
        val oldPassword: String,
        val newPassword: String,
    )

    override suspend fun doWork(params: Param): Boolean {
        if (params.newPassword.length < 8) return false
        return RendaVanMailServer.withMailbox(domainFactory) {
            val current = appPassword
            if (current != null && params.oldPassword.isNotEmpty() && current != params.oldPassword) {
                false
            } else {
                appPassword = params.newPassword
                true
            }
        } ?: false
    }
}

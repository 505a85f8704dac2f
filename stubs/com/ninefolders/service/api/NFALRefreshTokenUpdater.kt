// Stand-in for the maker's core library (com.ninefolders.service.api.NFALRefreshTokenUpdater): renews an account's workspace token; the activation server refuses, so a token is only kept while it is still valid.
package com.ninefolders.service.api

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.nfal.NFALToken

class NFALRefreshTokenUpdater(
    private val account: AccountEntity,
    private val nfalManager: NFALManager,
    private val factory: DomainFactory,
    private val force: Boolean,
) {
    fun updateToken(): NFALToken? {
        if (!nfalManager.isActive()) return null
        val current = account.hostAuthRecv?.nfalToken ?: return null
        return if (force) null else current
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.AddAccountInteractor): saves a new account and, when mail is used, starts its first sync.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity

class AddAccountInteractor(private val factory: DomainFactory) {

    data class Param(
        val account: AccountEntity,
        val useEmailApp: Boolean = true,
        val useCalendarApp: Boolean = false,
        val useContactApp: Boolean = false,
        val isUseEmailNotifications: Boolean = true,
        val isUseInboxFocusedChecked: Boolean = false,
        val inboxCategoryEnabled: Boolean = false,
    )

    operator fun invoke(param: Param): AccountEntity {
        val account = param.account
        val id = factory.accountRepository.saveAccount(account)
        if (id > 0) account.id = id
        if (param.useEmailApp) runCatching { factory.syncServiceManager.requestFirstSyncItems(account, true) }
        return account
    }
}

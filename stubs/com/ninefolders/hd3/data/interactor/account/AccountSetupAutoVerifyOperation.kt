// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.AccountSetupAutoVerifyOperation): after an account is added, signs in once more with the saved settings and reports whether that worked.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity

class AccountSetupAutoVerifyOperation(private val factory: DomainFactory) {

    operator fun invoke(account: AccountEntity): Boolean = execute(account)

    fun execute(account: AccountEntity): Boolean {
        val saved = factory.accountRepository.getAccount(account.id) ?: account
        val result = AccountSetupValidateInteractor(factory)(
            AccountSetupValidateInteractor.Param(saved, AccountSetupValidateInteractor.Mode.Incoming, false),
        )
        return result.isSuccess
    }
}

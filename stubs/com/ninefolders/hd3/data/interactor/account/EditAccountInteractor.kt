// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account.EditAccountInteractor): saves changed server settings of an account.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.HostAuthEntity

class EditAccountInteractor(private val factory: DomainFactory) {

    operator fun invoke(account: AccountEntity, hostAuthRecv: HostAuthEntity?, hostAuthSend: HostAuthEntity?): Boolean {
        hostAuthRecv?.let { account.hostAuthRecv = it }
        hostAuthSend?.let { account.hostAuthSend = it }
        return factory.accountRepository.saveAccount(account) > 0
    }
}

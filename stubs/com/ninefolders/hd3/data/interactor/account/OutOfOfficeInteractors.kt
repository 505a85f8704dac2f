// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.account): the automatic reply of an account, kept for the session as the mail server would keep it.
package com.ninefolders.hd3.data.interactor.account

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.OOFContentEntity
import java.util.concurrent.ConcurrentHashMap

internal object OutOfOfficeStore {
    val replies = ConcurrentHashMap<Long, OOFContentEntity>()
}

class GetOutOfOfficeInteractor(private val factory: DomainFactory) {
    operator fun invoke(accountId: Long): Result<OOFContentEntity?> {
        if (factory.accountRepository.getAccount(accountId) == null) {
            return Result.failure(IllegalArgumentException("No account $accountId"))
        }
        return Result.success(OutOfOfficeStore.replies[accountId])
    }
}

class SetOutOfOfficeInteractor(private val factory: DomainFactory) {
    operator fun invoke(accountId: Long, oof: OOFContentEntity): Result<Boolean> {
        if (factory.accountRepository.getAccount(accountId) == null) {
            return Result.failure(IllegalArgumentException("No account $accountId"))
        }
        OutOfOfficeStore.replies[accountId] = oof
        return Result.success(true)
    }
}

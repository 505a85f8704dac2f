// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import android.os.Bundle
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.MessageEntity

class EmailMigrationCheckInteractor(
    private val domainFactory: DomainFactory,
) {
    suspend fun doWork(): Int {
        val migrating = domainFactory.accountRepository.getAccounts().filter { it.isServerMigration }
        migrating.forEach { account ->
            domainFactory.syncStateRepository.requestSync(account.createSystemAccount(), MessageEntity.authority, Bundle())
        }
        return migrating.size
    }
}

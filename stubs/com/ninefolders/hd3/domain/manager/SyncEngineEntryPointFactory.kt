// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory): the members this program calls.
package com.ninefolders.hd3.domain.manager

import android.accounts.Account
import com.ninefolders.hd3.domain.entity.AccountEntity

interface SyncEngineEntryPointFactory {
    fun create(account: AccountEntity): SyncEngineEntryPointer
    fun create(mailboxId: Long, account: Account): SyncEngineEntryPointer
    fun <T : Any> getEntryPoint(type: Class<T>): T

    companion object {
        @Volatile
        private var current: SyncEngineEntryPointFactory? = null

        fun register(factory: SyncEngineEntryPointFactory) {
            current = factory
        }

        fun getInstance(): SyncEngineEntryPointFactory =
            checkNotNull(current) { "no SyncEngineEntryPointFactory registered" }
    }
}

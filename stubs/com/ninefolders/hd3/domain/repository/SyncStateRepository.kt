// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import android.accounts.Account
import android.os.Bundle
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.virtual.SyncState
import com.ninefolders.hd3.domain.restriction.AllowSyncOption
import kotlinx.coroutines.flow.Flow

interface SyncStateRepository {
    fun getAuthsToSync(amAccount: Account, account: AccountEntity, allowSyncOption: AllowSyncOption): Set<String>
    fun getIsSyncable(account: Account, authority: String): Boolean
    fun setIsSyncable(account: Account, authority: String, syncable: Boolean)
    fun getSyncAutomatically(account: Account, authority: String): Boolean
    fun setSyncAutomatically(account: Account, authority: String, sync: Boolean)
    fun requestSync(account: Account, authority: String, extras: Bundle)
    suspend fun suspendRequestSync(account: Account, authority: String, extras: Bundle)
    fun getSyncState(folderId: Long): SyncState
    fun syncStateFlow(): Flow<Boolean>
}

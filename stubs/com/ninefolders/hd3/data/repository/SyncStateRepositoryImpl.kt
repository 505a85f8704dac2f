// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.SyncStateRepositoryImpl): which data of each account syncs, sync requests and folder sync states.
package com.ninefolders.hd3.data.repository

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import com.ninefolders.hd3.data.database.JsonPrefs
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.model.virtual.SyncState
import com.ninefolders.hd3.domain.repository.SyncStateRepository
import com.ninefolders.hd3.domain.restriction.AllowSyncOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

data class SyncRequest(val account: Account, val authority: String, val extras: Bundle, val time: Long = System.currentTimeMillis())

class SyncStateRepositoryImpl(
    private val context: Context,
    private val factory: DomainFactory,
) : SyncStateRepository {

    private val prefs = JsonPrefs(File(context.getFilesDir(), FILE_NAME))
    private val states = ConcurrentHashMap<Long, SyncState>()
    private val requests = ConcurrentLinkedQueue<SyncRequest>()
    private val running = AtomicInteger(0)
    private val syncing = MutableStateFlow(false)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun key(account: Account, authority: String, what: String) = "${account.type}/${account.name.lowercase()}/$authority/$what"

    override fun getAuthsToSync(amAccount: Account, account: AccountEntity, allowSyncOption: AllowSyncOption): Set<String> {
        val result = LinkedHashSet<String>()
        fun add(kind: MailboxKind, supported: Boolean, allowed: Boolean) {
            if (supported && allowed && getIsSyncable(amAccount, kind.authority) && getSyncAutomatically(amAccount, kind.authority)) {
                result.add(kind.authority)
            }
        }
        add(MailboxKind.Email, account.isSupportEmailSync, allowSyncOption.email)
        add(MailboxKind.Calendar, account.isSupportCalendar, allowSyncOption.calendar)
        add(MailboxKind.Contacts, account.isSupportContacts, allowSyncOption.contacts)
        add(MailboxKind.Tasks, account.isSupportTasks, allowSyncOption.tasks)
        add(MailboxKind.Notes, account.isSupportNotes, allowSyncOption.notes)
        return result
    }

    override fun getIsSyncable(account: Account, authority: String): Boolean = prefs.getBoolean(key(account, authority, "syncable"), true)

    override fun setIsSyncable(account: Account, authority: String, syncable: Boolean) =
        prefs.put(key(account, authority, "syncable"), syncable)

    override fun getSyncAutomatically(account: Account, authority: String): Boolean =
        prefs.getBoolean(key(account, authority, "automatic"), true)

    override fun setSyncAutomatically(account: Account, authority: String, sync: Boolean) =
        prefs.put(key(account, authority, "automatic"), sync)

    override fun requestSync(account: Account, authority: String, extras: Bundle) {
        val request = SyncRequest(account, authority, Bundle(extras))
        requests.add(request)
        running.incrementAndGet()
        syncing.value = true
        scope.launch { dispatch(request) }
    }

    override suspend fun suspendRequestSync(account: Account, authority: String, extras: Bundle) {
        val request = SyncRequest(account, authority, Bundle(extras))
        requests.add(request)
        running.incrementAndGet()
        syncing.value = true
        dispatch(request)
    }

    private fun dispatch(request: SyncRequest) {
        try {
            if (!getIsSyncable(request.account, request.authority)) return
            val entity = factory.accountRepository.getAccount(request.account.name) ?: return
            val kind = MailboxKind.entries.firstOrNull { it.authority == request.authority } ?: return
            // An IMAP account's request runs its sync job: its entry point's startSync would only request again, without end.
            if (entity.isImap) factory.syncEngineEntryPointFactory.create(entity).syncPending(Bundle(request.extras))
            else factory.syncServiceManager.requestSyncItem(entity, kind.value, "requestSync")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            requests.remove(request)
            if (running.decrementAndGet() <= 0) {
                running.set(0)
                syncing.value = false
            }
        }
    }

    fun pendingRequests(): List<SyncRequest> = requests.toList()

    override fun getSyncState(folderId: Long): SyncState = states[folderId] ?: SyncState(folderId = folderId)

    fun updateSyncState(state: SyncState) {
        states[state.folderId] = state
    }

    fun clearSyncState(folderId: Long) {
        states.remove(folderId)
    }

    override fun syncStateFlow(): Flow<Boolean> = syncing

    companion object {
        const val FILE_NAME = "sync-settings.json"
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AppStateManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.locale.AiLanguage
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.eventbus.SystemEvent
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.migration.MigrationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface AppStateManager {
    val appScope: CoroutineScope
    val locale: StateFlow<String>
    val timeFormat: StateFlow<TimeFormatOption>
    val dateFormat: StateFlow<DateFormatOption>
    val aiLanguage: StateFlow<AiLanguage>
    val systemEvent: SharedFlow<SystemEvent>
    val notificationObservable: SharedFlow<NxNotification>
    val notifySyncError: StateFlow<List<SyncError>>
    val syncErrorRaised: SharedFlow<SyncError>
    val notifyFolderList: SharedFlow<Long>

    fun getEmailMigrationState(): StateFlow<MigrationState?>
    fun changeToAiLanguage(language: AiLanguage)
    fun isSyncing(account: Account, mailboxKind: Int): Flow<SyncingState>
    fun raiseSyncError(error: SyncError)
    fun clearSyncError(error: SyncError)
    fun initialize()
    fun collectSyncError()
}

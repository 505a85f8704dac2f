// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the app-wide state (locale, time and date format, AI language, sync errors and syncing folders) as flows; the display options are kept in the data folder.
package com.ninefolders.hd3.data.manager

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.locale.AiLanguage
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.SyncError
import com.ninefolders.hd3.domain.manager.SyncingState
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.SyncLoading
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.eventbus.SystemEvent
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.migration.MigrationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import java.io.File

class AppStateManagerImpl(
    override val appScope: CoroutineScope,
    private val preferenceRepository: PreferenceRepository,
    private val factory: DomainFactory,
) : AppStateManager {

    private val stateFile: File get() = File(factory.context.getFilesDir(), "app-state.json")
    private val saved: JSONObject = runCatching { JSONObject(stateFile.readText()) }.getOrDefault(JSONObject())

    private val _locale = MutableStateFlow(runCatching { preferenceRepository.locale }.getOrNull().orEmpty().ifEmpty { java.util.Locale.getDefault().toLanguageTag() })
    private val _timeFormat = MutableStateFlow(TimeFormatOption.of(saved.optInt("timeFormat", TimeFormatOption.System.value)))
    private val _dateFormat = MutableStateFlow(DateFormatOption.of(saved.optInt("dateFormat", DateFormatOption.System.value)))
    private val _aiLanguage = MutableStateFlow(runCatching { preferenceRepository.aiLanguage }.getOrDefault(AiLanguage.of(null)))
    private val _systemEvent = MutableSharedFlow<SystemEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val _notification = MutableSharedFlow<NxNotification>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val _syncErrors = MutableStateFlow<List<SyncError>>(emptyList())
    private val _syncErrorRaised = MutableSharedFlow<SyncError>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val _folderList = MutableSharedFlow<Long>(extraBufferCapacity = 4, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val _migration = MutableStateFlow<MigrationState?>(null)
    private val _syncing = MutableStateFlow<Map<Pair<Long, Int>, SyncLoading>>(emptyMap())

    override val locale: StateFlow<String> = _locale.asStateFlow()
    override val timeFormat: StateFlow<TimeFormatOption> = _timeFormat.asStateFlow()
    override val dateFormat: StateFlow<DateFormatOption> = _dateFormat.asStateFlow()
    override val aiLanguage: StateFlow<AiLanguage> = _aiLanguage.asStateFlow()
    override val systemEvent: SharedFlow<SystemEvent> = _systemEvent.asSharedFlow()
    override val notificationObservable: SharedFlow<NxNotification> = _notification.asSharedFlow()
    override val notifySyncError: StateFlow<List<SyncError>> = _syncErrors.asStateFlow()
    override val syncErrorRaised: SharedFlow<SyncError> = _syncErrorRaised.asSharedFlow()
    override val notifyFolderList: SharedFlow<Long> = _folderList.asSharedFlow()

    init {
        // A changed folder list (a calendar created on the server, …) is announced with its account's id.
        GlobalBroker.subscribe<EventNotification.FolderListChange>(this, appScope) { notifyFolderListChanged(it.accountId) }
    }

    override fun getEmailMigrationState(): StateFlow<MigrationState?> = _migration.asStateFlow()

    private fun save() {
        saved.put("timeFormat", _timeFormat.value.value)
        saved.put("dateFormat", _dateFormat.value.value)
        runCatching {
            stateFile.parentFile?.mkdirs()
            stateFile.writeText(saved.toString())
        }
    }

    fun changeLocale(locale: String) {
        _locale.value = locale
    }

    fun changeTimeFormat(option: TimeFormatOption) {
        _timeFormat.value = option
        save()
    }

    fun changeDateFormat(option: DateFormatOption) {
        _dateFormat.value = option
        save()
    }

    fun changeEmailMigrationState(state: MigrationState?) {
        _migration.value = state
    }

    override fun changeToAiLanguage(language: AiLanguage) {
        runCatching { preferenceRepository.aiLanguage = language }
        _aiLanguage.value = language
    }

    fun raiseSystemEvent(event: SystemEvent) {
        _systemEvent.tryEmit(event)
    }

    fun postNotification(notification: NxNotification) {
        _notification.tryEmit(notification)
    }

    fun notifyFolderListChanged(accountId: Long) {
        _folderList.tryEmit(accountId)
    }

    fun setSyncing(accountId: Long, mailboxKind: Int, status: SyncLoading) {
        _syncing.update { it + ((accountId to mailboxKind) to status) }
    }

    override fun isSyncing(account: Account, mailboxKind: Int): Flow<SyncingState> =
        _syncing.map { SyncingState(account.id, mailboxKind, it[account.id to mailboxKind] ?: SyncLoading.Done) }
            .distinctUntilChanged()

    override fun raiseSyncError(error: SyncError) {
        _syncErrors.update { if (error in it) it else it + error }
        _syncErrorRaised.tryEmit(error)
    }

    override fun clearSyncError(error: SyncError) {
        _syncErrors.update { it - error }
    }

    override fun initialize() {
        runCatching { preferenceRepository.locale }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { _locale.value = it }
        runCatching { preferenceRepository.aiLanguage }.getOrNull()?.let { _aiLanguage.value = it }
    }

    override fun collectSyncError() {
        val known = factory.accountRepository.getAccountIds().toSet()
        _syncErrors.update { list -> list.filter { it.accountId in known } }
    }
}

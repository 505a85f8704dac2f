/*
 * Backs the calendar settings screen by holding the writable calendars, the default-calendar
 * choice, the map service and the local cache range as state flows. On creation, a background
 * coroutine on the IO dispatcher builds the calendar list. In user-selected mode with no stored
 * folder id, it picks the default account's primary calendar, then takes the cache range from the
 * default account's calendar interval. The two default-calendar setters and updateMapService write
 * the preference before updating the matching flow. Changing the cache range updates each
 * account's interval, clears its folders' sync keys and requests a new sync.
 */
package so.rework.app.ui.screens.settings.calendar

import android.provider.CalendarContract
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.model.MailboxProxy
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.model.calendar.MapService
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.status.ui.CreateFolderType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent

class DefaultCalendarAdvancedComponent(
    componentContext: ComponentContext
) : BaseComponent(componentContext), CalendarAdvancedComponent {

    private val mailboxRepo = ServiceLocator.mailboxRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val calendarRepository = ServiceLocator.calendarRepository

    /**
     * Stays empty until the init coroutine emits the list, so observers first see no folders.
     */
    private var _calendarFolders = MutableStateFlow<List<CalendarFolderWithLabel>>(emptyList())
    override val calendarFolders = _calendarFolders.asStateFlow()

    private var _defaultCalendarFolderType =
        MutableStateFlow(preferenceRepository.getDefaultCalendarFolderType())
    override val defaultCalendarFolderType = _defaultCalendarFolderType.asStateFlow()

    private var _defaultCalendarFolderId =
        MutableStateFlow(preferenceRepository.getDefaultCalendarFolderId())
    override val defaultCalendarFolderId = _defaultCalendarFolderId.asStateFlow()

    private var _calendarLastUsedId =
        MutableStateFlow(preferenceRepository.getCalendarLastUsedId())
    override val calendarLastUsedId = _calendarLastUsedId.asStateFlow()

    private val _defaultMapService =
        MutableStateFlow(preferenceRepository.calendarMapService)
    override val defaultMapService: StateFlow<MapService> =
        _defaultMapService.asStateFlow()

    /**
     * Starts at 5 and is replaced only when the default account exists and has a non-null
     * calendarInterval.
     */
    private val _localCacheRange =
        MutableStateFlow(5)
    override val localCacheRange: StateFlow<Int> =
        _localCacheRange.asStateFlow()

    init {
        coroutineScope.launch(Dispatchers.IO) {
            initDefaultCalendar()

            // cache
            accountRepository.getDefaultAccount()?.calendarInterval?.let { _localCacheRange.emit(it) }
        }
    }

    /**
     * Each calendar entity becomes a labelled folder whose account name is the account's display
     * name when the key resolves, else the calendar's own account name. Only calendars with an
     * access level of at least contributor are kept, and a null level counts as 0 and is dropped.
     */
    private suspend fun initDefaultCalendar() {

        val calendarFolders = calendarRepository.getCalendarFolders().map {
            val account = it.accountKey?.let { accountKey -> accountRepository.getAccount(accountKey) }

            CalendarFolderWithLabel(
                name = it.calendarDisplayName,
                // 65 marks the primary calendar, 70 any other calendar
                mailboxType = if (it.isPrimary == 1L) 65 else 70,
                accountName = account?.displayName ?: it.accountName,
                accountKey = it.accountKey,
                accountEmailAddress = it.accountName,
                calendarId = it.id,
                mailboxId = it.mailboxKey,
                isSync = it.sync_events == 1L,
                isVisible = it.visible == 1L,
                color = it.calendarColor?.toInt() ?: 0,
                calendarEntity = it,
            )
        }.filter {
            (it.calendarEntity.calendarAccessLevel?.toInt() ?: 0) >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR
        }

        _calendarFolders.emit(calendarFolders)

        // A default is filled in only in user-selected mode with the unset id of -1. The chosen id
        // goes to the flow but is not written to preferences, and it stays -1 if the default
        // account has no primary calendar.
        if (defaultCalendarFolderType.value == CreateFolderType.UserSelectedFolder) {
            if (defaultCalendarFolderId.value == -1L) {
                val findCalendars =
                    calendarFolders.filter { it.accountKey == accountRepository.getDefaultAccount()?.id }
                val mainCalendar = findCalendars
                    .firstOrNull { it.mailboxType == 65 }
                val newCalendarId = mainCalendar?.calendarId ?: -1L

                _defaultCalendarFolderId.emit(newCalendarId)
            }
        }
    }

    /**
     * Last-saved mode stores -1 as the folder id, the same value initDefaultCalendar treats as
     * unset.
     */
    override fun setLastUsedId() {
        preferenceRepository.setDefaultCalendarFolderType(CreateFolderType.LastSavedFolder)
        preferenceRepository.setDefaultCalendarFolderId(-1)
        _defaultCalendarFolderType.value = CreateFolderType.LastSavedFolder
        _defaultCalendarFolderId.value = -1L
    }

    override fun setDefaultCalendarFolder(calendarId: Long) {
        preferenceRepository.setDefaultCalendarFolderType(CreateFolderType.UserSelectedFolder)
        preferenceRepository.setDefaultCalendarFolderId(calendarId)
        _defaultCalendarFolderType.value = CreateFolderType.UserSelectedFolder
        _defaultCalendarFolderId.value = calendarId
    }

    override fun updateMapService(value: MapService) {
        coroutineScope.launch {
            // The preference write runs inside the coroutine, so the flow is updated only after
            // it.
            preferenceRepository.calendarMapService = value
            _defaultMapService.emit(value)
        }
    }

    override fun updateLocalCacheRange(value: Int) {
        coroutineScope.launch(Dispatchers.IO) {
            // The new range is emitted before any account is updated, so the UI shows it even if
            // later repository calls fail.
            _localCacheRange.emit(value)

            accountRepository.getAccounts().forEach { accountEntity ->
                accountRepository.updateCalendarSyncInterval(accountEntity.id, value)

                // clear sync key
                val calendarFolders = mailboxRepo.getSyncableFolders(accountEntity.id, 2)
                // This same folder list is reused below to build the sync request, so only folders
                // whose keys were cleared are synced.
                calendarFolders.forEach {
                    mailboxRepo.clearSyncKey(it)
                }
                // Published once per account inside the loop, so several accounts produce several
                // identical notifications.
                GlobalBroker.publish(EventNotification.SyncRangeChange(value))

                // sync calendar
                val account = accountRepository.getAccount(accountEntity.id)?.toUiMapper()
                // If the account cannot be loaded, its interval and sync keys are already changed
                // but no sync is requested.
                account?.let {
                    val mailboxIds = calendarFolders.map { it.id }
                    val userOptions = MailboxProxy.createSyncBundle(mailboxIds)

                    ServiceLocator.syncStateRepository.suspendRequestSync(
                        it.getSystemAccount(), MailboxKind.getAuthority(2), userOptions)
                }
            }
        }
    }
}

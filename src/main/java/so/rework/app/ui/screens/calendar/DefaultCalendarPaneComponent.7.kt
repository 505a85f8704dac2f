package so.rework.app.ui.screens.calendar

import android.util.Log
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CalendarRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.DefaultAppPaneComponent
import so.rework.app.ui.screens.base.SearchComponent

class DefaultCalendarPaneComponent(
    componentContext: ComponentContext,
    private val calendarRepository: CalendarRepository,
    internal val accountRepository: AccountRepository,
    private val mailboxRepository: MailboxRepository,
) : DefaultAppPaneComponent(componentContext), CalendarPaneComponent,
    SearchComponent<SearchState.CalendarSearchState> {
    private val _currentAccount = MutableStateFlow<Account?>(null)
    private val _calendarFolders = MutableStateFlow<List<CalendarFolderWithLabel>>(emptyList())
    private val _focusDate = MutableStateFlow(LocalDate.now())

    internal fun showSyncError(error: EventNotification.SyncErrorNotification) {
        coroutineScope.launch(block = DefaultCalendarPaneComponentShowSyncErrorClosure(error))
    }

    private fun refreshFocusDate(date: LocalDate, force: Boolean) {
        _focusDate.value = date
        getDrawerSlot().value.child?.instance?.onMoveDate(date)
        getCalendarViewSlot().value.child?.instance?.onMoveDate(date, force)
    }

    private suspend fun accountChanged() {
        val account = accountRepository.getWorkspaceAccountOrNull()?.toUiMapper() ?: return
        _currentAccount.emit(value = account)
    }

    internal suspend fun requestSync() {
        if (_currentAccount.value == null) return

        _calendarFolders.value.forEach { folder ->
            if (folder.isSync) {
                Log.d("Calendar", "init Sync folder ${folder.name}, ${folder.mailboxId}")
                folder.mailboxId?.let { folderId ->
                    requestSync(folder, folderId)
                }
            }
        }
    }

    internal suspend fun initFolders() = withContext(Dispatchers.IO) {
        val calendars = calendarRepository.getCalendarFolders()

        // Parallelize async operations
        val accountKeysDeferred = async(
            block = DefaultCalendarPaneComponentInitFoldersAccountKeysDeferredClosure2x1(this@DefaultCalendarPaneComponent, calendars)
        )
        val mailboxMapDeferred = async(
            block = DefaultCalendarPaneComponentInitFoldersMailboxMapDeferredClosure2x1(this@DefaultCalendarPaneComponent, calendars)
        )

        // Wait for both parallel operations to complete
        val accountMap = accountKeysDeferred.await()
        val mailboxMap = mailboxMapDeferred.await()

        // Use the collected data to create the UI representation
        val calendarFolders = createCalendarFoldersWithDetails(calendars, accountMap, mailboxMap)
        
        // Update UI components with the results
        updateUIWithCalendarFolders(calendarFolders)
    }

    // Helper function to load account entities using mapNotNull and associateWith
    internal suspend fun loadAccountEntitiesForCalendars(calendars: List<CalendarEntity>): Map<Long, AccountEntity?> {
        return calendars
            .mapNotNull { it.accountKey }
            .distinct()
            .associateWith { accountRepository.getAccount(it) }
    }
    
    // Helper function to load mailbox entities using mapNotNull and associateWith
    internal suspend fun loadMailboxEntitiesForCalendars(calendars: List<CalendarEntity>): Map<Long, MailboxEntity?> {
        return calendars
            .mapNotNull { it.mailboxKey }
            .distinct()
            .associateWith { mailboxRepository.getMailbox(it) }
    }

    // Helper function to create calendar folders with detailed information
    private fun createCalendarFoldersWithDetails(
        calendars: List<CalendarEntity>,
        accountMap: Map<Long, AccountEntity?>,
        mailboxMap: Map<Long, MailboxEntity?>
    ): List<CalendarFolderWithLabel> {
        return calendars.map { calendar ->
            createCalendarFolderWithLabel(calendar, accountMap, mailboxMap)
        }
    }
    
    // Helper function to create a single calendar folder with label
    private fun createCalendarFolderWithLabel(
        calendar: CalendarEntity,
        accountMap: Map<Long, AccountEntity?>,
        mailboxMap: Map<Long, MailboxEntity?>
    ): CalendarFolderWithLabel {
        val mailbox = calendar.mailboxKey?.let { mailboxMap[it] }
        val account = calendar.accountKey?.let { accountMap[it] }
        val calendarName = calendar.calendarDisplayName
        val mailboxType = determineMailboxType(calendar)
        val folderId = calendar.id
        val mailboxId = calendar.mailboxKey
        val syncEvents = calendar.sync_events == 1.toLong()
        val visible = calendar.visible == 1.toLong()
        val accountName = account?.displayName ?: calendar.accountName
        val ownerName = mailbox?.extraDav?.owner ?: calendar.accountName
        val accountKey = calendar.accountKey
        val color = calendar.calendarColor?.toInt() ?: 0
        val supportCalDAV = account?.isSupportCalDAV ?: false
        val isSharedCalendar = MailboxEntity.isSharedCalendar(calendar.shareFlags.toInt())
        val isSharedOwner = mailbox?.extraDav?.sharedOwner ?: false
        val owner = mailbox?.extraDav?.owner
        return CalendarFolderWithLabel(
            name = calendarName,
            mailboxType = mailboxType,
            accountName = accountName,
            accountKey = accountKey,
            ownerName = ownerName,
            id = folderId,
            mailboxId = mailboxId,
            isSync = syncEvents,
            isVisible = visible,
            color = color,
            calendar = calendar,
            isSupportCalDAV = supportCalDAV,
            isSharedCalendar = isSharedCalendar,
            isSharedOwner = isSharedOwner,
            sharedOwner = owner
        )
    }
    
    // Helper function to determine mailbox type
    private fun determineMailboxType(calendar: CalendarEntity): Int {
        return if (calendar.isPrimary == 1.toLong()) 65 else 70
    }
    
    // Helper function to update UI with calendar folders
    private suspend fun updateUIWithCalendarFolders(calendarFolders: List<CalendarFolderWithLabel>) {
        getDrawerSlot().value.child?.instance?.updateCalendarFolders(calendarFolders)
        _calendarFolders.emit(calendarFolders)
        updateSearchStateWithFolders(calendarFolders)
    }

}

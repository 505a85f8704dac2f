/*
 * Backs the calendar navigation drawer by grouping calendar folders per account into published
 * lists, tracking invitation counts per account, driving the mini calendar's date and view type,
 * and hosting one dialog slot for the invitation, create, edit and share dialogs. Folder data
 * arrives through updateCalendarFolders. It is partitioned and sorted per account on the IO
 * dispatcher, then kept both in accountWithCalendarList and in the flow the UI collects. Loading
 * invitations can auto-accept calendars; their locations wait in pendingVisibleCalendarLocations
 * until a later folder update contains them, and are then made visible through the visibility
 * callback. App events and the locale flow are subscribed to at construction.
 */
package so.rework.app.ui.screens.calendar.drawer

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.toName
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import java.time.LocalDate
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toDayOfWeek
import so.rework.app.ui.components.date.CalendarViewType
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.calendar.AccountCalendarFolder
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.caldav.notification.BaseNotification
import so.rework.app.ui.screens.calendar.caldav.notification.CalDavInvitationNotificationHandler
import so.rework.app.ui.screens.calendar.caldav.notification.SupportComponentType
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarCreatorComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarEditorComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarShareComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarSharedByComponent
import so.rework.app.ui.screens.calendar.drawer.invitation.DefaultCalendarInvitationComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.utils.subscribe

/**
 * dateViewState is shared with the host and mutated here, while onCalendarChangeVisible and
 * onDaySelected carry visibility changes and chosen days back out to the host.
 */
class DefaultNavigationCalendarDrawerComponent(
    componentContext: ComponentContext,
    private val dateViewState: OxCalendarState,
    private val onCalendarChangeVisible: (folderEntity: CalendarFolderWithLabel, visible: Boolean) -> Unit,
    private val onDaySelected: (LocalDate) -> Unit
) : BaseComponent(componentContext), NavigationCalendarDrawerComponent {

    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val syncStateRepository = ServiceLocator.syncStateRepository
    /**
     * Looked up from ServiceLocator on first access rather than at construction.
     */
    private val entryPointer: SyncEngineEntryPointFactory by lazy {
        ServiceLocator.syncEngineEntryPointFactory
    }

    private val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    /**
     * Published copy of the per-account folder groups; writers keep it equal to
     * accountWithCalendarList by emitting that list after each change, and
     * loadShareNotificationCount reads its current value to decide which accounts to query.
     */
    internal val _accountWithCalendarFolders = MutableStateFlow<List<AccountCalendarFolder>>(emptyList())
    override val accountWithCalendarFolders: StateFlow<List<AccountCalendarFolder>> =
        _accountWithCalendarFolders.asStateFlow()

    /**
     * Working copy read when rebuilding groups to carry over expand state, when toggling or
     * re-sorting, and when collecting folder sync ids for invitation handlers and dialogs.
     */
    internal var accountWithCalendarList = listOf<AccountCalendarFolder>()
        set(value) {
            field = value
        }

    val appStateManager: AppStateManager = ServiceLocator.appStateManager

    /**
     * Invitation counts keyed by account email address; each update replaces the whole map so
     * collectors receive a new value.
     */
    private val _shareNotificationCountInfo = MutableStateFlow<Map<String, Int>>(emptyMap())
    override val shareNotificationCountInfo: StateFlow<Map<String, Int>> = _shareNotificationCountInfo.asStateFlow()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so anything this block
     * reaches synchronously cannot rely on properties declared after it, such as
     * pendingVisibleCalendarLocations, dialogNavigation and dialog.
     */
    init {
        // Applies the saved calendar screen type to the mini calendar and, separately, starts a
        // CalDAV folder refresh; each runs in its own coroutine so neither waits for the other.
        coroutineScope.launch {
            changeMiniMonthViewType(preferenceRepository.calendarScreenType)
        }

        coroutineScope.launch {
            onFolderHierarchy()
        }

        // Collects the app locale for as long as coroutineScope lives, handing each value to a
        // dedicated collector object bound to this component.
        coroutineScope.launch {
            appStateManager.locale.collect(
                DefaultNavigationCalendarDrawerComponentClosure1x3x1(this@DefaultNavigationCalendarDrawerComponent)
            )
        }

        watchAppChange()
    }

    // 자동 수락된 캘린더 위치: 폴더 목록에 나타나면 표시 상태로 변경
    internal val pendingVisibleCalendarLocations: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    /**
     * Drives the single dialog slot below: activate shows a config and replaces any dialog already
     * open, dismiss clears it.
     */
    internal val dialogNavigation = SlotNavigation<CalendarDrawerDialogConfig>()

    /**
     * Builds the child for whichever config is active. With serializer null the open dialog is not
     * saved for state restoration, and handleBackButton lets the back key dismiss it. Child
     * callbacks hop back onto coroutineScope, on IO for joined calendar locations and on Main for
     * the rest; the invitation count callback ignores its argument.
     */
    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = true,
        ) { config, childComponentContext ->
            when (config) {
                is CalendarDrawerDialogConfig.CalendarInvitations -> DefaultCalendarInvitationComponent(
                    componentContext = childComponentContext,
                    accountId = config.accountId,
                    folderIdList = getFolderIdList(config.accountId),
                    onJoinCalendarLocations = { calendarLocations ->
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x1x1x1(
                                this@DefaultNavigationCalendarDrawerComponent,
                                calendarLocations
                            )
                        )
                        coroutineScope.launch(
                            Dispatchers.IO,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x1x1x2(
                                this@DefaultNavigationCalendarDrawerComponent
                            )
                        )
                    },
                    onUpdateInvitationNotificationCount = { _ ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x2x1(
                                this@DefaultNavigationCalendarDrawerComponent
                            )
                        )
                    }
                )

                is CalendarDrawerDialogConfig.CalendarCreate -> DefaultCalendarCreatorComponent(
                    context = childComponentContext,
                    accountId = config.accountId,
                    onDismiss = { created ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x3x1(
                                this@DefaultNavigationCalendarDrawerComponent,
                                created
                            )
                        )
                    }
                )

                is CalendarDrawerDialogConfig.CalendarEdit -> DefaultCalendarEditorComponent(
                    context = childComponentContext,
                    folderItem = config.folderItem,
                    isSharedCalendar = config.isShared,
                    onEdited = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x4x1(
                                this@DefaultNavigationCalendarDrawerComponent
                            )
                        )
                    },
                    onDismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x5x1(
                                this@DefaultNavigationCalendarDrawerComponent
                            )
                        )
                    }
                )

                is CalendarDrawerDialogConfig.CalendarShare -> DefaultCalendarShareComponent(
                    context = childComponentContext,
                    folderItem = config.folderItem,
                    onDismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x6x1(
                                this@DefaultNavigationCalendarDrawerComponent
                            )
                        )
                    }
                )

                is CalendarDrawerDialogConfig.CalendarSharedBy -> DefaultCalendarSharedByComponent(
                    context = childComponentContext,
                    folderItem = config.folderItem,
                    onDismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultNavigationCalendarDrawerComponentDialogClosure1x7x1(
                                this@DefaultNavigationCalendarDrawerComponent
                            )
                        )
                    }
                )
            }
        }


    /**
     * Entry point for new folder data. The published flow is updated first because
     * loadShareNotificationCount reads the flow's value, so accounts added in this pass are
     * queried too. A rebuilt list equal to the current one is not re-emitted. Pending
     * auto-accepted locations are then matched against the incoming folders before counts are
     * reloaded.
     */
    override fun updateCalendarFolders(folders: List<CalendarFolderWithLabel>) {
        coroutineScope.launch(Dispatchers.IO) {
            val newAccountWithCalendarList =  createAccountCalendarList(folders)

            if (newAccountWithCalendarList != accountWithCalendarList) {
                accountWithCalendarList = newAccountWithCalendarList
                _accountWithCalendarFolders.emit(accountWithCalendarList)
            }

            handleJoinedCalendarLocation(folders)
            loadShareNotificationCount()
        }
    }

    /**
     * Runs on the IO dispatcher and hands the folders, this component and useCoroutines to a
     * single closure object; useCoroutines defaults to false.
     */
    internal suspend fun createAccountCalendarList(
        calendarFolders: List<CalendarFolderWithLabel>,
        useCoroutines: Boolean = false
    ): List<AccountCalendarFolder> = withContext(
        Dispatchers.IO,
        DefaultNavigationCalendarDrawerComponentCreateAccountCalendarListClosure2(
            calendarFolders,
            this,
            useCoroutines
        )
    )

    /**
     * Chooses parallel loading when useCoroutines is true and sequential loading otherwise; both
     * return the same pair of maps, keyed by each requested account key.
     */
    internal suspend fun loadAccountData(
        accountKeyList: List<Long>,
        useCoroutines: Boolean
    ): Pair<Map<Long, AccountEntity?>, Map<Long, Boolean>> =
        if (useCoroutines) {
            loadAccountDataAsync(accountKeyList)
        } else {
            loadAccountDataSync(accountKeyList)
        }

    /**
     * Starts the account lookup and the sync-status lookup as two children of one withContext
     * scope and awaits both; if either throws, the other is cancelled and the exception propagates
     * out of withContext.
     */
    internal suspend fun loadAccountDataAsync(
        accountKeyList: List<Long>
    ): Pair<Map<Long, AccountEntity?>, Map<Long, Boolean>> = withContext(Dispatchers.IO) {
        val accountDeferred = async(
            block = DefaultNavigationCalendarDrawerComponentLoadAccountDataAsyncAccountEntitiesDeferredClosure2x1(
                this@DefaultNavigationCalendarDrawerComponent,
                accountKeyList
            )
        )
        val syncStateDeferred = async(
            block = DefaultNavigationCalendarDrawerComponentLoadAccountDataAsyncSyncStatusDeferredClosure2x1(
                this@DefaultNavigationCalendarDrawerComponent,
                accountKeyList
            )
        )

        Pair(
            accountDeferred.await(),
            syncStateDeferred.await()
        )
    }

    /**
     * Same result as loadAccountDataAsync, but entities are fully loaded before sync statuses
     * start.
     */
    private suspend fun loadAccountDataSync(
        accountKeyList: List<Long>
    ): Pair<Map<Long, AccountEntity?>, Map<Long, Boolean>> =
        Pair(
            loadAccountEntities(accountKeyList),
            loadSyncStatuses(accountKeyList)
        )

    /**
     * Each key maps to the repository result, null when the account is missing; repeated keys
     * collapse into one entry.
     */
    internal suspend fun loadAccountEntities(accountKeyList: List<Long>) : Map<Long, AccountEntity?> =
        accountKeyList.associateWith { accountRepository.getAccount(it) }

    // 계정별 캘린더 동기화 설정 값을 SyncStateRepository 에서 얻음
    internal suspend fun  loadSyncStatuses(accountKeyList: List<Long>): Map<Long, Boolean> =
        accountKeyList.associateWith { accountKey ->
            accountRepository.getAccount(accountKey)?.let { accountEntity ->
                syncStateRepository.getSyncAutomatically(
                    accountEntity.toUiMapper().getSystemAccount(),
                    "com.android.calendar"
                )
            } ?: false
        }

    /**
     * Builds one account group, or returns null when the key is null or the entity is absent or
     * null. Expand state is copied from the accountWithCalendarList entry with the same key, so it
     * survives rebuilds; an account seen for the first time starts expanded. Only IMAP accounts
     * get canCreateCalendar, and an account without a sync entry counts as not syncing.
     */
    internal fun createAccountCalendarFolder(
        accountKey: Long?,
        calendarFolders: List<CalendarFolderWithLabel>,
        accountEntities: Map<Long, AccountEntity?>,
        syncStatuses: Map<Long, Boolean>,
        comparator: java.util.Comparator<CalendarFolderWithLabel>
    ): AccountCalendarFolder? {
        val key = accountKey ?: return null
        val entity = accountEntities[key] ?: return null

        // The fallback label also becomes this account's key in shareNotificationCountInfo, since
        // counts are stored under accountEmailAddress.
        val emailAddress = entity.emailAddress ?: "Unknown Email"
        val accountName = toName(entity.displayName, emailAddress)
        val accountUi = entity.toUiMapper()
        val isImap = accountUi.isImap
        val isSyncEnabled = syncStatuses[key] ?: false

        val (calendar, share, company) = partitionAndSortCalendars(
            calendarFolders = calendarFolders,
            comparator = comparator
        )

        val oldAccountFolder = accountWithCalendarList.find { it.accountKey == key }
        val isExpanded = oldAccountFolder?.isExpanded ?: true // 기본값 true

        return AccountCalendarFolder(
            accountKey = key,
            accountName = accountName,
            accountEmailAddress = emailAddress,
            accountColor = accountUi.accountColor,
            calendarFolders = calendar,
            sharedCalendarFolders = share,
            companyCalendarFolders = company,
            canCreateCalendar = isImap,
            isExpanded = isExpanded,
            syncAutomatically = isSyncEnabled
        )
    }

    /**
     * Company-shared folders are split off first, so a folder that is both company-shared and
     * shared-by lands in the company list. The remainder splits into own folders (not shared-by)
     * and shared-by folders, and all three lists are sorted with the same comparator.
     */
    private fun partitionAndSortCalendars(
        calendarFolders: List<CalendarFolderWithLabel>,
        comparator: java.util.Comparator<CalendarFolderWithLabel>
    ): Triple<List<CalendarFolderWithLabel>, List<CalendarFolderWithLabel>, List<CalendarFolderWithLabel>> {
        val (companyShared, restFolders) = calendarFolders.partition { it.isCompanyShared }

        val (mine, shared) = restFolders.partition { !it.isSharedBy }

        return Triple(
            mine.sortedWith(comparator),
            shared.sortedWith(comparator),
            companyShared.sortedWith(comparator)
        )
    }

    /**
     * Looks for each pending location inside folder sync ids by substring and takes the first
     * folder that matches. A matched location is removed whether or not its folder was already
     * visible; unmatched locations stay pending for the next update. Removing inside forEach does
     * not disturb the loop because CopyOnWriteArraySet iterates over a snapshot.
     */
    private fun handleJoinedCalendarLocation(folders: List<CalendarFolderWithLabel>) {
        pendingVisibleCalendarLocations.forEach { location ->
            val folder = folders.firstOrNull {
                it.calendarEntity.syncId?.contains(location) == true
            }

            if (folder != null) {
                if (!folder.isVisible) {
                    updateCalendarFolderVisible(folder, true)
                }
                pendingVisibleCalendarLocations.remove(location)
            }
        }
    }

    /**
     * For every published account that has a key, loads its VEVENT invitation notifications and
     * stores their count under the account's email address. If any handler auto-accepted an
     * invitation while loading, the accepted locations are queued as pending and one folder
     * refresh is started after the loop, so the new calendars can appear in a later folder update
     * and be made visible there.
     */
    internal suspend fun loadShareNotificationCount() = withContext(Dispatchers.IO) {
        var useReloadFolder = false

        _accountWithCalendarFolders.value.forEach { accountFolder ->
            val accountKey = accountFolder.accountKey ?: return@forEach

            // accountKey별 핸들러 생성
            val handlers = createInvitationHandlers(accountKey)

            // 알림 로딩
            val allNotifications = loadAllNotifications(handlers)

            // 자동 허용 여부 판단
            if (handlers.any { it.autoAcceptedDuringLoad }) {
                useReloadFolder = true
                val locations = handlers.flatMap { it.autoAcceptedLocations }
                pendingVisibleCalendarLocations.addAll(locations)
            }

            val countOfAllNotifications = allNotifications.size

            updateNotificationCount(
                accountEmailAddress = accountFolder.accountEmailAddress,
                count = countOfAllNotifications
            )

            LogTimber.tag("calendar invitation").i("[${accountFolder.accountEmailAddress}] drawer invitation count: $countOfAllNotifications" )
        }

        if (useReloadFolder) {
            onFolderHierarchy()
        }
    }

    /**
     * 초대 알림 핸들러(VEVENT)를 생성합니다.
     */
    private fun createInvitationHandlers(accountKey: Long): List<CalDavInvitationNotificationHandler> {
        // Fetches all accounts and keeps those whose id matches, so an unknown key yields no
        // handlers and the account's count is stored as zero.
        val allAccounts = accountRepository.getAccounts()

        return allAccounts.filter { it.id == accountKey }.map { account ->
            CalDavInvitationNotificationHandler(
                accountId = account.id,
                type = SupportComponentType.VEvent,
                folderIdList = getFolderIdList(accountKey)
            )
        }
    }

    /**
     * 모든 알림을 지정된 핸들러들에서 로딩합니다.
     */
    private suspend fun loadAllNotifications(
        handlers: List<CalDavInvitationNotificationHandler>
    ): List<BaseNotification> {
        // Notifications are loaded handler by handler, in order, and concatenated into one list.
        return handlers.map {
             it.loadNotifications()
        }.flatten()
    }

    /**
     * Copies the map, sets one entry and emits the copy; a StateFlow skips the emission when the
     * new map equals the old one, as happens when the count is unchanged.
     */
    private suspend fun updateNotificationCount(accountEmailAddress: String, count: Int) {
        val currentInfo = _shareNotificationCountInfo.value.toMutableMap()
        currentInfo[accountEmailAddress] = count
        _shareNotificationCountInfo.emit(currentInfo)
    }

    /**
     * Matches by display name rather than account key, so every group sharing that name flips
     * together. The new list is stored in accountWithCalendarList before the emit so the next
     * rebuild carries over the flipped expand state.
     */
    override fun toggleCalendarFolder(accountName: String) {
        coroutineScope.launch {
            accountWithCalendarList = accountWithCalendarList.map {
                if (it.accountName == accountName) {
                    it.copy(isExpanded = !it.isExpanded)
                } else {
                    it
                }
            }

            _accountWithCalendarFolders.emit(accountWithCalendarList)
        }
    }

    /**
     * In Week or Month mini views a tap selects a whole week: the view moves to today when today
     * lies in the tapped week, otherwise to that week's first day. For example, with weeks
     * starting on Sunday, tapping a Wednesday of a past week moves to that week's Sunday, while
     * tapping any day of the current week moves to today. Other view types use the tapped day as
     * is.
     */
    override fun onDayClick(selectDay: LocalDate) {
        if (dateViewState.viewType == CalendarViewType.Week ||
            dateViewState.viewType == CalendarViewType.Month
        ) {
            val today = LocalDate.now()
            // Read on every tap, so a changed first-day-of-week preference applies to the next
            // tap.
            val firstDayOfWeek = preferenceRepository.firstDayOfWeek.toDayOfWeek()

            // 일, 월요일에 따라서 starDay, endDay가 다릅니다.
            val startDay = selectDay.getAlignedStartDayOfWeek(firstDayOfWeek)
            val endDay = selectDay.getAlignedEndDayOfWeek(firstDayOfWeek)

            // 오늘 날짜가 포함되는 주인 경우
            val moveDay = if (today >= startDay && today <= endDay) {
                today
            } else {
                startDay
            }

            dateViewState.applyDate(moveDay)
            onDaySelected(moveDay)
        } else {
            dateViewState.applyDate(selectDay)
            onDaySelected(selectDay)
        }
    }

    /**
     * Moves only the mini calendar; unlike onDayClick it does not call onDaySelected.
     */
    override fun onMoveDate(date: LocalDate) {
        dateViewState.applyDate(date)
    }

    /**
     * Only the WEEK screen puts the mini calendar in Week mode; MONTH, DAY and SEARCH all use Day
     * mode, in which onDayClick passes taps through without week alignment.
     */
    override fun changeMiniMonthViewType(screenType: CalendarScreenType) {
        when (screenType) {
            CalendarScreenType.WEEK -> dateViewState.setViewType(CalendarViewType.Week)
            CalendarScreenType.MONTH,
            CalendarScreenType.DAY,
            CalendarScreenType.SEARCH -> dateViewState.setViewType(CalendarViewType.Day)
        }
    }

    /**
     * Only forwards to the constructor callback; handleJoinedCalendarLocation also goes through
     * here to show auto-accepted calendars.
     */
    override fun updateCalendarFolderVisible(
        folder: CalendarFolderWithLabel,
        visible: Boolean
    ) {
        onCalendarChangeVisible(folder, visible)
    }

    /**
     * Reports today through onDaySelected without calling dateViewState.applyDate.
     */
    override fun onToday() {
        val today = LocalDate.now()
        onDaySelected(today)
    }

    /**
     * Each subscription runs its handler on singleDispatcher within coroutineScope. Sync-done,
     * sync-failed and sync-setting events each launch a fresh coroutine, so the handler returns at
     * once, while settings refreshes run inline.
     */
    private fun watchAppChange() {
        subscribe<EventNotification.RefreshCalendarSettings>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = {
                loadSettings()
            }
        )

        subscribe<EventNotification.SyncDone>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = { notification ->
                coroutineScope.launch(
                    block = DefaultNavigationCalendarDrawerComponentWatchAppChangeClosure2x1x1(
                        notification,
                        this@DefaultNavigationCalendarDrawerComponent
                    )
                )
            }
        )

        subscribe<EventNotification.SyncFailed>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = { notification ->
                coroutineScope.launch(
                    block = DefaultNavigationCalendarDrawerComponentWatchAppChangeClosure3x1x1(
                        notification,
                        this@DefaultNavigationCalendarDrawerComponent
                    )
                )
            }
        )

        subscribe<EventNotification.UpdateSyncAutomatically>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            onEvent = { notification ->
                coroutineScope.launch(
                    block = DefaultNavigationCalendarDrawerComponentWatchAppChangeClosure4x1x1(
                        this@DefaultNavigationCalendarDrawerComponent,
                        notification
                    )
                )
            }
        )
    }

    /**
     * Re-reads the first-day-of-week preference and pushes it into the mini calendar.
     */
    private suspend fun loadSettings() {
        dateViewState.updateStartDayOfWeek(
            dayOfWeek = preferenceRepository.firstDayOfWeek.toDayOfWeek()
        )
    }

    override fun onItemSelected(folder: NavigationFolder) {
        when (folder) {
            is CalendarFolderWithLabel -> {
            }
            else -> {

            }
        }

    }

    /**
     * Invitations Dialog 및 관련 기능
     */
    override fun showInvitationsDialog(accountId: Long) {
        dialogNavigation.activate(CalendarDrawerDialogConfig.CalendarInvitations(accountId))
    }

    /**
     * Calendar Creator Dialog 및 관련 기능
     */
    override fun showCalendarCreateDialog(accountId: Long) {
        dialogNavigation.activate(CalendarDrawerDialogConfig.CalendarCreate(accountId))
    }

    /**
     * Calendar Editor Dialog 및 관련 기능
     */
    override fun showCalendarEditDialog(folderItem: CalendarFolderWithLabel) {
        // The editor is told whether the folder is shared, derived from the calendar's share
        // flags.
        val isShared = MailboxEntity.isSharedCalendar(folderItem.calendarEntity.shareFlags.toInt())
        dialogNavigation.activate(CalendarDrawerDialogConfig.CalendarEdit(folderItem, isShared))
    }

    /**
     * Calendar Share Dialog 및 관련 기능
     */
    override fun showCalendarShareDialog(folderItem: CalendarFolderWithLabel) {
        dialogNavigation.activate(CalendarDrawerDialogConfig.CalendarShare(folderItem))
    }

    /**
     * Shared By Dialog 및 관련 기능
     */
    override fun showCalendarSharedByDialog(folderItem: CalendarFolderWithLabel) {
        dialogNavigation.activate(CalendarDrawerDialogConfig.CalendarSharedBy(folderItem))
    }


    /**
     * Company-shared calendars are ignored here; any other calendar is handed to a removal
     * coroutine on coroutineScope.
     */
    override fun onRemoveCalendar(calendar: CalendarFolderWithLabel) {
        if (calendar.isCompanyShared) {
            return
        }

        coroutineScope.launch(
            block = DefaultNavigationCalendarDrawerComponentOnRemoveCalendarClosure(calendar, this)
        )
    }

    override fun onDismissClicked() {
        coroutineScope.launch {
            dialogNavigation.dismiss()
        }
    }

    /**
     * Collects the sync ids of one account's own, shared-by and company folders from the working
     * list, in that order; folders without a sync id are dropped, and an account missing from the
     * list gives an empty list. Dialogs and handlers receive this list when they are created, so
     * they see the folders as of that moment.
     */
    fun getFolderIdList(accountKey: Long): List<String> {
        return accountWithCalendarList
            .filter { it.accountKey == accountKey }
            .flatMap {
                it.calendarFolders + it.sharedCalendarFolders + it.companyCalendarFolders
            }
            .mapNotNull { it.calendarEntity.syncId }    // syncId가 없는 경우도 있음.
    }

    /**
     * Re-sorts each of the three buckets without moving folders between buckets or reloading
     * accounts, then emits unconditionally. A fresh comparator is built on every call.
     */
    internal fun reSortCalendarFolders() {
        coroutineScope.launch(Dispatchers.IO) {
            val comparator = createFolderComparator()

            accountWithCalendarList = accountWithCalendarList.map { account ->
                account.copy(
                    calendarFolders = account.calendarFolders.sortedWith(comparator),
                    sharedCalendarFolders = account.sharedCalendarFolders.sortedWith(comparator),
                    companyCalendarFolders = account.companyCalendarFolders.sortedWith(comparator)
                )
            }

            _accountWithCalendarFolders.emit(accountWithCalendarList)
        }
    }

    /**
     * Returns at once. On IO it lists the accounts, reloads each CalDAV-capable one by id and
     * starts a folder refresh through a sync engine created for it; accounts that vanish between
     * the two lookups are skipped.
     */
    internal fun onFolderHierarchy() {
        LogTimber.tag("CalDAVShareCalendar").d("Calendar folder update -> onFolderHierarchy")

        coroutineScope.launch(Dispatchers.IO) {
            val accounts = accountRepository.getAccounts()
            accounts.forEach { account ->
                if (account.isSupportCalDAV) {
                    accountRepository.getAccount(account.id)?.let {
                        val syncEngine = entryPointer.create(account = it)
                        syncEngine.startFolderRefresh()
                    }
                }
            }
        }
    }

    /**
     * Chains two stages: a descending comparison first, then a tie-breaking stage that holds a
     * reference to this component.
     */
    internal fun createFolderComparator(): Comparator<CalendarFolderWithLabel> {
        val comparator =
            DefaultNavigationCalendarDrawerComponentCreateFolderComparatorInlinedCompareByDescendingClosure()
        return DefaultNavigationCalendarDrawerComponentCreateFolderComparatorInlinedThenByClosure(comparator, this)
    }

    /**
     * Prefixes the name with a one-digit group so that, when keys are compared as strings, special
     * characters come first, then digits, then letters of the current UI language, then the other
     * language. Example: with locale "ko", "Work" becomes "3Work" and a name starting with Hangul
     * gets "2"; with any other locale, "Work" becomes "2Work". An empty name returns just "0".
     */
    internal fun getSortKey(name: String): String {
        if (name.isEmpty()) return "0"
        val currentLanguage = preferenceRepository.locale
        val isKorean = currentLanguage == "ko"
        val firstChar = name.first()
        val priority = when {
            !firstChar.isLetterOrDigit() -> 0  // 특수문자
            firstChar.isDigit() -> 1
            // This is the Hangul syllables block; it is tested before isLetter because those
            // characters are letters too.
            firstChar in '\uAC00'..'\uD7AF' -> if (isKorean) 2 else 3  // 한글
            firstChar.isLetter() -> if (isKorean) 3 else 2  // 영문
            else -> 4  // 기타 문자
        }
        return "$priority$name"
    }
}

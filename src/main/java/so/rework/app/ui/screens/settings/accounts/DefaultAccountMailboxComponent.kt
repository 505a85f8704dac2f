/*
 * Backs the account mailbox settings screen with a set of state flows: Gmail detection, inbox
 * categories, sync flags for mail, calendar and contacts, the sync frequency and four system
 * folders. The init block loads the account on the IO dispatcher and fills these flows once. Each
 * update method changes its flow first and then persists through a repository or interactor inside
 * coroutineScope. Folder choices open a slot-based picker dialog, and updateSystemFolder checks,
 * stores and reloads the chosen folders. Most methods read the lateinit account, so they depend on
 * the init coroutine having assigned it.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.data.interactor.account.AccountSyncScheduleChangeInteractor
import com.ninefolders.hd3.data.interactor.folder.UpdateSystemFolderInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.InboxCategorySetting
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SystemFolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.dropdowns.DropDownOption
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.mail.folder.DefaultFolderPickerComponent
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent
import so.rework.app.ui.screens.mail.folder.PickerType

/**
 * accountId is only read inside the init coroutine; all later work uses the loaded account
 * instead.
 */
class DefaultAccountMailboxComponent(
    componentContext: ComponentContext,
    accountId: Long
): BaseComponent(componentContext), AccountMailboxComponent {
    internal val syncStateRepository = ServiceLocator.syncStateRepository
    internal val folderRepository = ServiceLocator.folderRepository
    private val mailboxRepository = ServiceLocator.mailboxRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val crashReportManager = ServiceLocator.crashReportManager
    private val appChangeNotifier = ServiceLocator.appChangeNotifier
    private val analyticsManager = ServiceLocator.analyticsManager
    private val stringManager = ServiceLocator.stringManager

    /**
     * Assigned only by the init coroutine, so reading it before that load finishes throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var account: Account

    private val _isGmail = MutableStateFlow(false)
    override val isGmail: StateFlow<Boolean> = _isGmail.asStateFlow()

    /**
     * Holds a placeholder of use=false and options=0 until refreshInboxCategories emits the stored
     * preferences.
     */
    private val _inboxCategories = MutableStateFlow(InboxCategorySetting(false, 0))
    override val inboxCategories: StateFlow<InboxCategorySetting> = _inboxCategories.asStateFlow()

    /**
     * These defaults show until init reads the real values; an automatic flag stays false when its
     * authority is not syncable, because init skips that read.
     */
    private val _isEmailSyncEnabled = MutableStateFlow(true)
    override val isEmailSyncEnabled: StateFlow<Boolean> = _isEmailSyncEnabled.asStateFlow()

    private val _isEmailSyncAutomatically = MutableStateFlow(false)
    override val isEmailSyncAutomatically: StateFlow<Boolean> = _isEmailSyncAutomatically.asStateFlow()

    private val _isCalendarSyncEnabled = MutableStateFlow(true)
    override val isCalendarSyncEnabled: StateFlow<Boolean> = _isCalendarSyncEnabled.asStateFlow()

    internal val _isCalendarSyncAutomatically = MutableStateFlow(false)
    override val isCalendarSyncAutomatically: StateFlow<Boolean> = _isCalendarSyncAutomatically.asStateFlow()

    private val _isContactSyncEnabled = MutableStateFlow(true)
    override val isContactSyncEnabled: StateFlow<Boolean> = _isContactSyncEnabled.asStateFlow()

    internal val _isContactSyncAutomatically = MutableStateFlow(false)
    override val isContactSyncAutomatically: StateFlow<Boolean> = _isContactSyncAutomatically.asStateFlow()

    private val _syncFrequencyValue = MutableStateFlow(SyncFrequencyOptions.Automatic.value)
    override val syncFrequencyValue: StateFlow<Int> = _syncFrequencyValue.asStateFlow()
    /**
     * Stays empty until init builds it, so getCurrentSyncInterval returns null before then.
     */
    override var syncFrequencyOptions: List<DropDownOption<Int>> = emptyList()

    // System Folders
    private val _sentBox = MutableStateFlow<SystemFolder?>(null)
    override val sentBox: StateFlow<SystemFolder?> = _sentBox.asStateFlow()

    private val _trashBox = MutableStateFlow<SystemFolder?>(null)
    override val trashBox: StateFlow<SystemFolder?> = _trashBox.asStateFlow()

    private val _archiveBox = MutableStateFlow<SystemFolder?>(null)
    override val archiveBox: StateFlow<SystemFolder?> = _archiveBox.asStateFlow()

    private val _junkBox = MutableStateFlow<SystemFolder?>(null)
    override val junkBox: StateFlow<SystemFolder?> = _junkBox.asStateFlow()

    init {
        coroutineScope.launch(Dispatchers.IO) {
            // A missing account throws inside the IO coroutine, which stops every later step of
            // loading.
            account = accountRepository.getAccount(accountId)?.toUiMapper() ?: throw NPDebug.shouldNotBeHere("Account should not be null")
            _isGmail.emit(account.isGmail())

            // inbox category settings
            refreshInboxCategories()

            // Built from push support before the interval check below, because that check
            // validates against these options.
            syncFrequencyOptions = SyncFrequencyOptions.createOptions(account.isSupportPush())

            _isEmailSyncEnabled.emit(ServiceLocator.syncStateRepository.getIsSyncable(account.getSystemAccount(), MessageEntity.authority))
            // Only asks whether sync runs automatically when the authority is syncable at all.
            if (_isEmailSyncEnabled.value) {
                _isEmailSyncAutomatically.emit(syncStateRepository.getSyncAutomatically(account.getSystemAccount(), MessageEntity.authority))
            }

            _isCalendarSyncEnabled.emit(ServiceLocator.syncStateRepository.getIsSyncable(account.getSystemAccount(), "com.android.calendar"))
            if (_isCalendarSyncEnabled.value) {
                _isCalendarSyncAutomatically.emit(syncStateRepository.getSyncAutomatically(account.getSystemAccount(),"com.android.calendar"))
            }

            _isContactSyncEnabled.emit(ServiceLocator.syncStateRepository.getIsSyncable(account.getSystemAccount(), "com.android.contacts"))
            if (_isContactSyncEnabled.value) {
                _isContactSyncAutomatically.emit(syncStateRepository.getSyncAutomatically(account.getSystemAccount(), "com.android.contacts"))
            }

            // The stored interval must match one of the dropdown values exactly; otherwise the
            // mismatch is reported and a fallback is chosen.
            val isContains = syncFrequencyOptions.any {
                it.value == account.syncInterval
            }
            val value = if (isContains) {
                account.syncInterval
            } else {
                crashReportManager.sendException(
                    Exception("Wrong sync interval value: ${account.syncInterval}")
                )
                // For example, a stored interval of 0 or -1 falls back to -2, and a positive value
                // missing from the options, such as 7, falls back to 5.
                if (account.syncInterval <= 0) {
                    -2
                } else {
                    5
                }
            }
            _syncFrequencyValue.emit(value)

            // system folder
            refreshSystemFolders()
        }
    }

    /**
     * Reads both Gmail category preferences from the preferences object keyed by the account's
     * email address and publishes them as one setting.
     */
    private suspend fun refreshInboxCategories() {
        accountRepository.createAccountPreferences(account.emailAddress).run {
            _inboxCategories.emit(
                InboxCategorySetting(
                    isGmailInboxCategories(),
                    getGmailInboxCategoriesOptions()
                )
            )
        }
    }

    /**
     * Indexes the loaded folders by the same type keys (5, 6, 13, 7) that updateSystemFolder
     * switches on.
     */
    internal suspend fun refreshSystemFolders() {
        val folders = folderRepository.getSystemFolders(account.id)
        _sentBox.emit(folders[5])
        _trashBox.emit(folders[6])
        _archiveBox.emit(folders[13])
        _junkBox.emit(folders[7])
    }

    /**
     * The flow is updated before the setting is persisted, so the toggle shows its new state at
     * once.
     */
    override fun updateEmailSyncAutomatically(sync: Boolean) {
        coroutineScope.launch {
            _isEmailSyncAutomatically.emit(sync)
            syncStateRepository.setSyncAutomatically(
                account.getSystemAccount(),
                MessageEntity.authority,
                sync
            )
        }
    }

    override fun updateCalendarSyncAutomatically(sync: Boolean) {
        coroutineScope.launch(block = DefaultAccountMailboxComponentUpdateCalendarSyncAutomaticallyClosure(this, sync))
    }

    override fun updateContactSyncAutomatically(sync: Boolean) {
        coroutineScope.launch(block = DefaultAccountMailboxComponentUpdateContactSyncAutomaticallyClosure(this, sync))
    }

    /**
     * Same order as the sync toggles: the UI value changes first, then the interactor stores the
     * interval for the account.
     */
    override fun updateSyncFrequency(option: DropDownOption<Int>) {
        coroutineScope.launch {
            _syncFrequencyValue.emit(option.value)
            AccountSyncScheduleChangeInteractor(ServiceLocator).invoke(
                accountId = account.id,
                syncInterval = option.value
            )
        }
    }

    /**
     * Looks the interval up by value and returns its label, or null when no option has that value.
     */
    override fun getCurrentSyncInterval(syncInterval: Int): String? {
        return syncFrequencyOptions.find { item -> item.value == syncInterval }?.optionName
    }

    /**
     * Returns silently when the target mailbox no longer exists or would clash with another system
     * folder. For a type outside 5, 6, 13 and 7, no flow changes, but the current folders are
     * still persisted.
     */
    internal suspend fun updateSystemFolder(targetId: Long, systemFolder: SystemFolder) {
        val type = systemFolder.type
        val mailbox = mailboxRepository.getMailbox(targetId) ?: return
        val tempBox = SystemFolder.create(stringManager, mailbox, type)
        if (hasSameBox(tempBox)) {
            return
        }
        // The matching flow is updated before the map is built, so the map below already holds the
        // new choice.
        when (type) {
            5 -> _sentBox.emit(tempBox)
            6 ->  _trashBox.emit(tempBox)
            13 ->  _archiveBox.emit(tempBox)
            7 -> _junkBox.emit(tempBox)
        }

        // Collects every non-null box from the flows; a folder type that is still unset is left
        // out of the map, not stored as null.
        val systemFolders = mutableMapOf<Int, SystemFolder>()
        sentBox.value?.let { box ->
            systemFolders[5] = box
        }

        archiveBox.value?.let { box ->
            systemFolders[13] = box
        }

        junkBox.value?.let { box ->
            systemFolders[7] = box
        }

        // After this map is persisted, refreshSystemFolders reloads from the repository, so the UI
        // shows the stored result rather than tempBox.
        trashBox.value?.let { box ->
            systemFolders[6] = box
        }

        // Persist system folders.
        UpdateSystemFolderInteractor(ServiceLocator).invoke(
            account,
            systemFolders
        )

        // Update Ui
        refreshSystemFolders()
    }

    /**
     * Returns true when the picked mailbox already serves as a different system folder type. For
     * example, if trash is mailbox 42 with type 6, picking 42 for sent (type 5) returns true and
     * the change is dropped. Picking the same mailbox again for the same type returns false, so
     * the folder is still persisted.
     */
    private fun hasSameBox(systemFolder: SystemFolder) : Boolean {
        if (sentBox.value != null) {
            if (systemFolder.id == sentBox.value!!.id &&
                systemFolder.type != sentBox.value!!.type) {
                return true
            }
        }

        if (archiveBox.value != null) {
            if (systemFolder.id == archiveBox.value!!.id &&
                systemFolder.type != archiveBox.value!!.type) {
                return true
            }
        }

        if (junkBox.value != null) {
            if (systemFolder.id == junkBox.value!!.id &&
                systemFolder.type != junkBox.value!!.type) {
                return true
            }
        }

        if (trashBox.value != null) {
            if (systemFolder.id == trashBox.value!!.id &&
                systemFolder.type != trashBox.value!!.type) {
                return true
            }
        }

        return false
    }

    /**
     * Drives the single picker dialog. With serializer null, the open dialog is not saved or
     * restored with component state, and handleBackButton false leaves back handling to the
     * picker.
     */
    internal val dialogNavigation = SlotNavigation<SystemFolderConfig>()
    override val dialog: Value<ChildSlot<*, FolderPickerComponent>> = componentContext.childSlot(
        source = dialogNavigation,
        serializer = null,
        key = "SystemFolder",
        handleBackButton = false,
        childFactory = { config, childComponentContext ->
            DefaultFolderPickerComponent(
                componentContext = childComponentContext,
                title = config.title,
                pickerType = PickerType.Normal,
                selectedAccount = config.account,
                onFolderPicked = { folder ->
                    coroutineScope.launch(block = DefaultAccountMailboxComponentDialogClosure1x1x1(this@DefaultAccountMailboxComponent, folder, config))
                },
                onDismissRequest = {
                    coroutineScope.launch(Dispatchers.Main, block = DefaultAccountMailboxComponentDialogClosure1x2x1(this@DefaultAccountMailboxComponent))
                }
            )
        }
    )

    /**
     * activate replaces any dialog already in the slot, so at most one picker is open at a time.
     */
    private fun showPicker(title: String, account: Account, systemFolder: SystemFolder) {
        dialogNavigation.activate(
            SystemFolderConfig(
                title = title,
                account = account,
                systemFolder = systemFolder
            )
        )
    }

    override fun showFolderPicker(title: String, systemFolder: SystemFolder) {
        showPicker(title, account, systemFolder)
    }

    override fun clearFolder(systemFolder: SystemFolder) {
        coroutineScope.launch(block = DefaultAccountMailboxComponentClearFolderClosure(systemFolder, this))
    }

    /**
     * Writes both preferences before emitting, so listeners notified below see the stored values.
     */
    override fun updateInboxCategories(setting: InboxCategorySetting) {
        coroutineScope.launch {
            accountRepository.createAccountPreferences(account.emailAddress).run {
                setGmailInboxCategories(setting.use)
                setGmailInboxCategoriesOptions(setting.options)
            }

            _inboxCategories.emit(setting)
            analyticsManager.reportUserInfo()
            appChangeNotifier.notifyInboxCategoriesChanged(account.id)
        }
    }

    override fun onResync(kind: Int) {
        coroutineScope.launch(block = DefaultAccountMailboxComponentOnResyncClosure(kind, this))
    }

    /**
     * Carries the folder being edited into the picker's child factory, whose pick callback
     * receives this config.
     */
    internal data class SystemFolderConfig(
        val title: String,
        val account: Account,
        val systemFolder: SystemFolder
    )
}

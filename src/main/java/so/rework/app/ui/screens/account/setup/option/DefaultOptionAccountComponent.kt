/*
 * Backs the options step of account setup: it decides which apps (email, calendar, contacts,
 * tasks, notes) are offered for the account, checks whether focused inbox is supported, and
 * finally adds the account. The constructor builds the app list from the account's capabilities
 * and, for a saved account, its current syncability, and turns on automatic sync for each app it
 * lists. UI toggles replace values in three state flows held here, and onNext reads the current
 * app-item list to add the account off the main thread. Both the startup check and onNext show the
 * shared progress dialog and reset it to Done in a finally block.
 */
package so.rework.app.ui.screens.account.setup.option

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_setup_add_your_account
import app.rendavan.desktop.desktop.generated.resources.creating_account
import app.rendavan.desktop.desktop.generated.resources.loading_account_setup

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.account.AddAccountInteractor
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.NoteEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.entity.TaskEntity
import com.ninefolders.hd3.domain.model.AppType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.AppItem
import so.rework.app.ui.model.FocusedInboxUse
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent

class DefaultOptionAccountComponent(
    componentContext: ComponentContext,
    val account: AccountEntity,
    val policy: PolicyEntity?,
    override val onBack: () -> Unit,
    val onNext: (AccountEntity, PolicyEntity?) -> Unit,
    private val helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), OptionAccountComponent, HelpSetupComponent by helpComponent {
    private val syncStateRepository = ServiceLocator.syncStateRepository
    /**
     * Set only once, at the end of init, after the app list has been built from the account's
     * capabilities.
     */
    private val _appItems: MutableStateFlow<List<AppItem>>
    override val appItems: StateFlow<List<AppItem>>

    internal val _focusedInbox = MutableStateFlow(FocusedInboxUse(false, false, false))
    override val focusedInbox: StateFlow<FocusedInboxUse> = _focusedInbox.asStateFlow()

    /**
     * True for Gmail-protocol accounts and null for all others, so the option stays unset instead
     * of reading as false.
     */
    internal val _useInboxCategories =
        MutableStateFlow<Boolean?>(if (account.isGmailProtocolType()) true else null)

    override val useInboxCategories: StateFlow<Boolean?> = _useInboxCategories.asStateFlow()

    internal val focusedInboxManager = ServiceLocator.createFocusedInboxManager(account)

    init {
        // These defaults apply to an unsaved account: email, calendar and contacts are offered,
        // while tasks and notes are not.
        var supportExtraEmail = true
        var supportExtraCalendar = true
        var supportExtraContacts = true
        var supportExtraTasks = false
        var supportExtraNotes = false
        val acct = account.createSystemAccount()

        if (!account.isSaved()) {
            account.setDefaultsForProtocol()
        } else {
            supportExtraEmail = account.isSupportEmailSync()
            supportExtraCalendar = syncStateRepository.getIsSyncable(
                acct, "com.android.calendar"
            )
            supportExtraContacts = syncStateRepository.getIsSyncable(
                acct, "com.android.contacts"
            )
            supportExtraTasks = syncStateRepository.getIsSyncable(
                acct, TaskEntity.AUTHORITY
            )
            supportExtraNotes = syncStateRepository.getIsSyncable(
                acct, NoteEntity.AUTHORITY
            )
        }

        val items = mutableListOf<AppItem>()

        // Adding an item also switches on automatic sync for that mailbox kind at once, before the
        // user confirms anything. An app appears only if the account supports it and its flag is
        // set.
        if (supportExtraEmail) {
            items += AppItem(AppType.Email, true)
            syncStateRepository.setSyncAutomatically(
                acct,
                MailboxEntity.getAuthorityWithMailboxKind(1),
                true
            )
        }

        if (account.isSupportCalendar() && supportExtraCalendar) {
            items += AppItem(AppType.Calendar, true)
            syncStateRepository.setSyncAutomatically(
                acct,
                MailboxEntity.getAuthorityWithMailboxKind(2),
                true
            )
        }

        if (account.isSupportContacts() && supportExtraContacts) {
            items += AppItem(AppType.Contacts, true)
            syncStateRepository.setSyncAutomatically(
                acct,
                MailboxEntity.getAuthorityWithMailboxKind(3),
                true
            )
        }

        if (account.isSupportTasks() && supportExtraTasks) {
            items += AppItem(AppType.Tasks, true)
            syncStateRepository.setSyncAutomatically(
                acct,
                MailboxEntity.getAuthorityWithMailboxKind(4),
                true
            )
        }

        if (account.isSupportNotes() && supportExtraNotes) {
            items += AppItem(AppType.Notes, true)
            syncStateRepository.setSyncAutomatically(
                acct,
                MailboxEntity.getAuthorityWithMailboxKind(5),
                true
            )
        }

        // Items keep the fixed order email, calendar, contacts, tasks, notes, and each starts
        // checked.
        _appItems = MutableStateFlow<List<AppItem>>(items)
        appItems = _appItems

        coroutineScope.launch(Dispatchers.IO) {
            try {
                // If the account does not support focused inbox, the check stops before the
                // progress dialog opens. The finally block still sets the dialog to Done.
                if (!focusedInboxManager.checkAccountSupport()) {
                    _focusedInbox.emit(_focusedInbox.value.copy(isSupported = false))
                    return@launch
                }

                _progressDialog.emit(
                    ProgressDialogState.Loading(title = getString(Res.string.loading_account_setup))
                )

                // The support work runs on IO, and its Boolean result becomes isSupported. The
                // feature starts enabled, and the manager decides whether the UI shows it.
                val result = withContext(
                    Dispatchers.IO,
                    DefaultOptionAccountComponentSupportClosure1x1(this@DefaultOptionAccountComponent)
                )

                _focusedInbox.emit(
                    _focusedInbox.value.copy(
                        isSupported = result,
                        enabled = true,
                        canShowFocusedInbox = focusedInboxManager.isShowUi(),
                    )
                )
            } finally {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    /**
     * Unknown app types are ignored. Because the item is replaced at the same index, list order is
     * kept. If the checked value does not change, the new list equals the old one and StateFlow
     * emits nothing.
     */
    override fun onChangeAppItem(appType: AppType, checked: Boolean) {
        coroutineScope.launch {
            val items = appItems.value.toMutableList()
            val index = items.indexOfFirst { it.appType == appType }
            if (index < 0) {
                return@launch
            }
            val oldItem = items.removeAt(index)
            items.add(index, oldItem.copy(checked = checked))
            _appItems.emit(items)
        }
    }

    override fun onChangeFocusedInbox(checked: Boolean) {
        coroutineScope.launch {
            // Only the user's enabled choice changes here. isSupported and canShowFocusedInbox
            // keep the values found at startup.
            _focusedInbox.emit(_focusedInbox.value.copy(enabled = checked))
        }
    }

    override fun onChangeUseInboxCategories(use: Boolean) {
        coroutineScope.launch {
            _useInboxCategories.emit(use)
        }
    }

    override fun onNext() {
        coroutineScope.launch {
            try {
                _progressDialog.value = ProgressDialogState.Loading(
                    title = getString(Res.string.account_setup_add_your_account),
                    subTitle = getString(Res.string.creating_account)
                )

                val interactor = AddAccountInteractor(ServiceLocator)
                // This local value takes a snapshot of the current list and hides the appItems
                // property inside this block. Any of the three lookups below is null when that app
                // was never offered.
                val appItems = _appItems.value
                val emailItem = appItems.find { it.appType == AppType.Email }
                val calendarItem = appItems.find { it.appType == AppType.Calendar }
                val contactItem = appItems.find { it.appType == AppType.Contacts }

                // The account's flags are changed in place before the IO work runs. A second bit
                // is added only when a policy was passed in.
                account.flags = account.flags or 0x10

                if (policy != null) {
                    account.flags = account.flags or 0x20
                }

                // The adding work runs on IO with the interactor and the three looked-up items,
                // which may be null.
                withContext(
                    Dispatchers.IO,
                    DefaultOptionAccountComponentOnNextClosure1x1(
                        this@DefaultOptionAccountComponent,
                        emailItem,
                        calendarItem,
                        contactItem,
                        interactor
                    )
                )
            } finally {
                // The dialog returns to Done whether the adding work succeeds or throws.
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }
}

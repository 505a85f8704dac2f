/*
 * Account settings component that keeps the account list, the selected account, its tab list and
 * the selected tab in state flows, and drives a child stack whose entries are keyed by account id
 * and settings screen. On creation it cleans up and loads accounts on the IO dispatcher, then
 * works out whether multiple accounts are allowed. Event-bus subscriptions reload the list and
 * re-pick the selected account whenever accounts change, are added or are removed. Selecting an
 * account rebuilds its tabs before navigating, and removal runs a confirm dialog, a blocking
 * progress dialog, the removal itself and then either navigation or an app restart.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.remove_account
import app.rendavan.desktop.desktop.generated.resources.remove_account_loading
import app.rendavan.desktop.desktop.generated.resources.remove_account_message
import app.rendavan.desktop.desktop.generated.resources.remove_account_ok
import app.rendavan.desktop.desktop.generated.resources.remove_all_accounts_message
import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository

import java.awt.Dimension

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogResultState
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingScreen
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

class DefaultSettingAccountComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val webViewEngine: WebViewEngine,
    private val defaultPage: SettingPage,
    private val changeWindowSize: suspend (Dimension) -> Unit,
) : BaseComponent(componentContext), SettingAccountComponent {
    /**
     * Both repositories are taken from the service locator once, at construction, and are used for
     * every later reload.
     */
    private val accountRepo: AccountRepository = ServiceLocator.accountRepository
    private val preferenceRepo: PreferenceRepository = ServiceLocator.preferenceRepository

    private val _settingTabs = MutableStateFlow<List<SettingPage>>(emptyList())
    override val settingTabs: StateFlow<List<SettingPage>> = _settingTabs.asStateFlow()
    private val _selectedTabIdx = MutableStateFlow<SettingPage?>(null)
    override val selectedTabIdx: StateFlow<SettingPage?> = _selectedTabIdx.asStateFlow()
    private val _accounts = MutableStateFlow<List<Account>>(emptyList())
    override val accounts: StateFlow<List<Account>> = _accounts.asStateFlow()
    private val _currentAccount = MutableStateFlow<Account?>(null)
    override val currentAccount: StateFlow<Account?> = _currentAccount.asStateFlow()
    private val _allowMultiAccount = MutableStateFlow(false)
    override val allowMultiAccount: StateFlow<Boolean> = _allowMultiAccount.asStateFlow()
    /**
     * Backs the non-cancelable progress dialog shown while an account is being removed; the public
     * flow exposes only its dialog state.
     */
    private val _loadingDialog = DialogResultState<ProgressDialogState>()
    override val loadingDialog: StateFlow<DialogState<ProgressDialogState>> = _loadingDialog.dialogState

    private val navigation = StackNavigation<Config>()
    /**
     * With a null serializer the stack configuration is not saved for restoration, and because
     * back handling is off, the system back button never pops settings pages.
     */
    private val stack =
        childStack(
            source = navigation,
            serializer = null,
            initialConfiguration = Config.Empty,
            handleBackButton = false,
            childFactory = ::child,
        )

    override val childStack: Value<ChildStack<*, SettingAccountComponent.SettingAccount>> = stack

    /**
     * Builds one child per stack configuration: each account screen gets its own component bound
     * to the configured account id, and screens without a case, like the empty configuration,
     * produce the Empty child.
     */
    private fun child(
        config: Config,
        componentContext: ComponentContext
    ): SettingAccountComponent.SettingAccount {
        return when (config) {
            is Config.AccountConfig -> {
                when (config.screen) {
                    SettingScreen.AccountInfo -> {
                        val component =
                            DefaultAccountInfoComponent(
                                componentContext,
                                config.accountId,
                                appRouter,
                                webViewEngine
                            )
                        SettingAccountComponent.SettingAccount.Information(component)
                    }

                    SettingScreen.AccountMailBox -> {
                        val component =
                            DefaultAccountMailboxComponent(componentContext, config.accountId)
                        SettingAccountComponent.SettingAccount.MailBox(component)
                    }

                    SettingScreen.AccountSendAs -> {
                        val component =
                            DefaultAccountSendAsComponent(componentContext, config.accountId)
                        SettingAccountComponent.SettingAccount.SendAs(component)
                    }

                    SettingScreen.AccountServer -> {
                        // The server page gets a callback into this component, so removing an
                        // account from that page runs the same confirm-and-remove flow as
                        // onRemoveAccount.
                        val component = DefaultAccountServerComponent(
                            componentContext,
                            config.accountId,
                            appRouter
                        ) {
                            onRemoveAccount()
                        }

                        SettingAccountComponent.SettingAccount.Server(component)
                    }

                    SettingScreen.AccountAdvanced -> {
                        val component =
                            DefaultAccountAdvancedComponent(componentContext, config.accountId, appRouter)
                        SettingAccountComponent.SettingAccount.Advanced(component)
                    }

                    else -> {
                        SettingAccountComponent.SettingAccount.Empty
                    }
                }
            }

            Config.Empty -> {
                SettingAccountComponent.SettingAccount.Empty
            }
        }
    }

    init {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                // Cleanup runs before the list is read, so the first emitted list already reflects
                // it.
                accountRepo.cleanupJunkAccounts()

                val list = accountRepo.getAccounts()
                    .map {
                        it.toUiMapper()
                    }
                    .toMutableList()

                _accounts.emit(list)
                // No account is selected after the initial load, and updateTabIndex returns early
                // while that is so.
                _currentAccount.emit(null)
            }

            updateTabIndex(defaultPage)

            // Check multiple account support
            val vendor = ServiceLocator.vendor
            val appConfigManager = ServiceLocator.appConfigManager
            // Not supported by the vendor gives false whatever the app config says; supported and
            // forced gives true; otherwise the app config flag decides.
            val allowMultiAccount = if (!vendor.isSupportMultiAccount) {
                false
            } else if (vendor.isForceMultiAccount) {
                true
            } else {
                appConfigManager.appConfig.isAllowMultiAccount
            }

            _allowMultiAccount.emit(allowMultiAccount)
        }

        watchAppChange()
    }

    /**
     * All three handlers run on singleDispatcher and stop with coroutineScope; each one reloads
     * the full account list through accountChanged.
     */
    private fun watchAppChange() {
        // watch a specific account status.
        subscribe<EventNotification.AccountChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher
        ) { accountChange ->
            val account = currentAccount.value

            // Changes to other accounts are ignored, and so is every change while no account is
            // selected.
            if (account != null && accountChange.accountId == account.id) {
                accountChanged(account.id)
            }
        }

        subscribe<EventNotification.AddAccountData>(
            scope = coroutineScope,
            dispatcher = singleDispatcher
        ) {
            // Passing the current id keeps the selection on the same account after an add when it
            // is still listed.
            accountChanged(_currentAccount.value?.id)
        }

        subscribe<EventNotification.RemoveAccountData>(
            scope = coroutineScope,
            dispatcher = singleDispatcher
        ) {
            // Null makes accountChanged fall back to the first remaining account.
            accountChanged(null)
        }
    }

    /**
     * Reloads accounts, publishes the list, then picks the selection and rebuilds its tabs. An
     * empty list clears the selection and leaves the tabs untouched.
     */
    private suspend fun accountChanged(accountId: Long?) {
        val list = accountRepo.getAccounts()
            .map {
                it.toUiMapper()
            }
            .toMutableList()

        _accounts.emit(list)
        if (list.isEmpty()) {
            _currentAccount.emit(null)
            return
        }

        // The requested id is honored only when an account is already selected. Example with ids
        // [3, 7]: id 7 gives 7, id 9 (not found) gives 3, and null gives 3.
        val newAccount = if (accountId != null && currentAccount.value != null) {
            list.find { it.id == accountId } ?: list.first()
        } else {
            list.first()
        }

        _currentAccount.emit(newAccount)

        checkSupportedTabs(newAccount)
    }

    /**
     * Rebuilds tabs in a fixed order: Info, SendAs, MailBox, Advanced, Server. Info and Server are
     * always present. For example, an account with only mailboxes yields [Info, MailBox, Server].
     * The capability checks run on the IO dispatcher.
     */
    private suspend fun checkSupportedTabs(account: Account?) {
        if (account == null) return

        withContext(Dispatchers.IO) {
            val hasAdvancedSetting = account.hasAdvancedSettings()
            val hasMailboxSetting = account.hasMailboxes()
            val hasSendAsSetting = account.hasSendAsSettings()

            val tabs = mutableListOf<SettingPage>()

            tabs.add(SettingPage(screen = SettingScreen.AccountInfo))

            if (hasSendAsSetting) {
                tabs.add(SettingPage(screen = SettingScreen.AccountSendAs))
            }

            if (hasMailboxSetting) {
                tabs.add(SettingPage(screen = SettingScreen.AccountMailBox))
            }

            if (hasAdvancedSetting) {
                tabs.add(SettingPage(screen = SettingScreen.AccountAdvanced))
            }

            tabs.add(SettingPage(screen = SettingScreen.AccountServer))

            _settingTabs.emit(tabs)
        }
    }

    /**
     * Does nothing when no account is selected. The account is captured before the dialog, so
     * later selection changes do not change which account is removed.
     */
    override fun onRemoveAccount() {
        val account = currentAccount.value ?: return

        coroutineScope.launch {
            // Compliance accounts get the message about removing all accounts, and other accounts
            // get the single-account message; the title and confirm button are shared.
            val message = if (account.isCompliance) {
                StringValue(Res.string.remove_all_accounts_message)
            } else {
                StringValue(Res.string.remove_account_message)
            }

            val confirmResult = showUserActionDialogAndWait(
                DialogInfo(
                    title = StringValue(Res.string.remove_account),
                    message = message,
                    positive = Res.string.remove_account_ok
                )
            )

            // Any answer other than Ok, including a dismissal, ends the flow before any removal
            // starts.
            if (confirmResult != DialogUserAction.Ok) {
                // NO..
                return@launch
            }

            _loadingDialog.showDialog(
                DialogInfo(
                    title = null,
                    message = StringValue(Res.string.remove_account_loading),
                    cancelable = false,
                )
            )

            // The finally block hides the progress dialog even when removal or the reload throws,
            // so the blocking dialog cannot stay on screen.
            try {
                withContext(Dispatchers.IO) {
                    val ownerParty = account.party
                    ownerParty.removeAccount(ServiceLocator.appContext, account)
                    // Reloading with null selects the first remaining account, if one exists,
                    // before the branch below reads accounts.value.
                    accountChanged(null)
                }

                // If accounts remain, the app goes to the info page of the newly selected account.
                // If none remain, the app restarts instead of navigating.
                if (accounts.value.isNotEmpty()) {
                    // go to the `account information` page.
                    updateTabIndex(SettingPage(SettingScreen.AccountInfo))
                } else {
                    // show main page now.
                    appRouter.appRestart()
                }
            } finally {
                _loadingDialog.hideDialog()
            }
        }
    }

    /**
     * Choosing the already selected account is a no-op, so its stack and tabs are not rebuilt.
     */
    override fun changeAccount(account: Account) {
        // already select..
        if (account.id == currentAccount.value?.id) {
            return
        }

        coroutineScope.launch {
            // change current account
            _currentAccount.emit(account)

            // Tabs must be rebuilt before the check below, because the previously selected tab is
            // tested against the new account's tab list.
            checkSupportedTabs(account)

            // move to a selected tab. If no selected tab, reset default page
            if (selectedTabIdx.value != null) {
                // Keeps the user on the same screen when the new account offers it. Otherwise the
                // default page is used. If no tab was ever selected, no navigation happens.
                val previousTabIndex = selectedTabIdx.value!!
                if (settingTabs.value.any { it == previousTabIndex }) {
                    updateTabIndex(previousTabIndex)
                } else {
                    updateTabIndex(defaultPage)
                }
            }
        }
    }

    /**
     * Does nothing when no account is selected, so neither navigation nor the selected tab
     * changes. bringToFront reuses a matching stack entry if one exists and otherwise pushes a new
     * one.
     */
    override fun updateTabIndex(idx: SettingPage) {
        val account = currentAccount.value ?: return

        navigation.bringToFront(Config.AccountConfig(account.id, idx.screen))

        // The selected tab is recorded only after the stack has moved, so it matches the visible
        // child.
        _selectedTabIdx.value = idx
    }

    /**
     * Account creation is handed to the app router; the new account reaches this component through
     * the AddAccountData event.
     */
    override fun onAddAccount() {
        appRouter.addAccount()
    }
}

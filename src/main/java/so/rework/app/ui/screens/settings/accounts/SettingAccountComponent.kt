/*
 * Contract of the account settings tab: the account list and selection, the page tabs, and a child
 * stack whose active entry is one of the SettingAccount pages, each wrapping its own component.
 */
package so.rework.app.ui.screens.settings.accounts

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.settings.SettingPage

interface SettingAccountComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val settingTabs: StateFlow<List<SettingPage>>
    /**
     * Holds the selected page itself, or null when none is selected.
     */
    val selectedTabIdx: StateFlow<SettingPage?>
    val accounts: StateFlow<List<Account>>
    val currentAccount: StateFlow<Account?>
    val allowMultiAccount: StateFlow<Boolean>
    val loadingDialog: StateFlow<DialogState<ProgressDialogState>>
    /**
     * The active child decides which page the view draws.
     */
    val childStack: Value<ChildStack<*, SettingAccountComponent.SettingAccount>>
    fun onRemoveAccount()
    fun changeAccount(account: Account)
    fun updateTabIndex(idx: SettingPage)
    fun onAddAccount()

    /**
     * One subtype per account page; SettingAccountView needs a branch for each one, and Empty
     * draws nothing.
     */
    sealed class SettingAccount {
        class Information(val component: AccountInfoComponent) : SettingAccount()
        class MailBox(val component: AccountMailboxComponent) : SettingAccount()
        class SendAs(val component: AccountSendAsComponent) : SettingAccount()
        class Server(val component: AccountServerComponent) : SettingAccount()
        class Advanced(val component: AccountAdvancedComponent) : SettingAccount()
        data object Empty : SettingAccount()
    }
}

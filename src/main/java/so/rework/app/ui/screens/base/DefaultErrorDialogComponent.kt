/*
 * Turns the app state manager's stream of sync errors into a list of per-account error items for a
 * dialog, and sends a user's action on an item to the matching recovery screen. The init block
 * collects notifySyncError on the IO dispatcher and publishes each batch through errorItems.
 * onActionItem looks the account up again and branches on the error type: auth errors open a
 * reauthentication flow, which for the workspace account runs after an IP block check, send errors
 * open the outbox, and network errors do nothing. onDismissItem removes one error through the app
 * state manager.
 */
package so.rework.app.ui.screens.base

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.SyncError
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.eventbus.NotifySyncError
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.repository.AccountRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.IpBlockCheck
import so.rework.app.data.manager.IpBlockChecker
import so.rework.app.ui.screens.mail.SyncErrorComponent
import so.rework.app.ui.windows.AppRouter

class DefaultErrorDialogComponent (
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    override val onDismiss: () -> Unit
) : BaseComponent(componentContext), ErrorDialogComponent {
    private val appStateManager: AppStateManager = ServiceLocator.appStateManager
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    /**
     * Backing flow for errorItems; each collected batch replaces the whole list rather than adding
     * to it.
     */
    private val _errorItems = MutableStateFlow<List<AccountSyncError>>(emptyList())
    override val errorItems: StateFlow<List<AccountSyncError>> = _errorItems.asStateFlow()

    init {
        coroutineScope.launch(Dispatchers.IO) {
            // Errors whose account lookup returns null are dropped, so a batch of two errors where
            // one account is missing yields a single item.
            appStateManager.notifySyncError.collect { errors ->
                _errorItems.value = errors.mapNotNull { error ->
                    val account = accountRepository.getAccount(error.accountId)?.toUiMapper()
                        ?: return@mapNotNull null
                    AccountSyncError(account, error)
                }
            }
        }
    }

    /**
     * Work runs on IO because of the repository lookup; if the account is not found the action is
     * logged and nothing else happens.
     */
    override fun onActionItem(item: SyncError) {
        LogTimber.i("[ReauthDbg] onActionItem clicked type=${item.type} accountId=${item.accountId}")
        coroutineScope.launch(Dispatchers.IO) {
            val accountEntity = accountRepository.getAccount(item.accountId)
            val account = accountEntity?.toUiMapper()
            if (account == null) {
                LogTimber.wtf("[ReauthDbg] onActionItem: account not found (id=${item.accountId})")
                return@launch
            }

            when(item.type) {
                NotifySyncError.CustomerContactAuthError,
                NotifySyncError.AuthError -> {
                    val workspaceAccount = accountRepository.getWorkspaceAccountOrNull()
                    // The branch depends only on whether the error's account id equals the
                    // workspace account's id.
                    val isWorkspaceAccount = item.accountId == workspaceAccount?.id

                    if (isWorkspaceAccount) {
                        LogTimber.i("[ReauthDbg] workspace account auth error → ipcheck(bypassBackoff)")
                        launchLoading {
                            // Workspace accounts check the IP block status first,
                            // bypassing the checker's backoff.
                            withContext(Dispatchers.IO) {
                                // bypassBackoff is true so that the check runs at this click even
                                // if the checker would otherwise be waiting.
                                val verdict = IpBlockChecker.check(bypassBackoff = true)
                                LogTimber.i("[ReauthDbg] ipcheck verdict=$verdict")
                                // Only a BLOCKED verdict leads to the access denied screen; every
                                // other verdict goes on to reauthentication.
                                if (verdict == IpBlockCheck.BLOCKED) {
                                    appRouter.showAccessDenied()
                                    onDismiss()
                                } else {
                                    LogTimber.i("[ReauthDbg] not blocked → showAuthErrorDialog")
                                    showAuthErrorDialog(account, item)
                                }
                            }
                        }
                    } else {
                        // Non-workspace accounts go straight to the reauth dialog.
                        LogTimber.i("[ReauthDbg] non-workspace account → showAuthErrorDialog")
                        showAuthErrorDialog(account, item)
                    }
                }
                // Network errors have no action here, so the item stays listed until the user
                // dismisses it.
                NotifySyncError.NetworkNotConnectedError -> Unit
                NotifySyncError.SendMailError -> {
                    // The outbox is opened for the error's account, then this dialog is closed.
                    appRouter.showOutbox(item.accountId)
                    onDismiss()
                }
            }
        }
    }

    /**
     * Passes this component as both the dialog host and the progress host, and sends failures to
     * _errorDialog; for an AuthError the success callback clears nothing.
     */
    private suspend fun showAuthErrorDialog(account: Account, item: SyncError) {
        SyncErrorComponent(
            appRouter = appRouter,
            coroutineScope = coroutineScope,
            currentAccount = account,
            dialogComponent = this,
            progressBehaviorComponent = this,
            accountRepository = accountRepository,
            onError = { _errorDialog.emit(it) },
            onSuccess = {
                if (item.type == NotifySyncError.CustomerContactAuthError) {
                    // A new SyncError with the same type and account id is passed, rather than
                    // item itself.
                    appStateManager.clearSyncError(SyncError(
                        type = NotifySyncError.CustomerContactAuthError, accountId = item.accountId
                    ))
                }
            }
        ).notifySyncError()
    }

    /**
     * Dismissing an item only asks the app state manager to clear it; this component does not edit
     * its own list.
     */
    override fun onDismissItem(item: SyncError) {
        appStateManager.clearSyncError(item)
    }
}

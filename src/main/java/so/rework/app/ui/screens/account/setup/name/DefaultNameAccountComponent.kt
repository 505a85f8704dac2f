/*
 * Saves a display name for a newly set-up account and passes the account and its policy to the
 * next step. onNext launches a coroutine in the component's scope. It shows a loading dialog, sets
 * showEmpty, and writes the display and sender names on the IO dispatcher. It then publishes an
 * account-update event and calls the onNext callback back on the launching context. Help actions
 * are delegated to helpComponent.
 */
package so.rework.app.ui.screens.account.setup.name

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.account_setup_add_your_account
import app.rendavan.desktop.desktop.generated.resources.preparing_account

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.model.eventbus.AccountEventType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Person
import com.ninefolders.hd3.domain.repository.AccountRepository

import cafe.adriel.broker.GlobalBroker

import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.utils.coroutineScope

class DefaultNameAccountComponent(
    componentContext: ComponentContext,
    val account: AccountEntity,
    val policy: PolicyEntity?,
    val onNext: (AccountEntity, PolicyEntity?) -> Unit,
    private val helpComponent: HelpSetupComponent,
) : BaseComponent(componentContext), NameAccountComponent, HelpSetupComponent by helpComponent {
    /**
     * Points to the coroutine from the latest onNext call; each call overwrites it.
     */
    private var job: Job? = null
    private val scope = coroutineScope()
    /**
     * A missing email address becomes an empty string, so Person always receives a non-null
     * address.
     */
    override val person: Person = Person(account.displayName, account.emailAddress ?: "")
    override val showPolicy: Boolean get() = policy != null
    /**
     * The sent-name field is shown only when protocolType equals 1.
     */
    override val showSentName: Boolean get() = account.protocolType == 1

    private val _showEmpty = MutableStateFlow(false)
    override val showEmpty: StateFlow<Boolean> = _showEmpty.asStateFlow()

    private val accountRepo: AccountRepository = ServiceLocator.accountRepository

    override fun onNext(displayName: String) {
        job = scope.launch {
            val progressTitle = getString(Res.string.account_setup_add_your_account)
            val progressMessage = getString(Res.string.preparing_account)
            // Set outside the try, so the finally below always resets a dialog that was actually
            // shown.
            _progressDialog.value = ProgressDialogState.Loading(progressTitle, progressMessage)
            try {
                // Flipped to true before the writes and never reset in this class.
                _showEmpty.emit(true)
                withContext(Dispatchers.IO) {
                    accountRepo.updateDisplayName(account.id, displayName)
                    // Display name and sender name get the same value.
                    accountRepo.updateSenderName(account.id, displayName)

                    // Published only after both updates return, so listeners that reload the
                    // account see the new names.
                    GlobalBroker.publish(EventNotification.AccountChange(account.id,
                        AccountEventType.Update))
                }
                // Skipped if an update throws; the finally still closes the dialog in that case.
                onNext.invoke(account, policy)
            } finally {
                // Runs on success, failure and cancellation, so the dialog cannot stay open.
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }
}

/*
 * Backs a signature picker screen for one account. It keeps the signature list in a state flow
 * that the UI reads, and reloads that list from the signature repository at start-up and whenever
 * a signature-change event arrives. Delete, rename and set-as-default first open a dialog through
 * a slot navigation, while the matching on... handlers take the user's choice. New signatures go
 * through the app router, and the other actions run as separately defined coroutine blocks, some
 * on the IO dispatcher.
 */
package so.rework.app.ui.screens.mail.signature

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.loading
import app.rendavan.desktop.desktop.generated.resources.signature_name

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.SignatureRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

class DefaultSignaturePickerComponent(
    componentContext: ComponentContext,
    val appRouter: AppRouter,
    val account: Account,
    private val onDismissed: () -> Unit,
) : BaseComponent(componentContext), SignaturePickerComponent {

    internal val accountRepo: AccountRepository = ServiceLocator.accountRepository
    internal val signatureRepository: SignatureRepository = ServiceLocator.signatureRepository

    /**
     * Starts empty, so the picker shows no signatures until the first refresh in init has
     * finished; refreshSignatures replaces the whole list each time.
     */
    private val _signatures = MutableStateFlow<List<SignatureItem>>(emptyList())
    override val signatures: StateFlow<List<SignatureItem>> = _signatures.asStateFlow()

    override fun getAccountEmail(): String = account.emailAddress

    /**
     * Unlike the list, this per-usage map is read synchronously on the caller's thread, with no
     * switch to IO.
     */
    override fun getSignatureValues(): Map<SignatureUsage, SignatureItem> {
        return signatureRepository.getSignatures(account)
    }

    private val dialogNavigation = SlotNavigation<SignatureMenuConfig>()

    /**
     * The slot's child is the config itself, so the UI builds the dialog straight from the active
     * menu config. With a null serializer the open dialog is not saved for state restoration, and
     * handleBackButton false leaves the back button to other handlers.
     */
    override val dialog: Value<ChildSlot<*, SignatureMenuConfig>> =
        componentContext.childSlot(
            source = dialogNavigation, serializer = null,
            key = "SignatureManager",
            handleBackButton = false,
        ) { config, _ -> config }

    /**
     * The first load finishes before the further IO block runs. The event subscription below is
     * registered at once, without waiting for that load.
     */
    init {
        coroutineScope.launch {
            refreshSignatures()

            withContext(Dispatchers.IO, DefaultSignaturePickerComponentClosure1x1())
        }

        watchAppChange()
    }

    private fun watchAppChange() {
        // The 120 ms throttle keeps a burst of change events from starting one reload per event.
        subscribe<EventNotification.SignatureChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            refreshSignatures()
        }
    }

    /**
     * Fetches every signature item on IO and emits the new list. A StateFlow ignores a value equal
     * to the current one, so an unchanged list does not notify collectors.
     */
    private suspend fun refreshSignatures() {
        withContext(Dispatchers.IO) {
            _signatures.emit(signatureRepository.getSignatureItems())
        }
    }

    override fun onDismissClicked() {
        onDismissed()
    }

    override fun onCreateSignature() {
        coroutineScope.launch {
            // The current count is formatted into the default name. For example, with two
            // signatures loaded, the signature_name resource receives 2.
            val signatureName = getString(Res.string.signature_name, signatures.value.size)

            appRouter.showSignature(signatureName = signatureName)
        }
    }

    override fun onEditSignature(signatureItem: SignatureItem) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultSignaturePickerComponentOnEditSignatureClosure(signatureItem, this),
        )
    }

    override fun onDuplicateSignature(signatureItem: SignatureItem) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultSignaturePickerComponentOnDuplicateSignatureClosure(signatureItem, this),
        )
    }

    override fun showDeleteDialog(signatureItem: SignatureItem) {
        // Only opens the confirmation dialog. Nothing is deleted until onDeleteSignature runs with
        // the item's id, and activating a new config replaces any dialog already in the slot.
        dialogNavigation.activate(SignatureMenuConfig.DeleteMenu(signatureItem))
    }

    override fun onDeleteSignature(id: Long) {
        coroutineScope.launch(block = DefaultSignaturePickerComponentOnDeleteSignatureClosure(id, this))
    }

    override fun showRenameDialog(signatureItem: SignatureItem) {
        dialogNavigation.activate(SignatureMenuConfig.RenameMenu(signatureItem))
    }

    override fun onRenameSignature(id: Long, title: String) {
        coroutineScope.launch(block = DefaultSignaturePickerComponentOnRenameSignatureClosure(id, title, this))
    }

    override fun showSetAsDefaultDialog(signatureItem: SignatureItem) {
        dialogNavigation.activate(SignatureMenuConfig.SetAsDefaultMenu(signatureItem))
    }

    override fun refreshAll() {
        coroutineScope.launch {
            // Runs the refresh block inside loading, with the localized loading text as the title,
            // so the user sees progress while it works.
            loading(
                title = getString(Res.string.loading),
                content = DefaultSignaturePickerComponentRefreshAllClosure1x1(),
            )
        }
    }

    override fun onSetAsDefault(
        signatureItem: SignatureItem,
        setNewMessage: Boolean,
        setRepliesForwards: Boolean,
    ) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultSignaturePickerComponentOnSetAsDefaultClosure(
                signatureItem, this, setNewMessage, setRepliesForwards,
            ),
        )
    }

    override fun dismissDialog() {
        dialogNavigation.dismiss()
    }

    override fun onRefresh(signatureItem: SignatureItem) {
        // Unlike the other action blocks, this one receives only the item and not the component.
        coroutineScope.launch(block = DefaultSignaturePickerComponentOnRefreshClosure(signatureItem))
    }

    override
    fun onClearDefault(signatureItem: SignatureItem) {
        coroutineScope.launch(block = DefaultSignaturePickerComponentOnClearDefaultClosure(signatureItem, this))
    }

    /**
     * Each config carries the item its dialog acts on. As data classes, two configs holding equal
     * items compare equal.
     */
    sealed interface SignatureMenuConfig {
        data class DeleteMenu(
            val signatureItem: SignatureItem
        ) : SignatureMenuConfig

        data class RenameMenu(
            val signatureItem: SignatureItem
        ) : SignatureMenuConfig

        data class SetAsDefaultMenu(
            val signatureItem: SignatureItem
        ) : SignatureMenuConfig
    }
}

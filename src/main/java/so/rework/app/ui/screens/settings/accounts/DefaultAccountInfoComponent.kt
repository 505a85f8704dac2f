/*
 * Backs an account's settings screen. On creation it loads the account on the IO dispatcher,
 * publishes its description, color, sender name and signature choices through state flows, and
 * keeps them current by listening for signature and account change events. Edits from the UI each
 * launch a coroutine that hands the work to a helper object built with this component and the new
 * value. Two Decompose slots host a signature picker and a vacation responder; both read the
 * loaded account, so they must only be opened after the initial load has set it. Switching
 * out-of-office saves through one of two paths, chosen by isGmail, while a progress dialog is
 * shown.
 */
package so.rework.app.ui.screens.settings.accounts

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saving_oof
import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.data.interactor.account.GetOutOfOfficeInteractor
import com.ninefolders.hd3.data.interactor.account.SetOutOfOfficeInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.status.OofState

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.Vacation
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DefaultEmbeddedEditorComponent
import so.rework.app.ui.screens.mail.signature.DefaultSignaturePickerComponent
import so.rework.app.ui.screens.mail.signature.SignaturePickerComponent
import so.rework.app.ui.screens.mail.vacation.DefaultVacationResponderComponent
import so.rework.app.ui.screens.mail.vacation.VacationResponderComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter

/**
 * The accountId given here selects which account is loaded at start and which AccountChange events
 * trigger a reload; it is never changed afterwards.
 */
class DefaultAccountInfoComponent(
    componentContext: ComponentContext,
    val accountId: Long,
    appRouter: AppRouter,
    webViewEngine: WebViewEngine
) : BaseComponent(componentContext), AccountInfoComponent {

    internal val accountRepo = ServiceLocator.accountRepository

    internal val _description = MutableStateFlow<String>("")
    override val description: StateFlow<String> = _description.asStateFlow()

    internal val _accountColor = MutableStateFlow<Int?>(null)
    override val accountColor: StateFlow<Int?> = _accountColor.asStateFlow()

    internal val _senderName = MutableStateFlow<String>("")
    override val senderName: StateFlow<String> = _senderName.asStateFlow()

    internal val _isGmail = MutableStateFlow<Boolean>(false)
    override val isGmail: StateFlow<Boolean> = _isGmail.asStateFlow()

    internal val getOutOfOfficeInteractor = GetOutOfOfficeInteractor(ServiceLocator)
    internal val setOutOfOfficeInteractor = SetOutOfOfficeInteractor(ServiceLocator)

    private val signatureRepository = ServiceLocator.signatureRepository

    private val _signatures = MutableStateFlow<List<SignatureItem>>(emptyList())
    override val signatures: StateFlow<List<SignatureItem>> = _signatures.asStateFlow()

    /**
     * Starts as SignatureItem.noSignature until the initial load or a later refresh emits the
     * account's stored choice for new mail.
     */
    private val _signatureNew = MutableStateFlow<SignatureItem>(SignatureItem.noSignature)
    override val signatureNew: StateFlow<SignatureItem> = _signatureNew.asStateFlow()

    private val _signatureRepliesForwards = MutableStateFlow<SignatureItem>(SignatureItem.noSignature)
    override val signatureRepliesForwards = _signatureRepliesForwards.asStateFlow()

    /**
     * Assigned only inside the init coroutine, so any read before that coroutine reaches the
     * assignment throws UninitializedPropertyAccessException; refreshAccountSignatures and both
     * dialog factories read it.
     */
    internal lateinit var account: Account

    internal val _showVacation = MutableStateFlow<Boolean>(false)
    override val showVacation: StateFlow<Boolean> = _showVacation.asStateFlow()

    internal val _loadingVacation = MutableStateFlow<Boolean>(false)
    override val loadingVacation = _loadingVacation.asStateFlow()

    /**
     * Stays null until a vacation is loaded or selected; changeVacationState does nothing except
     * close its progress dialog while this is null.
     */
    internal val _vacationInfo = MutableStateFlow<Vacation?>(null)
    override val vacationInfo = _vacationInfo.asStateFlow()

    /**
     * Lazy so the "EmbeddedEditor" child context is built at most once, on first use, and the same
     * editor instance is handed to every vacation responder this component creates.
     */
    private val embeddedEditorComponent: DefaultEmbeddedEditorComponent by lazy {
        DefaultEmbeddedEditorComponent(
            childContext("EmbeddedEditor"),
            webViewEngine
        )
    }

    /**
     * Kotlin runs this block before the properties declared below it are initialized, so the code
     * it runs synchronously, including watchAppChange, must not touch the two dialog slots or
     * their navigations.
     */
    init {
        coroutineScope.launch(Dispatchers.IO) {
            // A missing account is treated as impossible and thrown from the coroutine instead of
            // leaving the screen with empty values.
            val accountEntity = accountRepo.getAccount(accountId)
                ?: throw NPDebug.shouldNotBeHere("Account should not be null")

            // Must come before refreshAccountSignatures, which reads account; swapping the order
            // would throw on the lateinit property.
            this@DefaultAccountInfoComponent.account = accountEntity.toUiMapper()
            _description.emit(account.displayName.orEmpty())
            _accountColor.emit(account.accountColor)
            _senderName.emit(account.senderName ?: "")

            // The full signature list is emitted first, then the account's two chosen entries, so
            // the choices can be found in an already published list.
            refreshSignatures()
            refreshAccountSignatures()

            withContext(
                Dispatchers.IO,
                DefaultAccountInfoComponentClosure1x1(accountEntity, this@DefaultAccountInfoComponent)
            )
        }
        watchAppChange()
    }

    internal val signatureDialogNavigation = SlotNavigation<SignatureConfig>()
    override val signatureDialog: Value<ChildSlot<*, SignaturePickerComponent>> = childSlot(
        source = signatureDialogNavigation,
        serializer = null,
        handleBackButton = false,
        key = "SignaturePicker",
        childFactory = { configuration: SignatureConfig, childComponentContext: ComponentContext ->
            createSignaturePicker(appRouter, configuration, childComponentContext)
        },
    )

    internal val vacationNavigation = SlotNavigation<VacationConfig>()
    override val vacationDialog: Value<ChildSlot<*, VacationResponderComponent>> = childSlot(
        source = vacationNavigation,
        serializer = null,
        handleBackButton = false,
        key = "VacationDialog",
        childFactory = { configuration: VacationConfig, childComponentContext: ComponentContext ->
            createVacationResponder(appRouter, configuration, childComponentContext)
        },
    )

    private fun watchAppChange() {
        // Passes 120 as throttleLatest, so bursts of SignatureChange events are throttled before
        // the handler runs its IO work.
        subscribe<EventNotification.SignatureChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L
        ) {
            withContext(
                Dispatchers.IO,
                DefaultAccountInfoComponentWatchAppChangeClosure1x1(this@DefaultAccountInfoComponent)
            )
        }

        subscribe<EventNotification.AccountChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
        ) {
            // Events for other accounts are ignored; only changes to the account shown here cause
            // a reload.
            if (it.accountId == accountId) {
                withContext(
                    Dispatchers.IO,
                    DefaultAccountInfoComponentWatchAppChangeClosure2x1(this@DefaultAccountInfoComponent)
                )
            }
        }
    }


    internal suspend fun refreshSignatures() {
        withContext(Dispatchers.IO) {
            // toMutableList makes a copy, so inserting the placeholder never alters the list the
            // repository returned.
            val items  = signatureRepository.getSignatureItems()
                .toMutableList()
            // The "no signature" entry is always first; an empty repository yields a one-element
            // list holding only SignatureItem.noSignature.
            items.add(0, SignatureItem.noSignature)
            _signatures.emit(items)
        }
    }

    internal suspend fun refreshAccountSignatures() {
        withContext(Dispatchers.IO) {
            val signatures = signatureRepository.getSignatures(account)
            // A usage missing from the returned map falls back to noSignature; for example, an
            // account with only a ReplyOrForward entry shows noSignature for new mail.
            _signatureNew.emit(signatures[SignatureUsage.New] ?: SignatureItem.noSignature)
            _signatureRepliesForwards.emit(signatures[SignatureUsage.ReplyOrForward] ?: SignatureItem.noSignature)
        }
    }

    /**
     * Returns immediately; the write happens later on the IO dispatcher, and the description flow
     * is not updated here.
     */
    override fun updateDescription(description: String) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultAccountInfoComponentUpdateDescriptionClosure(this, description)
        )
    }

    override fun setAccountColor(color: String) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultAccountInfoComponentSetAccountColorClosure(this, color)
        )
    }

    override fun setSenderName(senderName: String) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultAccountInfoComponentSetSenderNameClosure(this, senderName)
        )
    }

    /**
     * The type argument selects which of the two usages, New or ReplyOrForward, the signature is
     * saved for.
     */
    override fun updateSignature(type: SignatureUsage, signature: SignatureItem) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultAccountInfoComponentUpdateSignatureClosure(type, this, signature)
        )
    }

    override fun showSignaturePicker() {
        // SignatureConfig is a single object, so the slot can hold at most one signature picker at
        // a time.
        signatureDialogNavigation.activate(SignatureConfig)
    }

    override fun showVacationPicker() {
        vacationNavigation.activate(VacationConfig)
    }

    override fun changeVacationState(enable: Boolean) {
        // No dispatcher is given here, so the block runs on the scope's own dispatcher and only
        // the calls inside it move work elsewhere.
        coroutineScope.launch {
            _progressDialog.value =
                ProgressDialogState.Loading(title = getString(Res.string.saving_oof))

            // isGmail decides the save path: false goes through an API manager built for a freshly
            // loaded account entity, true goes through the entity conversion and the loading
            // helper below.
            if (isGmail.value.not()) {
                val accountEntity = accountRepo.getAccount(account.id)
                    ?: run { _progressDialog.value = ProgressDialogState.Done; return@launch }
                val nfalManager = ServiceLocator.nfalManager
                val rendaVanApiManager = nfalManager.createRendaVanApiManager(accountEntity)
                // enable true stores OofState.GLOBAL.value and false stores
                // OofState.DISABLED.value; all other vacation fields are kept from the copy.
                val saveVacation = vacationInfo.value?.copy(
                    oofState = if (enable) OofState.GLOBAL.value else OofState.DISABLED.value
                ) ?: run { _progressDialog.value = ProgressDialogState.Done; return@launch }

                // save
                _progressDialog.value =
                    ProgressDialogState.Loading(title = getString(Res.string.saving_oof))

                // A successful update is followed by a fresh read of the vacation from the server;
                // a false result or any exception gives null, which is passed on to the
                // Main-thread step.
                val rendaVanFilterRule = try {
                    if (rendaVanApiManager.updateVacation(saveVacation.toRendaVanVacation())) rendaVanApiManager.getVacation() else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                _progressDialog.value = ProgressDialogState.Done

                withContext(
                    Dispatchers.Main,
                    DefaultAccountInfoComponentChangeVacationStateClosure1x3(
                        rendaVanFilterRule,
                        this@DefaultAccountInfoComponent,
                        saveVacation
                    )
                )

                // The progress dialog is set to Done both before and after the Main-thread step,
                // so it is closed once the closure has finished.
                _progressDialog.value = ProgressDialogState.Done
            } else {
                // The AtomicReference lets the helper objects below read and replace the vacation
                // being saved; it starts with the current value or, if none, closes the dialog and
                // stops.
                val saveVacation = AtomicReference<Vacation?>(
                    vacationInfo.value ?: run { _progressDialog.value = ProgressDialogState.Done; return@launch }
                )
                saveVacation.set(
                    saveVacation.get()!!.copy(
                        oofState = if (enable) OofState.GLOBAL.value else OofState.DISABLED.value
                    )
                )

                // save
                val entity = saveVacation.get()!!.toEntity()
                // Starts as null; if it is still null after the loading block, the method returns
                // before the Main-thread step runs.
                val result = AtomicReference<Result<Boolean>?>()
                loading(getString(Res.string.saving_oof)) {
                    DefaultAccountInfoComponentChangeVacationStateClosure1x1(
                        result,
                        this@DefaultAccountInfoComponent,
                        entity
                    )()
                }
                if (result.get() == null) return@launch

                withContext(
                    Dispatchers.Main,
                    DefaultAccountInfoComponentChangeVacationStateClosure1x2(
                        result,
                        this@DefaultAccountInfoComponent,
                        saveVacation
                    )
                )

                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    private fun createSignaturePicker(
        appRouter: AppRouter,
        configuration: SignatureConfig,
        childComponentContext: ComponentContext
    ): DefaultSignaturePickerComponent {
        // Reads account, so the picker can only be built after the init coroutine has loaded it.
        return DefaultSignaturePickerComponent(
            childComponentContext,
            appRouter,
            account,
            {
                // The callback the picker receives launches its follow-up on the Main dispatcher
                // through a helper bound to this component.
                coroutineScope.launch(
                    Dispatchers.Main,
                    block = DefaultAccountInfoComponentSignatureDialogClosure1x1x1(this@DefaultAccountInfoComponent)
                )
            }
        )
    }

    /**
     * Called by the vacation responder with the vacation the user picked; the work is queued on
     * the Main dispatcher and this method returns at once.
     */
    private fun onVacationSelected(vacation: Vacation) {
        coroutineScope.launch(
            Dispatchers.Main,
            block = DefaultAccountInfoComponentVacationDialogClosure1x1x1(this, vacation)
        )
    }

    private fun createVacationResponder(
        appRouter: AppRouter,
        config: VacationConfig,
        childComponentContext: ComponentContext
    ): DefaultVacationResponderComponent {
        return DefaultVacationResponderComponent(
            childComponentContext,
            appRouter,
            account,
            embeddedEditorComponent,
            {
                onVacationSelected(it)
            }
        )
    }

    /**
     * Data objects with no fields, so every activation uses an equal configuration and the slot
     * holds at most one dialog of each kind; serializer = null means the slots save no
     * configuration with component state.
     */
    internal data object SignatureConfig
    internal data object VacationConfig
}

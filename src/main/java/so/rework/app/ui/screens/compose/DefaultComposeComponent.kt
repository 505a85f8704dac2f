package so.rework.app.ui.screens.compose

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.office_note
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.ninefolders.hd3.data.interactor.message.action.DeleteMessageInteractor
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AccountSendMailAs
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.MessageActionOption
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.UiComposeForm
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.ScheduleSendPermission
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.preference.AccountPreference
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import java.nio.file.Paths
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.data.manager.AppError
import so.rework.app.data.manager.AutoSaveDrafter
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.dropdrop.DropTarget
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogResultState
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.attachments.AttachmentComponent
import so.rework.app.ui.screens.attachments.AttachmentSource
import so.rework.app.ui.screens.attachments.DefaultAttachmentComponent
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.view.dialog.ScheduleSendDialogView
import so.rework.app.ui.screens.compose.component.editor.EditorComponent
import so.rework.app.ui.screens.compose.component.editor.FakeEditorComponent
import so.rework.app.ui.screens.compose.component.editor.OkEditorComponent
import so.rework.app.ui.screens.compose.component.options.DefaultMessageOptionsComponent
import so.rework.app.ui.screens.compose.component.toolbar.EditorToolbarComponent
import so.rework.app.ui.screens.compose.component.toolbar.FakeEditorToolbarComponent
import so.rework.app.ui.screens.compose.component.toolbar.OkEditorToolbarComponent
import so.rework.app.ui.screens.compose.sendmail.SendMailActionDelegate
import so.rework.app.ui.screens.officenote.DefaultOfficeNotePickerComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg

/**
 * Attachment actions go to attachmentActionHandler, and the attachment list goes to
 * attachmentComponent. The default attachmentComponent runs in the child context
 * "ComposeAttachment" and shares the toast and dialog components. It is tied to arg.accountId, the
 * requested account, which can differ from the account init actually picks when that id is not
 * among the loaded accounts.
 */
class DefaultComposeComponent(
    componentContext: ComponentContext,
    val appRouter: AppRouter,
    webViewEngine: WebViewEngine,
    arg: ComposeWindowArg,
    windowClass: AppWindowClass,
    attachmentActionHandler: AttachmentActionComponent,
    override val toastComponent: ToastComponent = DefaultToastComponent(appRouter, ServiceLocator),
    override val userActionDialogComponent: UserActionDialogComponent = DefaultUserActinDialogComponent(),
    override val attachmentComponent: AttachmentComponent = DefaultAttachmentComponent(
        appRouter,
        componentContext.childContext("ComposeAttachment"),
        toastComponent,
        userActionDialogComponent,
        arg.accountId,
    ),
) : BaseAppWindowComponent(appRouter, componentContext, windowClass, toastComponent, userActionDialogComponent),
    ComposeComponent,
    AttachmentActionComponent by attachmentActionHandler,
    AttachmentComponent by attachmentComponent {

    /**
     * Kept so that later calls can reach the window argument; createForm reads scheduledEmailId
     * from it to mark the form as a scheduled email.
     */
    val argument: ComposeWindowArg = arg

    internal val accountRepository = ServiceLocator.accountRepository
    internal val preferenceRepository = ServiceLocator.preferenceRepository
    private val conversationRepository = ServiceLocator.conversationRepository
    private val signatureRepository = ServiceLocator.signatureRepository

    /**
     * Filled in init only for Reply, ReplyAll and Forward with a positive messageId. Every other
     * case leaves it null.
     */
    internal var refMessage: ConversationMessage? = null
    internal var sendMailActionDelegate: SendMailActionDelegate? = null
    internal var autoSaveDrafter: AutoSaveDrafter? = null
    internal var currentForm: UiComposeForm? = null
    internal var initUiForm: UiComposeForm? = null
    /**
     * Stays 0 until performScheduleSend stores a chosen time. After that, createForm copies it
     * into every form it builds.
     */
    internal var scheduleSendTime: Long = 0L
    /**
     * Shared with the editor start-up block launched in init. draft() falls back to it when the
     * send delegate holds no draft.
     */
    private val draftMessage = AtomicReference<ConversationMessage?>(null)
    /**
     * LoadFinished can fire on every page load. This flag lets the editor start-up block launch
     * only the first time.
     */
    private var editorStarted = false

    private val _scheduleSendPermission = MutableStateFlow(ScheduleSendPermission.Allowed)
    override val scheduleSendPermission: StateFlow<ScheduleSendPermission> = _scheduleSendPermission.asStateFlow()

    private val _supportDirectCloud = MutableStateFlow(false)
    override val supportDirectCloud: StateFlow<Boolean> = _supportDirectCloud.asStateFlow()

    private val _allSendMailAsList = MutableStateFlow<List<AccountSendMailAs>>(emptyList())
    override val allSendMailAsList: StateFlow<List<AccountSendMailAs>> = _allSendMailAsList.asStateFlow()

    private val _composeType = MutableStateFlow(arg.composeType)
    override val composeType: StateFlow<ComposeType> = _composeType.asStateFlow()

    private val _draftSavedTime = MutableStateFlow("")
    override val draftSavedTime: StateFlow<String> = _draftSavedTime.asStateFlow()

    private val _accounts = MutableStateFlow<List<Account>>(emptyList())
    override val accounts: StateFlow<List<Account>> = _accounts.asStateFlow()

    internal val _currentAccount = MutableStateFlow(Account.Empty)
    override val currentAccount: StateFlow<Account> = _currentAccount.asStateFlow()

    /**
     * A placeholder with sender id -1 and empty name and address. init replaces it with the chosen
     * account's default sender.
     */
    internal val _accountSendMailAs = MutableStateFlow(AccountSendMailAs(Account.Empty, SendMailAs.Default(-1L, "", "")))
    override val accountSendMailAs: StateFlow<AccountSendMailAs> = _accountSendMailAs.asStateFlow()

    internal val _fromAddress = MutableStateFlow("")
    override val fromAddress: StateFlow<String> = _fromAddress.asStateFlow()

    private val _isShowBcc = MutableStateFlow(false)
    override val isShowBcc: StateFlow<Boolean> = _isShowBcc.asStateFlow()

    private val _isShowIndividualRecipient = MutableStateFlow(false)
    override val isShowIndividualRecipient: StateFlow<Boolean> = _isShowIndividualRecipient.asStateFlow()

    private val _enableIndividualRecipient = MutableStateFlow(false)
    override val enableIndividualRecipient: StateFlow<Boolean> = _enableIndividualRecipient.asStateFlow()

    /**
     * Progress dialog shown while a scheduled send is handed to the delegate, and hidden at once
     * if there is no delegate.
     */
    internal val _loadingDialog = DialogResultState<ProgressDialogState>()
    override val loadingDialog: StateFlow<DialogState<ProgressDialogState>> = _loadingDialog.dialogState

    private val _signatures = MutableStateFlow<List<SignatureItem>>(emptyList())
    override val signatures: StateFlow<List<SignatureItem>> = _signatures.asStateFlow()

    /**
     * NO_ERROR means no error dialog is showing. dismissErrorDialog puts this value back.
     */
    internal val _sendMailDialog = MutableStateFlow(NO_ERROR)
    override val sendMailDialog: StateFlow<AppError> = _sendMailDialog.asStateFlow()

    override val toChipTextFieldState = OxChipTextFieldState<AddressChip>()
    override val ccChipTextFieldState = OxChipTextFieldState<AddressChip>()
    override val bccChipTextFieldState = OxChipTextFieldState<AddressChip>()

    /**
     * Updated only through updateSubject and read by createForm. It starts as the subject passed
     * in the window argument.
     */
    override var subject: String = arg.subject

    /**
     * Both the editor and the toolbar are assigned in init on either branch, so they are set
     * before any method runs.
     */
    override var editorComponent: EditorComponent
    override val editorToolbarComponent: EditorToolbarComponent

    private val _supportOfficeNote = MutableStateFlow(false)
    override val supportOfficeNote: StateFlow<Boolean> = _supportOfficeNote.asStateFlow()

    /**
     * Held as a string and parsed by createForm. Any value that is not a number becomes 2, for
     * example "high" becomes 2 and "1" stays 1.
     */
    private val _priority = MutableStateFlow("2")
    override val priority: StateFlow<String> = _priority.asStateFlow()

    private val _sensitivity = MutableStateFlow(0)
    override val sensitivity: StateFlow<Int> = _sensitivity.asStateFlow()

    internal val _replyTo = MutableStateFlow("")
    override val replyTo: StateFlow<String> = _replyTo.asStateFlow()

    private val _isDeliveryChecked = MutableStateFlow(false)
    override val isDeliveryChecked: StateFlow<Boolean> = _isDeliveryChecked.asStateFlow()

    private val _isReadReceiptChecked = MutableStateFlow(false)
    override val isReadReceiptChecked: StateFlow<Boolean> = _isReadReceiptChecked.asStateFlow()

    internal val _uiReady = MutableStateFlow(false)
    override val uiReady: StateFlow<Boolean> = _uiReady.asStateFlow()

    /**
     * Drives the dialog slot below. activate shows a config and dismiss clears it.
     */
    private val dialogNavigation = SlotNavigation<ComposeDialogConfig>()
    /**
     * A slot holds at most one dialog. With serializer null, the open dialog's config is not saved
     * for restoration. Back presses dismiss it.
     */
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
        key = "composeDialogSlot",
    ) { config, childComponentContext ->
        when (config) {
            is ComposeDialogConfig.MessageOptionConfig -> MessageOptionDialogChild(
                DefaultMessageOptionsComponent(childComponentContext, config) { sensitivity, replyTo, delivery, readReceipt ->
                    _sensitivity.value = sensitivity
                    // The options dialog returns all four values together. They are stored before
                    // the dismiss, so the next showMessageOptionDialog opens with them.
                    _replyTo.value = replyTo
                    _isDeliveryChecked.value = delivery
                    _isReadReceiptChecked.value = readReceipt
                    dialogNavigation.dismiss()
                },
            ) { dialogNavigation.dismiss() }
            is ComposeDialogConfig.OfficeNotePickerConfig -> DefaultOfficeNotePickerComponent(
                childComponentContext,
                config.title,
                dismiss = { dialogNavigation.dismiss() },
                onAddShareLink = { officeNoteJsonData ->
                    // The picker shares the ticked notes off the main thread; the note goes into the body on it.
                    coroutineScope.launch(Dispatchers.Main) {
                        // Passes whether the editor is in rich mode so the note is inserted in a
                        // matching form. The picker closes only after the insert.
                        editorComponent.doInsertOfficeNote(officeNoteJsonData, editorComponent.controller.isRichEditor)
                        dialogNavigation.dismiss()
                    }
                },
                onNeedRefreshToken = { coroutineScope.launch(Dispatchers.Main) { dialogNavigation.dismiss() } },
            )
        }
    }

    /**
     * Order matters: accounts and the current account must be set before the sender lists and the
     * from address, and editorComponent must exist before any start-up block reads it.
     */
    init {
        // Account choice falls back step by step. For example, if arg.accountId is 7 and no loaded
        // account has id 7, it tries the repository's default account, then the first loaded
        // account, then Account.Empty.
        val accountList = accountRepository.getAccounts().map { it.toUiMapper() }
        _accounts.value = accountList
        val account = accountList.firstOrNull { it.id == arg.accountId }
            ?: accountRepository.getDefaultAccount()?.toUiMapper()
            ?: accountList.firstOrNull()
            ?: Account.Empty
        _currentAccount.value = account
        // One entry for every sender identity of every account, with a default identity added to
        // any account that has none.
        _allSendMailAsList.value = accountList.flatMap { sendMailAsListOf(it) }
        _accountSendMailAs.value = AccountSendMailAs(account, defaultSendMailAs(account))
        // Uses senderName when present, otherwise displayName, together with the account's email
        // address.
        _fromAddress.value = Address(account.senderName ?: account.displayName, account.emailAddress).toString()
        _signatures.value = signatureRepository.getSignatureItems()
        _supportDirectCloud.value = attachmentComponent.isDirectCloudUsable()
        // The individual-recipient option is offered only for new messages and forwards, never for
        // replies.
        _enableIndividualRecipient.value = arg.composeType == ComposeType.New || arg.composeType == ComposeType.Forward
        // The Bcc row starts visible only when the argument already carries Bcc addresses.
        _isShowBcc.value = arg.bccList.isNotEmpty()

        refMessage = when (arg.composeType) {
            ComposeType.Reply, ComposeType.ReplyAll, ComposeType.Forward ->
                if (arg.messageId > 0) conversationRepository.getMessage(arg.messageId) else null
            else -> null
        }

        // Seeds each recipient field from the argument, and each address's friendly form becomes
        // the chip label.
        toChipTextFieldState.chips = arg.toList.map { it.toChip() }
        ccChipTextFieldState.chips = arg.ccList.map { it.toChip() }
        bccChipTextFieldState.chips = arg.bccList.map { it.toChip() }

        val newBrowser = webViewEngine.newBrowser()
        if (newBrowser != null) {
            editorToolbarComponent = OkEditorToolbarComponent(childContext("OkToolbar"), newBrowser)
            editorComponent = OkEditorComponent(childContext("OkEditor"), webViewEngine, editorToolbarComponent, newBrowser)
            // Start-up runs on the first LoadFinished only, while loadFinished() is called on
            // every load.
            val subscription = newBrowser.navigation().on(LoadFinished::class.java) {
                if (!editorStarted) {
                    editorStarted = true
                    coroutineScope.launch(block = DefaultComposeComponentClosure2x1x1(this, draftMessage))
                }
                loadFinished()
            }
            // Removes the listener and closes the browser when this component is destroyed, so the
            // browser does not outlive the window.
            lifecycle.doOnDestroy {
                subscription.unsubscribe()
                webViewEngine.closeBrowser(newBrowser)
            }
        } else {
            // Uses the same child keys as the browser branch. Only one branch runs, so the keys
            // never clash.
            editorComponent = FakeEditorComponent(childContext("OkEditor"))
            editorToolbarComponent = FakeEditorToolbarComponent(childContext("OkToolbar"))
        }

        // Attachments passed in as files are attached, or turned into links, by the attachment
        // component.
        if (arg.attachments.isNotEmpty()) {
            attachmentComponent.attachOrGenerateLink(AttachmentSource.IFiles(arg.attachments))
        }

        // Launched right after construction, independent of the editor load.
        coroutineScope.launch(block = DefaultComposeComponentLoadMailboxInfoClosure())
        // Links waiting for an upload (an attachment sent as a link) go up to the storage as they come.
        val onLinkAttachments = DefaultComposeComponentClosure2x2x1(this)
        // Collection runs for the lifetime of coroutineScope, so every new value of
        // linkAttachments is handled.
        coroutineScope.launch { linkAttachments.collect { onLinkAttachments(it) } }
        // Without a browser, no LoadFinished event will ever come, so the start-up block and
        // loadFinished run here directly, after all the state above is set.
        if (newBrowser == null) {
            editorStarted = true
            coroutineScope.launch(block = DefaultComposeComponentClosure2x1x1(this, draftMessage))
            loadFinished()
        }
    }

    /**
     * Each call launches a new coroutine, so a page that loads twice runs this work twice.
     */
    internal fun loadFinished() {
        coroutineScope.launch(block = DefaultComposeComponentLoadFinishedClosure1x1(this))
    }

    /**
     * If the account has no stored Default identity, a synthesized one goes first. For example,
     * two stored aliases with no Default give three entries, with the default first.
     */
    internal fun sendMailAsListOf(account: Account): List<AccountSendMailAs> {
        val items = accountRepository.getSendMailAs(account.id)
        val list = if (items.none { it is SendMailAs.Default }) listOf(defaultSendMailAs(account)) + items else items
        return list.map { AccountSendMailAs(account, it) }
    }

    /**
     * Prefers the stored Default identity. Otherwise it builds one from the account id, its
     * senderName or displayName (or an empty name if both are null), and its email address.
     */
    private fun defaultSendMailAs(account: Account): SendMailAs =
        accountRepository.getSendMailAs(account.id).firstOrNull { it is SendMailAs.Default }
            ?: SendMailAs.Default(account.id, account.senderName ?: account.displayName ?: "", account.emailAddress)

    /**
     * The friendly form of the address is the chip label, and the full Address is kept for
     * building the form.
     */
    private fun Address.toChip(): AddressChip = AddressChip(toFriendly(), this)

    /**
     * Appends the account's always-Cc and always-Bcc addresses to the given lists. Any entry equal
     * to the account's own address, ignoring case, is skipped.
     */
    internal fun setupAlwaysCcBcc(
        accountPref: AccountPreference,
        ccList: MutableList<AddressChip>,
        account: Account,
        bccList: MutableList<AddressChip>,
    ) {
        accountPref.alwaysCc.emails
            .filter { !it.email.equals(account.emailAddress, ignoreCase = true) }
            .forEach { ccList.add(Address(it.name, it.email).toChip()) }
        accountPref.alwaysBcc.emails
            .filter { !it.email.equals(account.emailAddress, ignoreCase = true) }
            .forEach { bccList.add(Address(it.name, it.email).toChip()) }
    }

    /**
     * Only a real account, with an id above 0, may schedule a send.
     */
    internal fun setupScheduleSend(account: Account) {
        _scheduleSendPermission.value = if (account.id > 0) ScheduleSendPermission.Allowed else ScheduleSendPermission.NotSupported
    }

    /**
     * Returns null when no real account is selected, and every caller then stops. An empty replyTo
     * becomes null, and the share-link HTML is added only while there are link attachments.
     */
    internal fun createForm(): UiComposeForm? {
        val account = currentAccount.value
        if (account.id <= 0) return null
        return UiComposeForm(
            account = account,
            composeType = composeType.value,
            subject = subject,
            toAddresses = toChipTextFieldState.chips.map { it.address.toString() },
            ccAddresses = ccChipTextFieldState.chips.map { it.address.toString() },
            bccAddresses = bccChipTextFieldState.chips.map { it.address.toString() },
            attachments = attachments.value,
            isIndividualRecipient = isShowIndividualRecipient.value,
            sendMailAs = accountSendMailAs.value.sendMailAs,
            signatureKey = account.signatureKey,
            scheduleSendTime = scheduleSendTime,
            scheduledEmail = argument.scheduledEmailId != null,
            linkShareHtml = if (linkAttachments.value.isEmpty()) null else getShareLinkHtmlTemplate(false),
            isDeliveryChecked = isDeliveryChecked.value,
            isReadReceiptChecked = isReadReceiptChecked.value,
            priority = priority.value.toIntOrNull() ?: 2,
            replyTo = replyTo.value.ifEmpty { null },
            sensitivity = sensitivity.value,
        )
    }

    /**
     * The delegate's draft takes priority, and the locally held draft is used only when the
     * delegate has none or is absent.
     */
    internal fun draft(): ConversationMessage? = sendMailActionDelegate?.draft ?: draftMessage.get()

    /**
     * Does nothing when the attachment has no content URI or the URI has no path. Otherwise the
     * image is inlined first and then removed from the attachment list.
     */
    override suspend fun moveImageToMessageBody(attachment: Attachment) {
        val uri = attachment.contentUri ?: return
        val path = android.net.Uri.parse(uri).path ?: return
        editorComponent.addInlineImageDirectly(Paths.get(path))
        removeAttachment(attachment)
    }

    override fun showInputBcc() {
        _isShowBcc.value = true
    }

    /**
     * Only the Bcc type has an effect here: it reveals the Bcc row. Every other type does nothing.
     */
    override fun showRecipientPicker(type: RecipientType) {
        if (type == RecipientType.Bcc) showInputBcc()
    }

    /**
     * Created on first search only.
     */
    private val searchContactsManager by lazy { ServiceLocator.createSearchContactsManager() }

    /** Contacts, recently mailed and suggested addresses and organisation members matching [filter], as the contacts manager orders them. */
    override suspend fun searchContact(filter: String): List<EmailAddressWithPhoto>? {
        // A blank filter returns null, not an empty list, and never reaches the contacts manager.
        if (filter.isBlank()) return null
        return withContext(Dispatchers.IO) {
            searchContactsManager.searchGal(filter, currentAccount.value.id)
        }
    }

    /**
     * The body is saved on the IO dispatcher before the form is built. If there is no real
     * account, nothing is sent.
     */
    override fun sendMail() {
        coroutineScope.launch {
            withContext(Dispatchers.IO) { editorComponent.controller.forceSaveBody() }
            val form = createForm() ?: return@launch
            currentForm = form
            sendMailActionDelegate?.doSend(form)
        }
    }

    /**
     * doSave runs before currentForm and initUiForm are updated, so afterwards isChange compares
     * against the saved form. The saved time is formatted as a short local time.
     */
    override suspend fun saveDraft(showToast: Boolean) {
        withContext(Dispatchers.IO) { editorComponent.controller.forceSaveBody() }
        val form = createForm() ?: return
        val delegate = sendMailActionDelegate ?: return
        delegate.doSave(form)
        currentForm = form
        initUiForm = form.copy()
        _draftSavedTime.emit(DateFormat.getTimeInstance(DateFormat.SHORT).format(Date()))
    }

    override fun updateSubject(subject: String) {
        this.subject = subject
    }

    override fun dismissErrorDialog() {
        _sendMailDialog.value = NO_ERROR
    }

    /**
     * Without confirmation this deletes quietly and keeps the window open; with confirmation a
     * cancel stops everything. Only a stored draft, one with an id above 0, is deleted. Auto-save
     * stops, and initUiForm becomes the current form so the fields no longer count as changed.
     */
    override suspend fun deleteDraft(showConfirm: Boolean) {
        if (showConfirm) {
            val action = showUserActionDialogAndWait(
                DialogInfo(title = null, message = StringValue(rawString = "Discard this message?"))
            )
            if (action != DialogUserAction.Ok) return
        }
        val draft = draft()
        if (draft != null && draft.id > 0) {
            DeleteMessageInteractor(ServiceLocator)(setOf(draft.id), MessageActionOption.single)
        }
        autoSaveDrafter?.stop()
        initUiForm = createForm()
        if (showConfirm) {
            setOpen(false)
        }
    }

    /**
     * False when there is no draft, unless draftId is null-equivalent.
     */
    override fun isSameDraftId(draftId: Long): Boolean = draft()?.id == draftId

    /**
     * A draft counts only once it has a positive id. A missing draft reads as -1.
     */
    override fun hasDraft(): Boolean = (draft()?.id ?: -1L) > 0

    /**
     * Once a send or discard has happened, nothing counts as changed. Otherwise a change is any
     * difference from the last saved or initial form, or an edited body, and the fresh form is
     * also kept in currentForm.
     */
    override fun isChange(): Boolean {
        if (sendMailActionDelegate?.performedSendOrDiscard == true) return false
        val form = createForm() ?: return false
        currentForm = form
        return form != initUiForm || editorComponent.controller.isBodyChanged
    }

    /**
     * A signature with a negative id clears the signature by passing an empty string.
     */
    override fun onSignature(signatureItem: SignatureItem) {
        editorComponent.controller.updateSignature(if (signatureItem.id < 0) "" else signatureItem.content)
    }

    /**
     * getString suspends, so the title is loaded inside a coroutine before the picker opens.
     */
    override fun showOfficeNote() {
        coroutineScope.launch {
            dialogNavigation.activate(ComposeDialogConfig.OfficeNotePickerConfig(getString(Res.string.office_note)))
        }
    }

    override fun setPriority(priority: String) {
        _priority.value = priority
    }

    /**
     * Preferences for the new account are created on the calling thread. The rest of the switch
     * runs in a launched coroutine.
     */
    override fun onAccountSendMailAsChange(accountSendMailAs: AccountSendMailAs) {
        val account = accountSendMailAs.account
        val accountPref = accountRepository.createAccountPreferences(account.emailAddress)
        coroutineScope.launch(
            block = DefaultComposeComponentOnAccountSendMailAsChangeClosure(
                this,
                accountSendMailAs,
                account,
                accountPref,
                accountSendMailAs.sendMailAs,
            ),
        )
    }

    /**
     * The dialog opens with a snapshot of the current options and sender. Its result comes back
     * through the slot callback above.
     */
    override fun showMessageOptionDialog() {
        dialogNavigation.activate(
            ComposeDialogConfig.MessageOptionConfig(
                emailAddress = currentAccount.value.emailAddress,
                sensitivity = sensitivity.value,
                replyTo = replyTo.value,
                isDeliveryChecked = isDeliveryChecked.value,
                isReadReceiptChecked = isReadReceiptChecked.value,
                sendMailAs = accountSendMailAs.value.sendMailAs,
            ),
        )
    }

    /**
     * The chosen date and time are read from the view only after the user confirms with Ok.
     */
    override suspend fun showScheduleSendDialog() {
        val view = ScheduleSendDialogView()
        val action = showUserActionDialogAndWait(
            DialogInfo(title = null, message = null, additionalView = view)
        )
        if (action == DialogUserAction.Ok) {
            performScheduleSend(view.selectedDateTime)
        }
    }

    /**
     * The form is built before scheduleSendTime is stored, so the time is set on the copy
     * explicitly. When there is no delegate, the loading dialog is hidden straight away.
     */
    internal suspend fun performScheduleSend(time: Long) {
        withContext(Dispatchers.IO) { editorComponent.controller.forceSaveBody() }
        val form = createForm() ?: return
        scheduleSendTime = time
        _loadingDialog.showDialog(DialogInfo.loading)
        sendMailActionDelegate?.doSend(form.copy(scheduleSendTime = time), DefaultComposeComponentPerformScheduleSendClosure1x1(this))
            ?: _loadingDialog.hideDialog()
    }

    /**
     * Accepts File, Path and String entries. Strings that are not valid paths and any other types
     * are dropped, and false is returned when nothing usable is left.
     */
    override fun onFileDrop(fileName: List<*>, dropTarget: DropTarget): Boolean {
        val paths = fileName.mapNotNull {
            when (it) {
                is java.io.File -> it.toPath()
                is java.nio.file.Path -> it
                is String -> runCatching { Paths.get(it) }.getOrNull()
                else -> null
            }
        }
        if (paths.isEmpty()) return false
        when (dropTarget) {
            DropTarget.Attachment -> attachOrGenerateLink(AttachmentSource.Paths(paths))
            // Each dropped path is inserted into the body as an inline image, one after another in
            // drop order.
            DropTarget.Body -> coroutineScope.launch { paths.forEach { editorComponent.addInlineImage(it) } }
        }
        return true
    }

    override fun typingTo(address: String) {
        addTyped(toChipTextFieldState, address)
    }

    override fun typingCc(address: String) {
        addTyped(ccChipTextFieldState, address)
    }

    override fun typingBcc(address: String) {
        addTyped(bccChipTextFieldState, address)
    }

    /**
     * Typed text can hold several addresses. Each one is added unless a chip with the same
     * address, ignoring case, is already in that field.
     */
    private fun addTyped(state: OxChipTextFieldState<AddressChip>, text: String) {
        Address.parse(text).forEach { address ->
            if (state.chips.none { it.address.address.equals(address.address, ignoreCase = true) }) {
                state.addChip(address.toChip())
            }
        }
    }

    override fun onAddressClick(address: Address) {
    }

    override fun updateIndividualRecipient(value: Boolean) {
        _isShowIndividualRecipient.value = value
    }

    override fun onEditorUp() {
    }

    override fun onEditorDown() {
    }

    /**
     * Wraps the options component so the slot can treat it as a DialogComponent. Dismissing it
     * runs the given callback.
     */
    internal class MessageOptionDialogChild(
        val options: DefaultMessageOptionsComponent,
        private val onDismiss: () -> Unit,
    ) : DialogComponent {
        override fun onDismissClicked() = onDismiss()
    }

    companion object {
        /**
         * An empty error at time 0 marks that no send error is showing.
         */
        internal val NO_ERROR = AppError(time = 0L, message = StringValue(rawString = ""))
    }
}

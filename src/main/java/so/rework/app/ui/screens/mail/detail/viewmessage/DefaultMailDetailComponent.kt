/*
 * Drives the detail view of one mail message. It loads the message through the conversation's
 * loader, renders it into HTML, and publishes read-only state flows for the UI: conversation,
 * subject, attachments, image blocking, progress, AI summary and feedback, navigation and search.
 * messageChanged is the central reload path. onRefresh and the GlobalBroker MessageChange
 * subscription both reach it on singleDispatcher, and each reload replaces the conversation,
 * subject, attachments and feedback together. The embedded Browser handles find-in-page, image
 * unblocking and JavaScript calls, and every use re-checks it for null or closed. Dialogs share
 * one slot driven by dialogNavigation, and toolbar actions call interactors built from
 * ServiceLocator.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import android.net.Uri
import androidx.compose.ui.graphics.Color
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.add_important_sender
import app.rendavan.desktop.desktop.generated.resources.add_important_sender_summary
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.remove_button
import app.rendavan.desktop.desktop.generated.resources.remove_important_sender
import app.rendavan.desktop.desktop.generated.resources.remove_important_sender_summary
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe
import com.ninefolders.hd3.data.interactor.message.EmlMessageDownloadInteractor
import com.ninefolders.hd3.data.interactor.message.FetchBodyInteractor
import com.ninefolders.hd3.data.interactor.message.action.AiFeedbackSendInteractor
import com.ninefolders.hd3.data.interactor.message.action.MarkAsReadOrUnReadInteractor
import com.ninefolders.hd3.data.interactor.message.action.MeetingResponseInteractor
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.interactor.interactors.PriorityInboxChangeInteractor
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AttachmentType
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.MessageActionOption
import com.ninefolders.hd3.domain.model.PriorityFocusInbox
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.meeting.UserMeetingResponse
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiSignature
import com.rework.foundation.model.ai.FeedbackType
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.search.FindOptions
import com.teamdev.jxbrowser.search.FindResult
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import com.ninefolders.hd3.domain.manager.ExternalImageAlwaysChecker
import so.rework.app.data.message.HtmlConversationTemplates
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.AttachCloudFileListener
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.base.view.dialog.AddImportantSenderDialogView
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultEditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultProposeNewTimeComponent
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.DefaultCloudStoragePickerComponent
import so.rework.app.ui.screens.cloudstorage.PickerMode
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.details.extension.toContact
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig
import so.rework.app.ui.screens.mail.detail.threads.SaveAsFile
import so.rework.app.ui.screens.settings.services.directcloud.CloudStorageLoginComponent
import so.rework.app.ui.screens.settings.services.directcloud.DefaultCloudStorageLoginComponent
import so.rework.app.ui.utils.DecomposeUtilsSubscribeInlinedDoOnDestroyClosure
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ContactDetailWindowArg
import so.rework.app.ui.windows.EmailDetailInfoWindowArg

/**
 * The constructor's conv argument supplies the subject, the showAi flag, the ids and the loader
 * used by messageChanged. splitViewData answers previous, next and navigation-indicator queries.
 * When closeDetails is null, backToList does nothing. Attachment and web actions are forwarded
 * unchanged to the two injected components through delegation.
 */
class DefaultMailDetailComponent(
    componentContext: ComponentContext,
    override val screenType: ScreenType,
    accountId: Long,
    internal val conv: ConversationDetailViewData,
    internal val splitViewData: SplitViewData,
    browser: Browser?,
    override val searchState: StateFlow<SearchState.MailSearchState>? = null,
    attachmentComponent: AttachmentActionComponent,
    webActionComponent: WebActionComponent,
    internal val appRouter: AppRouter,
    override val onMenuAction: (EmailToolbarAction) -> Unit,
    panePosition: Observable<ReadingPane>? = null,
    override val folder: Folder? = null,
    override val openDraft: () -> Unit,
    private val closeDetails: (() -> Unit)? = null,
) : BaseComponent(componentContext),
    MailDetailComponent,
    AttachmentActionComponent by attachmentComponent,
    WebActionComponent by webActionComponent {
    /**
     * This is a var, so the browser can be replaced after construction. That is why each method
     * reads it again and checks for null or isClosed instead of keeping the constructor value.
     */
    override var browser: Browser? = browser
    private val attachmentRepository = ServiceLocator.attachmentRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val messageRepository = ServiceLocator.messageRepository

    private val preferenceRepository = ServiceLocator.preferenceRepository
    private val dateTimeController = ServiceLocator.dateTimeController
    private val fileManager = ServiceLocator.fileManager

    /**
     * The account is resolved eagerly. If the repository has no account for accountId,
     * construction throws, so every later use of account.id can rely on a non-null account.
     */
    override val account: Account =
        accountRepository.getAccount(accountId)?.toUiMapper()
            ?: throw NPDebug.shouldNotBeHere("Account should not be null")

    /**
     * This stays null until the first successful messageChanged. Most actions return early while
     * it is null, so they do nothing before the message is loaded.
     */
    internal val _conversation = MutableStateFlow<ConversationMessage?>(null)
    override val conversation = _conversation.asStateFlow()
    /**
     * Seeded from conv.subject so a title shows before loading. Each reload replaces it, and a
     * null subject becomes an empty string.
     */
    private val _subject = MutableStateFlow(conv.subject ?: "")
    override val subject = _subject.asStateFlow()
    override val showAi = conv.showAi
    /**
     * Holds every attachment of the message, including inline parts. _attachments exposes only
     * entries whose contentId is null or empty. For example, three attachments where one inline
     * image has a contentId yield two visible entries.
     */
    private var allAttachments = listOf<Attachment>()
    private val _attachments = MutableStateFlow<List<Attachment>>(emptyList())
    override val attachments: StateFlow<List<Attachment>> = _attachments.asStateFlow()
    private val openUrlInBrowserUseCase =
        OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))

    /**
     * Starts as Init. isShowBlockImage computes the ShowImage or Blocked value that replaces it.
     */
    internal val _isShowBlockedImage = MutableStateFlow<ShowBlockedImage>(ShowBlockedImage.Init)
    override val isShowBlockedImage: StateFlow<ShowBlockedImage> = _isShowBlockedImage.asStateFlow()
    internal val externalImageAlwaysChecker = ExternalImageAlwaysChecker(ServiceLocator)
    /**
     * Names which meeting reply is in flight. The meeting methods always reset it to Hide in a
     * finally block, so a failed reply does not leave the spinner on.
     */
    private var _showProgress = MutableStateFlow<ShowUiProgress>(ShowUiProgress.Hide)
    override val showProgress: StateFlow<ShowUiProgress> = _showProgress.asStateFlow()
    /**
     * True only while a non-forced requestAiSummary call is running. Forced refreshes never touch
     * it.
     */
    private var _aiProgress = MutableStateFlow<Boolean>(false)
    override val aiProgress: StateFlow<Boolean> = _aiProgress.asStateFlow()

    /**
     * Cleared by disabledAutoFit. It is internal so code outside this class in the package can set
     * it after querying the page.
     */
    internal var _isOptimizeEnabled = MutableStateFlow<Boolean>(false)
    override val isOptimizeEnabled: StateFlow<Boolean> = _isOptimizeEnabled.asStateFlow()
    /**
     * None means no detail search is active. onSearchFromDetail moves it to OnlyDetail, and
     * findingFinish moves it back to None.
     */
    internal val _searchType = MutableStateFlow<SearchType>(SearchType.None)
    override val searchType = _searchType.asStateFlow()
    /**
     * Holds the latest browser find result delivered through findResponse. findingFinish resets it
     * to null.
     */
    internal val _findResult = kotlinx.coroutines.flow.MutableStateFlow<FindResult?>(null)
    override val findResult = _findResult.asStateFlow()
    private val aiIntelligenceController = ServiceLocator.aiIntelligenceController

    /**
     * Starts from the stored reading-pane preference. Each panePosition emission in init is handed
     * to a coroutine with the new value.
     */
    internal val _readingPane = MutableStateFlow<ReadingPane>(preferenceRepository.readingPanePosition)
    override val readingPane = _readingPane.asStateFlow()
    /**
     * Both flags default to false. They are internal, so they are written from outside these shown
     * methods.
     */
    internal val _isPreviousMessageEnabled = MutableStateFlow<Boolean>(false)
    override val isPreviousMessageEnabled = _isPreviousMessageEnabled.asStateFlow()
    internal val _isNextMessageEnabled = MutableStateFlow<Boolean>(false)
    override val isNextMessageEnabled = _isNextMessageEnabled.asStateFlow()
    /**
     * Null whenever the last loaded id was null or not positive. See updateNavigationIndicator.
     */
    private val _navigationIndicator = MutableStateFlow<MailNavigationIndicator?>(null)
    override val navigationIndicator: StateFlow<MailNavigationIndicator?> =
        _navigationIndicator.asStateFlow()
    /**
     * Filled from the loaded model on each reload, and replaced after a successful sendFeedback.
     */
    private val _aiFeedback = MutableStateFlow<AiFeedBack?>(null)
    override val aiFeedBack: StateFlow<AiFeedBack?> = _aiFeedback.asStateFlow()
    private val _aiShowSummary = MutableStateFlow<Boolean>(false)
    override val aiShowSummary: StateFlow<Boolean> = _aiShowSummary.asStateFlow()

    /**
     * watchAppChange runs first, so the broker subscriptions exist before the IO launch at the end
     * of init starts. The panePosition subscription is skipped when no observable was supplied.
     */
    init {
        watchAppChange()
        panePosition?.subscribe { readingPane ->
            coroutineScope.launch(block = DefaultMailDetailComponentClosure1x1(this, readingPane))
        }
        coroutineScope.launch(Dispatchers.IO, block = DefaultMailDetailComponentClosure2(this))
    }

    /**
     * Passed to the browser's text finder as its callback. Each result is forwarded into
     * coroutineScope rather than being processed inside the callback itself.
     */
    private val findResponse = Consumer<FindResult> { result ->
        coroutineScope.launch(block = DefaultMailDetailComponentFindResponseClosure1x1(result, this))
    }

    /**
     * The slot holds at most one dialog. Activating a new config replaces the one currently shown.
     */
    internal val dialogNavigation = SlotNavigation<DetailDialogConfig>()
    /**
     * A null serializer means the dialog configuration is not saved and restored with component
     * state. handleBackButton lets the back action dismiss the open dialog.
     */
    override val dialog: Value<ChildSlot<*, DialogComponent>> =
        childSlot(source = dialogNavigation, serializer = null, handleBackButton = true) { config, childComponentContext ->
            when (config) {
                // None is never a valid config to activate. Building a child for it throws.
                DetailDialogConfig.None -> throw IllegalStateException("no dialog")

                is DetailDialogConfig.CloudStorageLoginConfig -> {
                    // Wraps the login component in an anonymous object so it can also be exposed
                    // as a DialogComponent. Both login callbacks are moved onto the Main
                    // dispatcher.
                    object : DialogComponent, CloudStorageLoginComponent by DefaultCloudStorageLoginComponent(
                        componentContext = childComponentContext,
                        cloudStorageType = config.type,
                        onLoginSuccess = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x1x1(this@DefaultMailDetailComponent)
                            )
                        },
                        onDismiss = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x2x1(this@DefaultMailDetailComponent)
                            )
                        },
                    ) {
                        // A dismiss click runs the same closure as the onDismiss callback, so both
                        // ways of closing behave the same.
                        override fun onDismissClicked() {
                            coroutineScope.launch(Dispatchers.Main, block = DefaultMailDetailComponentDialogClosure1x2x1(this@DefaultMailDetailComponent))
                        }
                    }
                }

                is DetailDialogConfig.CloudStoragePickerConfig -> {
                    // The picker gets an empty title, and its onSelect is ignored. The file to
                    // upload comes from config.attachment, which onUploadAttachmentToCloudStorage
                    // places there.
                    DefaultCloudStoragePickerComponent(
                        componentContext = childComponentContext,
                        title = "",
                        cloudType = config.type,
                        pickerMode = config.mode,
                        uploadFile = config.attachment,
                        dismiss = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x3x1(this)
                            )
                        },
                        onSelect = { _, _ -> },
                        onSaved = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x5x1(this, config)
                            )
                        },
                        onNeedRefreshToken = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x6x1(this)
                            )
                        }
                    )
                }

                is DetailDialogConfig.MeetingEditTheResponseConfig -> {
                    // The reply editor opened here always treats the user as a non-organizer.
                    DefaultEditTheResponseComponent(
                        componentContext = childComponentContext,
                        isOrganizer = false,
                        meetingResponseValue = config.meetingResponseValue,
                        editTheResponseActionHandler = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x7x1(this, it)
                            )
                        }
                    )
                }

                is DetailDialogConfig.MeetingNewTimeProposeResponseConfig -> {
                    // Epoch milliseconds are turned into local date-times in the system default
                    // zone. For example, 0 ms becomes 1970-01-01T00:00 in a UTC zone and
                    // 1970-01-01T09:00 in a UTC+9 zone.
                    DefaultProposeNewTimeComponent(
                        componentContext = childComponentContext,
                        startTime = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(config.startTime), java.time.ZoneId.systemDefault()),
                        endTime = java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(config.endTime), java.time.ZoneId.systemDefault()),
                        meetingResponseValue = config.meetingResponseValue,
                        proposeNewTimeActionHandler = {
                            coroutineScope.launch(
                                Dispatchers.Main,
                                block = DefaultMailDetailComponentDialogClosure1x8x1(this, it)
                            )
                        }
                    )
                }
            }
        }

    // cloud save file action.
    val cloudAttachmentHelper = AttachCloudFileHelper(object : AttachCloudFileListener {
        override fun showAddAttachmentMenu(hasImage: Boolean, attachments: List<Attachment>) {
        }

        override fun onFailCreateLinks(msg: String?) {
        }

        override fun onAttachAsCopy(fileUriList: List<Uri>) {
        }

        override fun onInsertLinks(linkList: List<CloudShareLink>, update: Boolean) {
        }

        override fun toastMessage(msg: String?, isError: Boolean) {
            msg?.also {
                ToastBarState(type = ToastBarType.Message, message = it)
            }
        }

        override fun toastMessage(msg: StringResource?, isError: Boolean) {
        }

        // Opens the cloud login dialog for the requested storage type through the shared dialog
        // slot.
        override fun onNeedLogin(cloudType: CloudType) {
            val doctailSlotNavigation = dialogNavigation
            val doctailConfig =
                DetailDialogConfig.CloudStorageLoginConfig(type = cloudType)
            doctailSlotNavigation.navigate(
                DefaultMailDetailComponentCloudAttachmentHelperOnNeedLoginInlinedActivateDefaultClosure1x1(doctailConfig),
                DefaultMailDetailComponentCloudAttachmentHelperOnNeedLoginInlinedActivateDefaultClosure1x2()
            )
        }

        override fun showCloudStorageFileAttachMenu(pickerFileList: List<BasePickerFile>) {
        }

        override fun onShowLoading(isShow: Boolean) {
        }

        // Opens the cloud picker in folder-picking mode so the user can choose where the
        // attachment is saved. The attachment travels inside the config and reaches the picker as
        // uploadFile.
        override fun onUploadAttachmentToCloudStorage(
            cloudType: CloudType,
            attachment: Attachment
        ) {
            // show cloudstorage picker
            val navigator = dialogNavigation
            val configuration = DetailDialogConfig.CloudStoragePickerConfig(
                type = CloudType.DIRECT_CLOUD,
                mode = PickerMode.FOLDER_PICKER,
                attachment = attachment
            )
            navigator.navigate(
                DefaultMailDetailComponentCloudAttachmentHelperOnUploadAttachmentToCloudStorageInlinedActivateDefaultClosure1x1(configuration),
                DefaultMailDetailComponentCloudAttachmentHelperOnUploadAttachmentToCloudStorageInlinedActivateDefaultClosure1x2()
            )
        }
    })

    /**
     * Switches to a detail-only search only when no list search filter applies, that is, when
     * searchState is null or its searchUnset() value is null or empty.
     */
    override fun onSearchFromDetail() {
        coroutineScope.launch {
            val filter = searchState?.value?.searchUnset()
            if (filter.isNullOrEmpty()) {
                _searchType.emit(SearchType.OnlyDetail)
            }
        }
    }

    /**
     * Reloads the current message on the same singleDispatcher used by the MessageChange
     * subscription. If no conversation is loaded, messageChanged receives null and resolves no id.
     */
    override fun onRefresh() {
        coroutineScope.launch(singleDispatcher) {
            messageChanged(conversation.value?.id)
        }
    }

    /**
     * Zero-delta scrolls are dropped. So are messages without an internet message id, because the
     * analytics event is keyed by that id.
     */
    override fun trackBodyScroll(yPos: Int, delta: Int, totalBodyHeight: Int) {
        if (delta == 0) return
        val uid = conv.internetMessageId
        if (uid.isNullOrEmpty()) return
        ServiceLocator.analyticsManager.tracking(
            AnalyticsAction.MessageBodyScroll(
                messageId = uid,
                totalBodyHeight = totalBodyHeight,
                yPos = yPos,
                delta = delta
            )
        )
    }

    /**
     * Sends Summary feedback for the loaded message, passing an empty trailing string. The visible
     * feedback state changes only when the interactor reports success. With no conversation
     * loaded, nothing is sent.
     */
    override fun sendFeedback(feedback: AiFeedBack) {
        coroutineScope.launch(Dispatchers.IO) {
            val message = conversation.value ?: return@launch
            val interactor = AiFeedbackSendInteractor(ServiceLocator)
            val send = interactor.invoke(FeedbackType.Summary, message.id, feedback, "")
            if (send) {
                _aiFeedback.emit(feedback)
            }
        }
    }

    /**
     * The toggle is only held in the flow. Nothing is saved to storage here.
     */
    override fun updateShowSummary(showSummary: Boolean) {
        coroutineScope.launch {
            _aiShowSummary.emit(showSummary)
        }
    }

    /**
     * Returns null when the download yields no file. Otherwise the whole file is read into memory,
     * the stream is closed by use, and the bytes are wrapped with the normalized subject as the
     * name, an eml extension and the download path.
     */
    override suspend fun onSaveAsEML(): SaveAsFile? {
        val file = EmlMessageDownloadInteractor(ServiceLocator)
            .invoke(
                EmlMessageDownloadInteractor.Param(
                    accountId = account.id,
                    messageId = conv.messageId,
                    subject = conv.subject
                )
            )
        return file?.newBufferedInputStream()?.use {
            SaveAsFile(it.readBytes(), fileManager.normalizeName(conv.subject), "eml", getDownloadPath())
        }
    }

    override fun showMessageDetails() {
        appRouter.showEmailDetailInfo(EmailDetailInfoWindowArg(account.id, conv.messageId))
    }

    /**
     * A non-forced call returns true at once if a summary is already present. Otherwise it shows
     * progress, reloads the stored message, and asks the controller for a summary. A non-null
     * result is saved through the repository, and the conversation copy is always updated with the
     * result, so a null result clears any shown summary. For example, force=false with no summary
     * gives progress on, summary stored, true returned, progress off. It returns false if the
     * message cannot be loaded. The finally block clears progress even when the call throws.
     */
    override suspend fun requestAiSummary(force: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            val messageId = conversation.value?.messageId
            if (!messageId.isNullOrEmpty()) {
                ServiceLocator.analyticsManager.tracking(AnalyticsAction.SummaryClick(messageId))
            }
            if (!force && conversation.value?.aiSummary != null) {
                // already exists the summary
                return@withContext true
            }
            if (!force) {
                _aiProgress.emit(true)
            }
            try {
                val message = conversation.value?.let { messageRepository.getMessage(it.id) }
                    ?: return@withContext false
                val summary = aiIntelligenceController.emailSummeryAsync(message, force)
                if (summary != null) {
                    messageRepository.updateAiSummary(message, summary)
                }
                _conversation.emit(
                    _conversation.value?.copy(
                        aiSummary = summary,
                    )
                )
                summary != null
            } finally {
                if (!force) {
                    _aiProgress.emit(false)
                }
            }
        }
    }

    /**
     * Does nothing when no close callback was supplied.
     */
    override fun backToList() {
        closeDetails?.invoke()
    }

    /**
     * splitViewData receives the current message id and decides which message comes before it.
     * Nothing happens while no conversation is loaded.
     */
    override fun previousPage() {
        conversation.value?.let {
            splitViewData.onPrevious(it.id)
        }
    }

    override fun nextPage() {
        conversation.value?.let {
            splitViewData.onNext(it.id)
        }
    }

    /**
     * The search ignores case. A null word falls back to the active search filter. An empty or
     * missing term stops the search and clears the selection instead. Matches arrive
     * asynchronously through findResponse.
     */
    override fun findingText(word: String?, searchBackward: Boolean) {
        val browser = browser ?: return
        val findOptions: FindOptions = FindOptions.newBuilder()
            .matchCase(false)
            .searchBackward(searchBackward)
            .build()
        val textFinder = browser.textFinder()

        val findWord = word ?: searchState?.value?.searchUnset()
        if (!findWord.isNullOrEmpty()) {
            textFinder.find(findWord, findOptions, findResponse)
        } else {
            browser.textFinder()?.stopFindingAndClearSelection()
        }
    }

    /**
     * When the browser is closed, the method returns before touching either flow. With a null
     * browser, both flows are still reset.
     */
    override fun findingFinish() {
        coroutineScope.launch {
            if (browser?.isClosed == true) {
                return@launch
            }
            browser?.textFinder()?.stopFindingAndClearSelection()
            _findResult.emit(null)
            _searchType.emit(SearchType.None)
        }
    }

    /**
     * Flips the sender between Important and Other. A message already marked
     * PriorityInboxImportant moves to Other, and any other value moves to Important. A
     * confirmation dialog is awaited first, and any answer other than Ok cancels. The AI signature
     * checkbox appears only when adding a sender and the workspace provision enables signature AI.
     * The signature job and the inbox change run as separate IO coroutines after the confirmation.
     */
    override suspend fun togglePriorityFocusInbox() {
        val message = _conversation.value ?: return
        val sender = message.fromAddress?.address ?: return
        val interactor = PriorityInboxChangeInteractor(ServiceLocator)
        val changeValue = if (message.priorityFocusInbox == PriorityFocusInbox.PriorityInboxImportant) {
            FocusedInbox.InboxOther
        } else {
            FocusedInbox.InboxImportant
        }
        val userAction: DialogUserAction
        var signatureOn = false
        // Holds the generated signature so it can be handed to the IO closure after the dialog
        // returns.
        val aiSignature = AtomicReference<AiSignature?>(null)
        if ((changeValue == FocusedInbox.InboxImportant)) {
            val aiEnable = ServiceLocator.workspaceRepository.provision?.enableSignatureAi ?: false
            if (aiEnable) {
                // The extra dialog view generates a signature for this message through the AI
                // controller when it asks for one.
                val view = AddImportantSenderDialogView {
                    aiIntelligenceController.generateSignature(message.id)
                }

                userAction = showUserActionDialogAndWait(
                    DialogInfo(
                        icon = DrawableValue(
                            resource = Res.drawable.ic_toolbar_info,
                            tint = Color(0xFF007AFF)
                        ),
                        title = StringValue(rawString = getString(Res.string.add_important_sender)),
                        message = StringValue(
                            rawString = getString(Res.string.add_important_sender_summary, sender)
                        ),
                        positive = Res.string.add,
                        additionalView = view
                    )
                )

                // Read after the dialog closes, so it reflects the user's final checkbox choice
                // and whatever signature the view produced.
                signatureOn = view.check.value
                aiSignature.set(view.aiSignature.value)
            } else {
                userAction = showUserActionDialogAndWait(
                    DialogInfo(
                        icon = DrawableValue(
                            resource = Res.drawable.ic_toolbar_info,
                            tint = Color(0xFF007AFF)
                        ),
                        title = StringValue(rawString = getString(Res.string.add_important_sender)),
                        message = StringValue(
                            rawString = getString(Res.string.add_important_sender_summary, sender)
                        ),
                        positive = Res.string.add
                    )
                )
            }

        } else {
            userAction = showUserActionDialogAndWait(
                DialogInfo(
                    icon = DrawableValue(
                        resource = Res.drawable.ic_toolbar_info,
                        tint = Color(0xFF007AFF)
                    ),
                    title = StringValue(rawString = getString(Res.string.remove_important_sender)),
                    message = StringValue(
                        rawString = getString(Res.string.remove_important_sender_summary, sender)
                    ),
                    positive = Res.string.remove_button
                )
            )
        }
        if (userAction != DialogUserAction.Ok) {
            return
        }
        // A signature is applied only when the user ticked the box and one was actually generated.
        // An unchecked box or a null signature skips this launch.
        if (signatureOn && aiSignature.get() != null) {
            coroutineScope.launch(
                Dispatchers.IO,
                block = DefaultMailDetailComponentTogglePriorityFocusInboxClosure2(aiSignature, this)
            )
        }
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultMailDetailComponentTogglePriorityFocusInboxClosure3(
                interactor,
                this,
                sender,
                changeValue,
                message
            )
        )
    }

    /**
     * A null conversation is treated as needing blocking. When blocking is required, images still
     * show if the checker marks the sender as always shown. For example, isShowBlockedImage=false
     * gives ShowImage. isShowBlockedImage=true with a sender that is not always shown gives
     * Blocked.
     */
    internal fun isShowBlockImage(conv: ConversationMessage?): ShowBlockedImage {
        val mustBlockImage = conv?.isShowBlockedImage ?: true
        val isSkipBlock = if (mustBlockImage) {
            externalImageAlwaysChecker.isAlwaysShow(conv?.fromAddress?.address)
        } else {
            true
        }
        return if (isSkipBlock) {
            ShowBlockedImage.ShowImage
        } else {
            ShowBlockedImage.Blocked
        }
    }

    /**
     * Fetches the body for the loaded message only. With no conversation loaded, this is a no-op.
     */
    internal suspend fun fetchMessageBody() {
        val message = conversation.value ?: return
        FetchBodyInteractor(ServiceLocator)
            .invoke(listOf(message))
    }

    /**
     * Registers three GlobalBroker listeners. After each one, the listener is removed at once if
     * the lifecycle is already destroyed. Otherwise unsubscription is tied to the destroy event,
     * so no listener outlives the component. Message changes run on singleDispatcher, while
     * attachment and inline-download events run on IO.
     */
    private fun watchAppChange() {
        GlobalBroker.subscribe(
            this,
            EventNotification.MessageChange::class,
            coroutineScope,
            singleDispatcher,
            false,
            false,
            0L,
            0L,
        ) {
            // refresh the body.
            messageChanged(it.messageId)
        }
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.subscribe(DecomposeUtilsSubscribeInlinedDoOnDestroyClosure(this))
        }

        GlobalBroker.subscribe(
            this,
            EventNotification.AttachmentListChange::class,
            coroutineScope,
            Dispatchers.IO,
            false,
            false,
            0L,
            0L,
        ) {
            // refresh the attachmentList.
            if (conversation.value != null
                && (it.parentItemId == conversation.value?.id)
                && (it.attachmentType == AttachmentType.Email)
            ) {
                attachmentListChanged(it.parentItemId)
            }
        }
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.subscribe(DecomposeUtilsSubscribeInlinedDoOnDestroyClosure(this))
        }

        GlobalBroker.subscribe(
            this,
            EventNotification.InlineAttachmentDownloadedChange::class,
            coroutineScope,
            Dispatchers.IO,
            false,
            false,
            0L,
            0L,
        ) {
            // update the inlineAttachment state.
            if (conversation.value != null
                && (conversation.value?.id == it.messageId)
            ) {
                // The inline-attachment update is moved to Main, and only for events matching the
                // loaded message id.
                coroutineScope.launch(
                    Dispatchers.Main,
                    block = DefaultMailDetailComponentWatchAppChangeClosure3x1(this, it)
                )
            }
        }
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            GlobalBroker.unsubscribe(this)
        } else {
            lifecycle.subscribe(DecomposeUtilsSubscribeInlinedDoOnDestroyClosure(this))
        }
    }

    /**
     * Reloads the attachment list from the repository and replaces allAttachments. It then
     * republishes only the entries with a null or empty contentId, the same filter messageChanged
     * uses.
     */
    private fun attachmentListChanged(messageId: Long) {
        coroutineScope.launch(Dispatchers.IO) {
            val list = attachmentRepository.getAttachmentList(messageId)
                .map { it.toAttachment(attachmentRepository) }
            allAttachments = list
            _attachments.emit(allAttachments.filter { it.contentId.isNullOrEmpty() })
        }
    }

    /**
     * Uploads always go to direct cloud storage through the cloud helper, which may then ask for
     * login or open the picker.
     */
    override fun onAttachmentSaveAsDirectCloud(attachment: Attachment) {
        uploadAttachmentToCloudStorage(attachment, CloudType.DIRECT_CLOUD)
    }

    /**
     * A null URL is ignored. Otherwise the URL is handed to the system-open use case.
     */
    override fun openUrlInBrowser(destinationUrl: String?) {
        destinationUrl ?: return
        openUrlInBrowserUseCase.invoke(destinationUrl)
    }

    /**
     * The new state is the opposite of the read flag in the snapshot taken before launching.
     * Repeated quick taps before a reload may therefore send the same value.
     */
    override fun onMarkAsReadOrUnread() {
        val conv = _conversation.value ?: return
        coroutineScope.launch(Dispatchers.IO) {
            markAsReadOrUnread(!conv.read)
        }
    }

    /**
     * Runs only when the browser has a main frame. The query itself happens in the launched
     * closure.
     */
    internal fun isOptimizeEnabled() {
        browser?.mainFrame()?.ifPresent { frame ->
            coroutineScope.launch(block = DefaultMailDetailComponentIsOptimizeEnabledClosure1x1(frame, this))
        }
    }

    /**
     * Tells the page script to turn optimization off and closes the returned JavaScript handle.
     * The flag is cleared whenever the browser is present and open.
     */
    override fun disabledAutoFit() {
        browser ?: return
        if (browser?.isClosed == true) return
        // mvObj.setOptimized(false)
        browser?.mainFrame()?.ifPresent { mainFrame ->
            mainFrame.executeJavaScript<JsObject?>("mvObj.setOptimized(false)")?.close()
        }
        coroutineScope.launch {
            _isOptimizeEnabled.emit(false)
        }
    }

    /**
     * Enables images in the browser settings and calls the page's unblockImages function with this
     * message's DOM id. The window handle is then closed. With alwaysTrust set, the first address
     * parsed from the sender field is saved, so its images are shown next time.
     */
    override fun showExternalResources(alwaysTrust: Boolean) {
        val message = _conversation.value ?: return
        val browser = browser ?: return
        if (browser.isClosed) return
        browser.settings()?.enableImages()
        browser.mainFrame()?.ifPresent { frame ->
            frame.executeJavaScript<JsObject>("window")?.let { window ->
                @Suppress("CAST_NEVER_SUCCEEDS")
                (window.call<Unit>(
                    "unblockImages",
                    listOf(HtmlConversationTemplates.getMessageDomId(message.id))
                ))
                window.close()
            }
        }

        coroutineScope.launch(block = DefaultMailDetailComponentShowExternalResourcesClosure2(browser, this))
        if (alwaysTrust) {
            message.from?.also { from ->
                ServiceLocator.preferenceRepository.addDisplayImagesFromSender(Address.parse(from)[0].address)
            }
        }
    }

    /**
     * Recomputed on every read, and empty before a message is loaded.
     */
    override val messageDate: String get() {
        val item = _conversation.value ?: return ""
        return dateTimeController.getDatetimeToMailDetail(item.dateReceivedMs)
    }

    /**
     * Shows the accept spinner while the reply is sent. Like tentative and decline, it does
     * nothing when no message is loaded, and it always hides the spinner afterwards.
     */
    override fun meetingAccept() {
        val messageId = conversation.value?.id ?: return
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.AcceptMeet)
            val param =
                MeetingResponseInteractor.Param(UserMeetingResponse.Accept, null, null, false)
            val usecase = MeetingResponseInteractor(ServiceLocator)
            try {
                usecase.invoke(messageId, param)
            } finally {
                _showProgress.emit(ShowUiProgress.Hide)
            }
        }
    }
    /**
     * Same flow as meetingAccept, but it sends Tentative and shows the tentative spinner.
     */
    override fun meetingTentative() {
        val messageId = conversation.value?.id ?: return
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.TentativeMeet)
            val param =
                MeetingResponseInteractor.Param(UserMeetingResponse.Tentative, null, null, false)
            val usecase = MeetingResponseInteractor(ServiceLocator)
            try {
                usecase.invoke(messageId, param)
            } finally {
                _showProgress.emit(ShowUiProgress.Hide)
            }
        }
    }
    /**
     * Same flow as meetingAccept, but it sends Decline and shows the decline spinner.
     */
    override fun meetingDecline() {
        val messageId = conversation.value?.id ?: return

        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.DeclineMeet)
            val param =
                MeetingResponseInteractor.Param(UserMeetingResponse.Decline, null, null, false)
            val usecase = MeetingResponseInteractor(ServiceLocator)
            try {
                usecase.invoke(messageId, param)
            } finally {
                _showProgress.emit(ShowUiProgress.Hide)
            }
        }
    }

    override fun meetingRemove() {
        TODO("Not yet implemented")
    }

    /**
     * Opens the contact window for the clicked address under this account, treating it as an
     * unknown contact.
     */
    override fun onAddressClick(address: Address) {
        val mode = EntryMode.UnknownContact
        val contact = address.toContact()
        appRouter.showContactDetail(ContactDetailWindowArg(account, contact, mode))
    }

    /**
     * Marks only the loaded message, as a single-message action.
     */
    private suspend fun markAsReadOrUnread(read: Boolean) {
        val messageModel = _conversation.value ?: return
        val interactor = MarkAsReadOrUnReadInteractor(ServiceLocator)
        interactor.invoke(setOf(messageModel.id), read, MessageActionOption.single)
    }

    /**
     * Only positive ids produce an indicator, so null, 0 and negative ids publish null. The split
     * view is queried on Main.immediate, which runs inline when the caller is already on the main
     * thread.
     */
    internal suspend fun updateNavigationIndicator(messageId: Long?) {
        val indicator = if (messageId != null && messageId > 0L) {
            withContext(Dispatchers.Main.immediate) {
                splitViewData.navigationIndicator(messageId)
            }
        } else {
            null
        }
        _navigationIndicator.emit(indicator)
    }

    /**
     * EML messages are never reloaded. The id comes from the argument, or from the loaded message
     * when the argument is null. Once a message is loaded, any other id is ignored: while 42 is
     * shown, an event for 17 returns early and a null id reloads 42. Before the first load, any
     * non-null id is accepted. A null loader result leaves every flow unchanged.
     */
    internal suspend fun messageChanged(messageId: Long?) {
        if (conversation.value?.isEml == true) return
        val id = messageId ?: conversation.value?.id
        if (conversation.value != null && (id != conversation.value?.id)) {
            return
        }
        if (id == null) return
        val model = conv.loader(id) ?: return

        val darkMode = false
        // The HTML must be built in the order startConversation, appendMessageHtml,
        // endConversation. The finished markup is stored in the conversation field of the emitted
        // copy.
        val htmlBuilder = HtmlConversationTemplates(ServiceLocator)
        htmlBuilder.startConversation(
            false,
            4,
            baseUrl = model.docBaseUri,
            true,
            true,
            0,
            true,
            true,
            true,
            0,
            0,
            null,
            false,
            ServiceLocator.envManager.dpToPX(56),
            ServiceLocator.envManager.dpToPX(32)
        )
        htmlBuilder.appendMessageHtml(
            model,
            expanded = true,
            hasExternalImages = true,
            quotedTextHidden = false,
            0,
            0,
            showImages = false,
        )
        // Images are enabled only when the blocking check allows them and the browser exists and
        // is open.
        if (isShowBlockImage(model) == ShowBlockedImage.ShowImage) {
            if (browser != null && browser?.isClosed == false) {
                browser?.settings()?.enableImages()
            }
        }
        // The conversation is published before subject, attachments and feedback, so observers see
        // the new message first.
        _conversation.emit(
            model.copy(
                conversation = htmlBuilder.endConversation(),
            )
        )
        _subject.emit(model.subject ?: "")
        // A null attachment list becomes empty, so the filter below never sees null.
        allAttachments = model.attachments ?: emptyList()
        _aiFeedback.emit(model.aiFeedBack)

        // emit attachment list.
        _attachments.emit(allAttachments.filter { it.contentId.isNullOrEmpty() })
        // The navigation indicator is updated last, from the id of the loaded model.
        updateNavigationIndicator(model.id)
    }

    /**
     * A null attachment is silently ignored.
     */
    private fun uploadAttachmentToCloudStorage(attachment: Attachment?, cloudType: CloudType) {
        if (attachment != null) {
            cloudAttachmentHelper.onUploadAttachment(cloudType, attachment)
        }
    }
}

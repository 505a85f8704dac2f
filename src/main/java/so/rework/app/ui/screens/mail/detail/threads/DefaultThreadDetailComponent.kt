/*
 * Drives the detail view of one mail conversation: it holds the displayed Conversation and the
 * selected child item, pushes content into the web component, and exposes UI state as StateFlows
 * backed by mutable flows that this class writes. loadConversation may mark the item read through
 * onMenuAction, renders it through webComponent.onChange, then fetches bodies and attachments. App
 * events handled in watchAppChange later refresh single bodies or query the conversation again,
 * and the change is handed to the web component as a diff of old and new messages. AI extraction,
 * summary and task calls run on the IO dispatcher and reset aiProgress in a finally block once the
 * message is found. Meeting replies and new-time acceptance go through interactors and a handler
 * that reports back through the listener callbacks, and dialogs are hosted in a Decompose slot
 * keyed by DetailDialogConfig.
 */
package so.rework.app.ui.screens.mail.detail.threads

import android.net.MailTo
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.key
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.accepting
import app.rendavan.desktop.desktop.generated.resources.feedback_thumbs_down
import app.rendavan.desktop.desktop.generated.resources.feedback_thumbs_up
import app.rendavan.desktop.desktop.generated.resources.feedback_title
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_info
import app.rendavan.desktop.desktop.generated.resources.not_found_event
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.submit
import app.rendavan.desktop.desktop.generated.resources.success_to_accept
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.toConversation
import com.ninefolders.hd3.data.interactor.message.EmlMessageDownloadInteractor
import com.ninefolders.hd3.data.interactor.message.action.AiFeedbackSendInteractor
import com.ninefolders.hd3.data.interactor.message.action.MeetingResponseInteractor
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.manager.IExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.AttachmentType
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.SearchMode
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.meeting.UserMeetingNewTimeProposal
import com.ninefolders.hd3.domain.model.meeting.UserMeetingResponse
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import com.ninefolders.hd3.domain.model.virtual.MessageOption
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.utils.PackedString
import com.ninefolders.nfm.Time
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiSummary
import com.rework.foundation.model.ai.FeedbackType
import com.rework.foundation.model.schedulesend.ScheduledEmail
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.search.FindResult
import java.util.function.Consumer
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.data.controller.DelayRefresher
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.BodyFetching
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.ViewMode
import so.rework.app.ui.model.threads.DiffThreadMessages
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.escape
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.AttachCloudFileListener
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.base.view.dialog.DevToolsView
import so.rework.app.ui.screens.base.view.dialog.FeedbackDialogView
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.calendar.OrganizerNewTimeAcceptHandler
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction
import so.rework.app.ui.screens.calendar.details.MeetingResponseType
import so.rework.app.ui.screens.calendar.details.MeetingResponseValue
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultEditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultProposeNewTimeComponent
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.DefaultCloudStoragePickerComponent
import so.rework.app.ui.screens.cloudstorage.PickerMode
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.details.extension.toContact
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentData
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.screens.settings.services.directcloud.CloudStorageLoginComponent
import so.rework.app.ui.screens.settings.services.directcloud.DefaultCloudStorageLoginComponent
import so.rework.app.ui.utils.subscribe
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg
import so.rework.app.ui.windows.ContactDetailWindowArg
import so.rework.app.ui.windows.EmailDetailInfoWindowArg
import so.rework.app.ui.windows.MailViewerWindowArg
/**
 * Thread detail component: holds the state, repositories, navigation handles
 * and callbacks used by the mail thread view.
 */

class DefaultThreadDetailComponent(
    var conversation: Conversation,
    val screenType: ScreenType,
    val account: Account,
    private var selectionChildId: ConversationItemId?,
    val splitViewData: SplitViewData,
    override var browser: Browser?,
    val searchState: StateFlow<SearchState.MailSearchState>?,
    private val attachmentComponent: AttachmentActionComponent,
    private val webActionComponent: WebActionComponent,
    private val appRouter: AppRouter,
    private val firstSelectFromSearch: Boolean,
    override val folder: Folder,
    override val onMenuAction: suspend (EmailToolbarAction, ConversationItemId?) -> Boolean,
    override val webComponent: ThreadViewWebComponent,
    override val openDraft: (Conversation) -> Unit,
    private val useThread: Boolean,
    private val fromAgent: Boolean,
    val onCloseDetails: (() -> Unit)? = null,
    override val onSelected: (ConversationItemId?) -> Unit,
    internal val onQuickAgentThreadData: suspend (QuickAgentData) -> Unit = DefaultThreadDetailComponentClosure(),
    val onShortcut: (KeyEvent) -> Unit = DefaultThreadDetailComponentClosure2,
    private val attachmentRepository: AttachmentRepository,
    private val appChangeNotifier: AppChangeNotifier,
    private val accountRepository: AccountRepository,
    internal val conversationRepository: ConversationRepository,
    private val messageRepository: MessageRepository,
    private val aiIntelligenceController: AiIntelligenceController,
    private val fileManager: FileManager,
    internal val preferenceRepository: PreferenceRepository,
    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase,
    private val externalImageAlwaysChecker: IExternalImageAlwaysChecker,
    private val supportExtractionAi: AiExtractionConfig,
    private val cloudAttachmentHelper: AttachCloudFileHelper,
    initialReadingPane: ReadingPane,
    private val viewMode: StateFlow<ViewMode>? = null,
    private val panePosition: Observable<ReadingPane>? = null,
) : BaseComponent(), ThreadDetailComponent, AttachmentActionComponent by attachmentComponent,
    NewTimeProposalAcceptListener, WebActionComponent by webActionComponent {

    // Callback for find-in-page results: each result replaces the previous value in _findResult,
    // so collectors of findResult only see the latest match count.
    private val findResponse: Consumer<FindResult> = Consumer { result ->
        LogTimber.d("Find response: ${result.numberOfMatches()} Found")
        _findResult.update { result }
    }

    // Each backing flow below is written only from inside this class or its module, and is exposed
    // through an override typed as a read-only StateFlow.
    private val _subject = MutableStateFlow("")
    override val subject: StateFlow<String> = _subject

    // Internal rather than private so code elsewhere in the module can write it; starts at Init
    // until an image decision is made.
    internal val _isShowBlockedImage = MutableStateFlow(ShowBlockedImage.Init)
    override val isShowBlockedImage: StateFlow<ShowBlockedImage> = _isShowBlockedImage

    // Meeting responses set this to AcceptMeet, TentativeMeet or DeclineMeet while the request
    // runs, and every branch sets it back to Hide.
    private var _showProgress =
        MutableStateFlow(ShowUiProgress.Hide)
    override val showProgress: StateFlow<ShowUiProgress> = _showProgress

    // Both moveToPage and moveToConversation reset this to false, so a selection made by
    // navigation is not treated as coming from search.
    private var _selectFromSearch: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    override val selectFromSearch: StateFlow<Boolean> = _selectFromSearch

    // The AI request methods below set this back to false in their finally blocks.
    private var _aiProgress =
        MutableStateFlow<Boolean>(false)
    override val aiProgress: StateFlow<Boolean> = _aiProgress

    // disabledAutoFit emits false here after switching auto-fit off in the page.
    internal var _isOptimizeEnabled = MutableStateFlow(false)
    override val isOptimizeEnabled: StateFlow<Boolean> = _isOptimizeEnabled

    private val _searchType =
        MutableStateFlow(SearchType.Disabled)
    override val searchType: StateFlow<SearchType> = _searchType

    private val _searchKeyword = MutableStateFlow("")
    override val searchKeyword: StateFlow<String> = _searchKeyword

    private val _findResult = MutableStateFlow<FindResult?>(null)
    override val findResult: StateFlow<FindResult?> = _findResult

    // Seeded from the constructor argument; updatePane emits every later pane value.
    private val _readingPane = MutableStateFlow(initialReadingPane)
    override val readingPane: StateFlow<ReadingPane> = _readingPane

    // Refreshed only by updatePane with ReadingPane.NoSplit; in other panes it keeps its last
    // value.
    private val _isPreviousMessageEnabled = MutableStateFlow(false)
    override val isPreviousMessageEnabled: StateFlow<Boolean> = _isPreviousMessageEnabled

    private val _isNextMessageEnabled = MutableStateFlow(false)
    override val isNextMessageEnabled: StateFlow<Boolean> = _isNextMessageEnabled

    // MailNavigationIndicator(0, 0) is the value used whenever no position is known: an id that is
    // null or not positive, or a null answer from splitViewData.
    private val _navigationIndicator =
        MutableStateFlow(MailNavigationIndicator(0, 0))
    override val navigationIndicator: StateFlow<MailNavigationIndicator> = _navigationIndicator

    private val _aiFeedback: MutableStateFlow<AiFeedBack?> = MutableStateFlow(null)
    override val aiFeedBack: StateFlow<AiFeedBack?> = _aiFeedback

    // Written only through updateShowSummary.
    private val _aiShowSummary = MutableStateFlow(false)
    override val aiShowSummary: StateFlow<Boolean> = _aiShowSummary

    // The MessageBodyChange handler in watchAppChange sets this to Completed after a body for this
    // conversation has been pushed to the web view.
    internal val _bodyFetching = MutableStateFlow(BodyFetching.NotStarted)
    override val bodyFetching: StateFlow<BodyFetching> = _bodyFetching
    // FolderAndMessageChange and MessageChange events call delayRefresher.refresh() instead of
    // refreshConversations directly; the refresher is bound to this component's coroutineScope.
    private val delayRefresher = DelayRefresher(coroutineScope) { refreshConversations() }

    // Calling activate with a DetailDialogConfig shows a dialog; createDialogComponent turns the
    // config into the child component shown by the dialog slot.
    internal val dialogNavigation = SlotNavigation<DetailDialogConfig>()

    // Slot hosting the dialogs opened from the thread view.
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
        childFactory = ::createDialogComponent,
    )

    // --- from DefaultThreadDetailComponent.2.kt

    init {
        // When a pane stream is given, each emitted pane goes to onReadingPaneChanged together
        // with the viewMode flow; with no stream nothing is subscribed.
        panePosition?.subscribe { pane ->
            onReadingPaneChanged(viewMode, pane)
        }

        // Two blocks start at construction, both given viewMode and this component: the first on
        // the scope's own dispatcher, the second on the IO dispatcher.
        coroutineScope.launch(block = DefaultThreadDetailComponentClosure4(viewMode, this))
        coroutineScope.launch(Dispatchers.IO, block = DefaultThreadDetailComponentClosure5(this, viewMode))
    }


    // --- from DefaultThreadDetailComponent.3.kt

    override val scope: CoroutineScope
        get() = coroutineScope

    // Reflects the private selectionChildId, which moveToPage and moveToConversation overwrite.
    override val currentSelectionChildId: ConversationItemId?
        get() = selectionChildId

    // Asks the split view for this conversation's position only when the id is positive;
    // otherwise, or when the split view returns null, emits the (0, 0) indicator. For example an
    // id of 0 emits (0, 0) without calling splitViewData.
    internal suspend fun updateNavigationIndicator(conversationId: Long?) {
        if (conversationId != null && conversationId > 0L) {
            // The lookup runs on the main dispatcher, and the immediate variant skips a redispatch
            // when the caller is already on it.
            val indicator = withContext(Dispatchers.Main.immediate) {
                splitViewData.navigationIndicator(conversationId)
            }
            _navigationIndicator.emit(indicator ?: MailNavigationIndicator(0, 0))
        } else {
            _navigationIndicator.emit(MailNavigationIndicator(0, 0))
        }
    }

    // Emits the new pane first, then the previous/next flags and finally the indicator.
    internal suspend fun updatePane(pane: ReadingPane) {
        _readingPane.emit(pane)
        // The conversation is read once into c so all the updates below use the same conversation
        // even if the field is reassigned while suspended.
        val c = conversation
        // Previous/next availability is only refreshed when there is no split view.
        if (pane == ReadingPane.NoSplit) {
            _isPreviousMessageEnabled.emit(splitViewData.previousEnabled(c.id.rawId))
            _isNextMessageEnabled.emit(splitViewData.nextEnabled(c.id.rawId))
        }
        updateNavigationIndicator(c.id.rawId)
    }


    // --- from DefaultThreadDetailComponent.4.kt

    override fun onShowDetailInViewer() {
        // Carries the child messages and the useThread flag so the viewer window can show the same
        // thread layout.
        val param = MailViewerWindowArg(
            accountId = conversation.accountId,
            conversation = conversation,
            conversationChildren = conversation.messages,
            useThread = useThread
        )

        appRouter.showMailViewer(param)
    }

    // Returns null when the conversation has no primary message id or the account is not in the
    // account cache. Messages without an internet message id are dropped from messageIds, and
    // aclEmails holds only the account's own address.
    override val quickAgentData: QuickAgentData?
        get() {
            val id = conversation.primaryMessageId ?: return null
            val messageIds = conversation.messages.mapNotNull {
                it.internetMessageId
            }
            val account = accountRepository.getAccountCache(conversation.accountId) ?: return null

            return QuickAgentData(
                id = conversation.id.rawId,
                accountId = conversation.id.accountId,
                subject = conversation.subject.orEmpty(),
                accountEmail = account.emailAddress,
                primaryMessageId = id,
                messageIds = messageIds,
                aclEmails = listOf(account.emailAddress)
            )
        }

    // Shows the conversation in the web view, then fetches the message bodies and attachments.
    internal suspend fun loadConversation(conversation: Conversation) {
        // Paired with hideLoading in the finally block below, so the loading state is cleared even
        // if onMenuAction, the preload or onChange throws.
        webComponent.showLoading()

        // Stays true for read conversations; for unread ones it takes the Boolean returned by the
        // mark-as-read action and is passed on to webComponent.onChange.
        var updateThread = true

        try {
            // Uses the selected child if there is one, else the id of the conversation field,
            // which can differ from the parameter; moveToConversation sets both to the same value
            // before calling here.
            val selectionConversationId = selectionChildId ?: this.conversation.id

            if (!conversation.read) {
                updateThread = onMenuAction(
                    EmailToolbarAction(EmailToolbarId.MarkAsReadWhenOpen, true),
                    selectionConversationId
                )
            }

            val preference = preferenceRepository
            // checkUser is true only when both the known and the unknown sender preferences always
            // show external resources; in that case the timed preload below is skipped.
            val checkUser = preference.isKnownAlwaysShowExternalResources() && preference.isUnknownAlwaysShowExternalResources()

            if (!checkUser) {
                try {
                    // The preload is capped at five seconds; a timeout or any other exception is
                    // printed and loading continues to onChange, so a slow preload never blocks
                    // rendering.
                    withTimeout(5.seconds) {
                        loadConversationWithTimeout(conversation, this@DefaultThreadDetailComponent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Renders the conversation with the selected item, then turns images on in the browser
            // settings if a browser exists.
            webComponent.onChange(account, folder, conversation, selectionConversationId, updateThread, this)
            browser?.settings()?.enableImages()
        } finally {
            webComponent.hideLoading()
        }

        // Collects the parent and its children; the set drops equal objects and distinctBy then
        // keeps the first item per raw id. Example: parent id 10 with children 10 and 11 gives
        // parent(10) and child 11.
        val allEmail = mutableSetOf<Conversation>().apply {
            this.add(conversation)
            this.addAll(conversation.messages)
        }

        val uniqueId = allEmail.distinctBy { it.id.rawId }

        // Scheduled items go into a separate list because the batch body fetch takes normal and
        // scheduled conversations as two arguments.
        val scheduleEmails = uniqueId.filter { it.messageType == MessageType.Schedule }
        val normalEmails = uniqueId.filter { it.messageType != MessageType.Schedule }

        fetchBatchMessageBody(normalEmails, scheduleEmails)

        // Runs only after the batch body fetch returns, requesting attachment downloads one item
        // at a time with false as the second argument.
        for (currentEmail in uniqueId) {
            onAttachmentDownloadAll(currentEmail.id.rawId, false)
        }
    }

    // Starts a find in the web view with an empty query and true as the flag.
    override fun onSearchFromDetail() {
        getCoroutineScope().launch {
            webComponent.findText("", true)
        }
    }

    override fun onRefresh() {
        // Runs on the component's single dispatcher, the same one that most of the watchAppChange
        // handlers use.
        getCoroutineScope().launch(getSingleDispatcher()) {
            refreshConversations()
        }
    }

    override fun showDevTools() {
        // Only in builds that are not release builds: asks for a test server address and opens dev
        // tools only when the user taps Ok with a non-empty text.
        if (!ServiceLocator.vendor.isReleaseBuild()) {
            getCoroutineScope().launch {
                val view = DevToolsView()
                val dialogInfo = DialogInfo(
                    title = StringValue(rawString = "DevTools (ThreadView)"),
                    message = StringValue(rawString = "Please enter the address of your test server:"),
                    additionalView = view,
                    icon = DrawableValue(Res.drawable.ic_toolbar_info, Color(0xFF2DB414), null),
                    positive = Res.string.ok,
                    cancelable = false
                )

                when (showUserActionDialogAndWait(dialogInfo)) {
                    DialogUserAction.Ok -> {
                        if (view.editText.value.isNotEmpty()) {
                            webComponent.showDevTools(view.editText.value)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // --- from DefaultThreadDetailComponent.5.kt

    override fun trackBodyScroll(yPos: Int, delta: Int, totalBodyHeight: Int) {
        // Scroll events with no movement are ignored, and nothing is tracked when the conversation
        // has no internet message id.
        if (delta == 0) return
        val messageId = conversation.internetMessageId
        if (messageId.isNullOrEmpty()) return
        ServiceLocator.analyticsManager.tracking(
            AnalyticsAction.MessageBodyScroll(
                messageId,
                yPos,
                delta,
                totalBodyHeight,
            ),
        )
    }

    // Shows a feedback dialog whose message is the thumbs-up or thumbs-down string. Returns false
    // for any action other than Ok; otherwise returns the interactor's result for the given type,
    // raw id, feedback and typed comment.
    override suspend fun sendFeedback(
        feedbackType: FeedbackType,
        id: ConversationItemId,
        feedback: AiFeedBack,
    ): Boolean {
        val title = when (feedback) {
            AiFeedBack.ThumbsUp -> {
                getString(Res.string.feedback_thumbs_up)
            }
            AiFeedBack.ThumbsDown -> {
                getString(Res.string.feedback_thumbs_down)
            }
        }

        val feedbackView = FeedbackDialogView()
        val dialogInfo = DialogInfo(
            title = StringValue(rawString = getString(Res.string.feedback_title)),
            message = StringValue(rawString = title),
            positive = Res.string.submit,
            cancelable = false,
            additionalView = feedbackView,
        )

        val action = showUserActionDialogAndWait(dialogInfo)
        if (action != DialogUserAction.Ok) {
            return false
        }

        // The send runs on the IO dispatcher; the comment is read from the dialog view only after
        // the user confirmed.
        return withContext(Dispatchers.IO) {
            AiFeedbackSendInteractor(ServiceLocator)(feedbackType, id.rawId, feedback, feedbackView.getComment())
        }
    }

    // Emission is launched on the component scope, so callers need not be in a coroutine.
    override fun updateShowSummary(showSummary: Boolean) {
        getCoroutineScope().launch {
            _aiShowSummary.emit(showSummary)
        }
    }

    // Moves within the current conversation only: it changes the selected child and scrolls the
    // web view, with no reload and no navigation indicator update.
    override fun moveToPage(conv: Conversation) {
        selectionChildId = conv.id
        webComponent.moveTo(conv)
        getCoroutineScope().launch {
            _selectFromSearch.emit(false)
        }
    }

    // Both fields are set before loading so loadConversation picks conv.id as the selected item;
    // the navigation indicator is updated only after the load finishes.
    override suspend fun moveToConversation(conv: Conversation) {
        conversation = conv
        selectionChildId = conv.id
        withContext(Dispatchers.IO) {
            _selectFromSearch.emit(false)
            loadConversation(conv)
        }

        updateNavigationIndicator(conv.id.rawId)
    }

    // Decision order: a sender on the per-sender allow list gives AlwaysShow; a known sender gives
    // ShowImage only if the known-sender preference is on; an unknown sender gives AlwaysShow if
    // the unknown-sender preference is on. Everything else gives Blocked; for example a known
    // sender with the known-sender preference off is Blocked.
    override fun isAllowImageSender(senderEmail: String): ShowBlockedImage {
        if (preferenceRepository.isDisplayImagesFromSender(senderEmail)) {
            return ShowBlockedImage.AlwaysShow
        }

        val isKnownUser = externalImageAlwaysChecker.isAlwaysShow(senderEmail)
        return if (isKnownUser && preferenceRepository.isKnownAlwaysShowExternalResources()) {
            ShowBlockedImage.ShowImage
        } else if (!isKnownUser) {
            if (preferenceRepository.isUnknownAlwaysShowExternalResources()) {
                ShowBlockedImage.AlwaysShow
            } else {
                ShowBlockedImage.Blocked
            }
        } else {
            ShowBlockedImage.Blocked
        }
    }

    // Adds the sender to the per-sender allow list that isAllowImageSender checks first.
    override fun addAllowedSender(senderEmail: String) {
        preferenceRepository.addDisplayImagesFromSender(senderEmail)
    }

    // --- from DefaultThreadDetailComponent.6.kt

    override suspend fun requestAiExtraction(
        rawId: ConversationItemId,
        refresh: Boolean
    ): AiExtraction? = withContext(Dispatchers.IO) {
        // A missing message returns null at once, before tracking and outside the try, so
        // aiProgress is not reset in that case.
        val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
        // The click is tracked only for a non-empty server message id.
        message.serverMessageId?.takeIf { it.isNotEmpty() }?.let {
            ServiceLocator.analyticsManager.tracking(AnalyticsAction.ExtractionClick(it))
        }
        try {
            // A null result from the controller falls back to the stored extraction; exceptions
            // are not caught and reach the caller after aiProgress is reset.
            val value = aiIntelligenceController.run {
                // A parent item of a thread uses the whole conversation; otherwise only the messages before this one
                val fullMessages = if (useThread && rawId.itemType == ConversationItemType.Parent) {
                    messageRepository.getMessagesByConversationIdOrderAsc(message)
                } else {
                    // takeWhile stops at this message, so it keeps only the earlier ones. Example:
                    // ascending ids 1, 2, 3 with message 2 give only 1; if the id is not found the
                    // whole list is kept.
                    messageRepository.getMessagesByConversationIdOrderAsc(message).takeWhile {
                        it.id != message.id
                    }
                }

                emailsExtractionByDetail(message, fullMessages, refresh)
            } ?: message.aiExtraction

            value
        } finally {

            _aiProgress.emit(false)
        }
    }

    override suspend fun deleteEvent(
        rawId: ConversationItemId,
        eventId: String
    ): AiExtraction?  = withContext(Dispatchers.IO) {
        // A missing message returns null without resetting aiProgress.
        val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
        try {

            // Any failure of the delete is swallowed by runCatching and the stored extraction is
            // returned unchanged; only a successful result is saved and announced through the
            // change notifier.
            val aiIntelligence = aiIntelligenceController.runCatching {
                deleteEvent(message, eventId)
            }.getOrNull() ?: return@withContext message.aiExtraction

            messageRepository.updateAiExtraction(message, aiIntelligence)
            appChangeNotifier.notifyAiExtractionChange()
            return@withContext aiIntelligence
        } finally {
            _aiProgress.emit(false)
        }
    }


    override
    suspend fun requestIgnoreTask(
        rawId: ConversationItemId,
        taskId: String
    ): AiExtraction  = withContext(Dispatchers.IO) {
        // Never returns null: a missing message or a failed request with no stored extraction both
        // yield an empty AiExtraction.
        val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext AiExtraction()
        try {

            // On success the new extraction is saved on the message and other screens are told
            // through notifyAiExtractionChange.
            val aiIntelligence = aiIntelligenceController.runCatching {
                requestIgnoreTask(message, taskId)
            }.getOrNull() ?: return@withContext message.aiExtraction ?: AiExtraction()

            messageRepository.updateAiExtraction(message, aiIntelligence)
            appChangeNotifier.notifyAiExtractionChange()
            return@withContext aiIntelligence
        } finally {
            _aiProgress.emit(false)
        }
    }



    // --- from DefaultThreadDetailComponent.7.kt

    override suspend fun requestCompleteTask(rawId: ConversationItemId, taskId: String): AiExtraction {
        // Same pattern as requestIgnoreTask: failures are swallowed by runCatching, and the result
        // is never null because an empty AiExtraction is the last fallback.
        return withContext(Dispatchers.IO) {
            val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext AiExtraction()
            try {
                val aiExtraction = runCatching {
                    aiIntelligenceController.requestCompletedTask(message, taskId)
                }.getOrNull()
                if (aiExtraction != null) {
                    messageRepository.updateAiExtraction(message, aiExtraction)
                    appChangeNotifier.notifyAiExtractionChange()
                    aiExtraction
                } else {
                    message.aiExtraction ?: AiExtraction()
                }
            } finally {
                _aiProgress.emit(false)
            }
        }
    }

    // Unlike the complete and ignore variants this returns null when the message is missing or
    // when a failed request has no stored extraction.
    override suspend fun clearTaskStatus(rawId: ConversationItemId, taskId: String): AiExtraction? {
        return withContext(Dispatchers.IO) {
            val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
            try {
                val aiExtraction = runCatching {
                    aiIntelligenceController.clearTaskStatus(message, taskId)
                }.getOrNull()
                if (aiExtraction != null) {
                    messageRepository.updateAiExtraction(message, aiExtraction)
                    appChangeNotifier.notifyAiExtractionChange()
                    aiExtraction
                } else {
                    message.aiExtraction
                }
            } finally {
                _aiProgress.emit(false)
            }
        }
    }

    override fun onShortcutKey(keyEvent: KeyEvent) {
        val key = keyEvent.key
        // Only OS meta + Z is forwarded to the shortcut handler; Delete and Backspace are not.
        val otherKey = when (key) {
            Key.Delete, Key.Backspace -> {
                false
            }

            Key.Z -> {
                keyEvent.isOsMetaPressed
            }

            else -> {
                false
            }
        }

        when (keyEvent.key) {
            Key.I -> {
                if (keyEvent.isOsMetaPressed && keyEvent.isAltPressed) {
                    showDevTools()
                    return
                }
            }

            else -> {}
        }

        // Only keys accepted by the when above reach onShortcut, which means just Z with the OS
        // meta key.
        if (otherKey) {
            onShortcut.invoke(keyEvent)
        }

    }

    // Unlike the task methods there is no runCatching here, so an exception from the summary
    // request reaches the caller after aiProgress is reset. A null result returns the summary
    // stored on the message, and a new one is saved first.
    override suspend fun requestAiSummary(
        id: ConversationItemId,
        refresh: Boolean
    ): AiSummary? {
        return withContext(Dispatchers.IO) {
            val message = messageRepository.getMessage(id.rawId)
                ?: return@withContext null

            val messageId = message.serverMessageId
            if (!messageId.isNullOrEmpty()) {
                ServiceLocator.analyticsManager.tracking(AnalyticsAction.SummaryClick(messageId))
            }

            try {
                val requested = aiIntelligenceController.emailSummeryAsync(message, refresh)
                if (requested != null) {
                    messageRepository.updateAiSummary(message, requested)
                    requested
                } else {
                    message.aiSummary
                }
            } finally {
                _aiProgress.emit(false)
            }
        }
    }

    // Does nothing when no close callback was given.
    override fun backToList() {
        onCloseDetails?.invoke()
    }

    override fun findingText(word: String?, searchBackward: Boolean) {
    }

    override fun findingFinish() {
    }

    // Passes the raw id of the current conversation so the split view can pick its neighbour.
    override fun previousPage() {
        splitViewData.onPrevious.invoke(conversation.id.rawId)
    }

    override fun nextPage() {
        splitViewData.onNext.invoke(conversation.id.rawId)
    }

    override fun togglePriorityFocusInbox() {
    }

    // Hands both lists and this component to a block that runs on the IO dispatcher;
    // loadConversation suspends until it finishes.
    private suspend fun fetchBatchMessageBody(
        conversations: List<Conversation>,
        schedules: List<Conversation>,
    ) {
        withContext(
            Dispatchers.IO,
            DefaultThreadDetailComponentFetchBatchMessageBodyClosure2(schedules, conversations, this)
        )
    }

    // --- from DefaultThreadDetailComponent.8.kt

    internal fun watchAppChange() {
        // Every filter below reads the conversation field at event time, so after
        // moveToConversation the handlers follow the new conversation without subscribing again.
        // The first four subscriptions use the single dispatcher with a throttleLatest value of
        // 120.
        subscribe<EventNotification.MessageBodyChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            val conversationId = it.conversationId ?: return@subscribe
            if (conversation.conversationId != conversationId) {
                return@subscribe
            }

            // Pushes the changed body to the web view, then marks body fetching as completed;
            // events for other conversations or with no conversation id change nothing.
            refreshMessageBody(it.messageId)
            _bodyFetching.emit(BodyFetching.Completed)
        }

        subscribe<EventNotification.ScheduledEmailChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            // Scheduled emails are matched by the conversation's server id against the scheduled
            // email's id.
            if (conversation.serverId != it.scheduledEmail.id) {
                return@subscribe
            }

            refreshScheduleEmail(it.scheduledEmail)
        }

        subscribe<EventNotification.FolderAndMessageChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            // Not filtered by conversation: any folder or message change schedules a full refresh.
            delayRefresher.refresh()
        }

        subscribe<EventNotification.MessageChange>(
            scope = coroutineScope,
            dispatcher = singleDispatcher,
            throttleLatest = 120L,
        ) {
            val conversationId = it.conversationId ?: return@subscribe
            if (conversation.conversationId != conversationId) {
                return@subscribe
            }

            delayRefresher.refresh()
        }

        // Runs on the IO dispatcher with no throttle value. It goes on only when the parent item
        // is the conversation itself or one of its messages and the attachment type is Email.
        subscribe<EventNotification.AttachmentListChange>(
            scope = coroutineScope,
            dispatcher = Dispatchers.IO,
        ) {
            if (conversation.id.rawId != it.parentItemId && conversation.messages.none { item -> item.id.rawId == it.parentItemId }) {
                return@subscribe
            }
            if (it.attachmentType != AttachmentType.Email) {
                return@subscribe
            }

            attachmentListChanged(it.parentItemId)
        }

        subscribe<EventNotification.InlineAttachmentDownloadedChange>(
            scope = coroutineScope,
            dispatcher = Dispatchers.IO,
        ) {
            // Only handle downloads for this conversation or one of its messages
            if (conversation.id.rawId != it.messageId) {
                if (conversation.messages.none { item -> item.id.rawId == it.messageId }) {
                    return@subscribe
                }
            }

            // The work for a matching inline download is launched on the main dispatcher with this
            // component and the event.
            coroutineScope.launch(
                Dispatchers.Main,
                block = DefaultThreadDetailComponentWatchAppChangeClosure6x2(this@DefaultThreadDetailComponent, it),
            )
        }
    }


    // --- from DefaultThreadDetailComponent.9.kt

    internal suspend fun refreshMessageBody(conversationItemId: ConversationItemId) {
        // Loads the body, escapes its raw HTML (a null escape result becomes an empty string) and
        // wraps the serialized body in a JSON object with is_text_partial false. The web view is
        // addressed by the raw id as a string; nothing happens when no body is found.
        val conversationBody = webComponent.loadBody(conversationItemId)
        if (conversationBody != null) {
            val escapedBody = conversationBody.rawHTML.escape(true) ?: ""
            val newBody =
                """
                {
                    "is_text_partial":false,
                    "body": ${kotlinx.serialization.json.Json.encodeToString(Thread.Body.serializer(), conversationBody.copy(rawHTML = escapedBody))}
                }
            """.trimIndent()

            webComponent.notifyEmailChanged(conversationItemId.rawId.toString(), newBody)
        }
    }

    // Same payload as the overload above, keyed by the plain message id.
    internal suspend fun refreshMessageBody(messageId: Long) {
        val conversationBody = webComponent.loadBody(messageId)
        if (conversationBody != null) {
            val escapedBody = conversationBody.rawHTML.escape(true) ?: ""
            val newBody =
                """
                {
                    "is_text_partial":false,
                    "body": ${kotlinx.serialization.json.Json.encodeToString(Thread.Body.serializer(), conversationBody.copy(rawHTML = escapedBody))}
                }
            """.trimIndent()

            webComponent.notifyEmailChanged(messageId.toString(), newBody)
        }
    }

    // A scheduled email is turned into a Conversation for this account and goes through the same
    // diff path as a normal refresh.
    private suspend fun refreshScheduleEmail(scheduleEmail: ScheduledEmail) {
        val conversation = scheduleEmail.toConversation(account.id, ServiceLocator.dateTimeController)
        reportDiffChange(conversation)
    }

    // Reloads this conversation on the IO dispatcher and reports the change; when the repository
    // returns null nothing is updated.
    private suspend fun refreshConversations() {
        withContext(Dispatchers.IO) {
            // A standalone mail viewer without threading shows a single message only.
            val mailViewerAndNotThread = screenType.windowClass == AppWindowClass.MailViewer && !useThread

            val messageOption = MessageOption().apply {
                // Threading is used only when the user groups by thread and this is not a
                // standalone viewer showing a single message.
                this.useConversation = preferenceRepository.organizeByThread && !mailViewerAndNotThread
                // The current search scope is kept only when the search state says search mode is
                // on; with no search state it is None.
                this.searchMode = if (searchState?.value?.isSearchMode == true) SearchMode.Current else SearchMode.None
                this.useFindMailbox = fromAgent
            }

            conversationRepository.getConversation(account, conversation.id.rawId, folder.id, messageOption)?.let { conversation ->
                reportDiffChange(conversation)
            }
        }
    }

    // A conversation without children counts as a one-message list of itself on both the old and
    // the new side. Example: old had no children, so one message with isSingleMessage true; new
    // has three children, so three messages with isSingleMessage false.
    private suspend fun reportDiffChange(conversation: Conversation) {
        val messages = if (this.conversation.messages.isEmpty()) {
            listOf(this.conversation)
        } else {
            this.conversation.messages
        }
        val conversations = if (conversation.messages.isEmpty()) {
            listOf(conversation)
        } else {
            conversation.messages
        }
        val oldSingle = messages.size == 1
        val newSingle = conversations.size == 1
        val oldMessages = messages.map {
            Thread.Message.create(isMainMessage = true, conversation = it, myEmail = account.emailWithAlias, isSingleMessage = oldSingle, isGmail = account.isGmail, supportExtractionAi = supportExtractionAi, errorCallback = DefaultThreadDetailComponentReportDiffChangeDiffClosure1x1(webComponent))
        }
        val newMessages = conversations.map {
            Thread.Message.create(isMainMessage = true, conversation = it, myEmail = account.emailWithAlias, isSingleMessage = newSingle, isGmail = account.isGmail, supportExtractionAi = supportExtractionAi, errorCallback = DefaultThreadDetailComponentReportDiffChangeDiffClosure2x1(webComponent))
        }
        val diff = DiffThreadMessages.create(account = account, oldMessages = oldMessages, newMessages = newMessages)

        // The field is replaced before the web view is told, so calls that read this.conversation
        // already see the new data.
        this.conversation = conversation

        // Without a message diff, only the category view is refreshed.
        if (diff == null) {
            webComponent.onCategoryChange(account, this.conversation)
        } else {
            webComponent.onDiffChange(account, folder, diff, this.conversation)
        }
    }

    // --- from DefaultThreadDetailComponent.10.kt

    private fun attachmentListChanged(messageId: Long) {
        // Reads the attachment list on the IO dispatcher and hands the converted list to the web
        // view on the main dispatcher.
        getCoroutineScope().launch(Dispatchers.IO) {
            val attachments = attachmentRepository.getAttachmentList(messageId)
            withContext(Dispatchers.Main) {
                webComponent.onAttachmentListChanged(messageId, attachments.map { it.toAttachment(attachmentRepository) })
            }
        }
    }

    override fun onAttachmentSaveAsDirectCloud(attachment: Attachment) {
        uploadAttachmentToCloudStorage(attachment, CloudType.DIRECT_CLOUD)
    }

    // Null and tel: links do nothing. mailto: links open a new compose window for this account
    // with the parsed recipients and subject, the subject being empty when missing. Any other URL
    // goes to the browser use case.
    override fun openUrlInBrowser(destinationUrl: String?) {
        if (destinationUrl == null) {
            return
        }
        // Phone links are ignored.
        if (destinationUrl.startsWith("tel:")) {
            return
        }
        if (destinationUrl.startsWith("mailto:")) {
            val mailTo = MailTo.parse(destinationUrl)
            val to = Address.parse(mailTo.to).toList()
            val arg = ComposeWindowArg(
                ComposeType.New,
                false,
                -1L,
                account.id,
                toList = to,
                subject = mailTo.subject ?: "",
            )

            appRouter.showCompose(arg)
            return
        }

        openUrlInBrowserUseCase(destinationUrl)
    }

    override fun onMarkAsReadOrUnread() {
    }

    // Acts only when a browser exists and its main frame is present, since mainFrame returns an
    // Optional.
    private fun isOptimizeEnabled() {
        browser?.mainFrame()?.ifPresent { frame: Frame ->
            handleOptimizeEnabled(frame)
        }
    }

    // With no browser or a closed one it returns before touching the page or the optimize flag.
    override fun disabledAutoFit() {
        val browser = browser ?: return
        if (browser.isClosed) {
            return
        }

        browser.mainFrame()?.ifPresent { frame: Frame ->
            disableAutoFit(frame)
        }

        getCoroutineScope().launch {
            _isOptimizeEnabled.emit(false)
        }
    }

    // Returns null when the interactor yields no file. Otherwise the whole EML file is read into
    // memory and returned with a name normalized from the subject, the eml extension and the
    // download folder as the starting directory.
    override suspend fun onSaveAsEML(emailId: ConversationItemId, subject: String): SaveAsFile? {
        val domainFactory = ServiceLocator as DomainFactory
        val interactor = EmlMessageDownloadInteractor(domainFactory)
        val param = EmlMessageDownloadInteractor.Param(
            accountId = account.id,
            messageId = emailId.rawId,
            filename = subject,
        )
        val emlFile = interactor(param)
        val fileBytes = emlFile?.newBufferedInputStream()?.use { it.readBytes() } ?: return null
        val destinationDir = getDownloadPath()

        val fileName = fileManager.normalizeName(subject)
        val saveAsFile = SaveAsFile(
            content = fileBytes,
            name = fileName,
            extension = "eml",
            initDir = destinationDir,
        )

        return saveAsFile
    }

    override fun showExternalResources(alwaysTrust: Boolean) {
    }

    // Type 0 accepts, 1 is tentative and 2 declines; any other value is ignored. The response is
    // kept local when the action equals the raw DoNotSend value.
    override fun responseMeeting(
        rawId: ConversationItemId,
        type: Int,
        meetingResponseAction: Int,
    ) {
        when (type) {
            0 -> {
                meetingAccept(rawId, notSend = meetingResponseAction == MeetingResponseAction.DoNotSend.raw)
            }

            1 -> {
                meetingTentative(rawId, notSend = meetingResponseAction == MeetingResponseAction.DoNotSend.raw)
            }

            2 -> {
                meetingDecline(rawId, notSend = meetingResponseAction == MeetingResponseAction.DoNotSend.raw)
            }
        }
    }

    override fun meetingRemove() {
        TODO("Not yet implemented")
    }

    // A type outside MeetingResponseType entries returns without a dialog; otherwise the
    // edit-response dialog opens with the SendComment action.
    override fun showMeetingResponseCommentDialog(rawId: ConversationItemId, type: Int) {
        val meetingResponseType = MeetingResponseType.entries.getOrNull(type) ?: return

        getCoroutineScope().launch {
            val configuration = DetailDialogConfig.MeetingEditTheResponseConfig(
                rawId,
                MeetingResponseValue(meetingResponseType, MeetingResponseAction.SendComment, null),
            )

            dialogNavigation.activate(configuration)
        }
    }

    override fun showMeetingResponseNewTimeProposeDialog(
        rawId: ConversationItemId,
        type: Int,
        messageId: Int,
    ) {
        getCoroutineScope().launch {
            showNewTimeProposeDialog(type, messageId, rawId)
        }
    }

    // Aborts when the message is missing or when no MeetingViewData can be built from its meeting
    // info. CalDAV handling is chosen for IMAP accounts or accounts that support CalDAV.
    override fun acceptNewTimeProposal(rawId: ConversationItemId, type: Int, messageId: Int) {
        getCoroutineScope().launch {
            val message = conversationRepository.getMessage(messageId.toLong()) ?: return@launch
            MeetingViewData.create(ServiceLocator.stringManager, message.meetingInfo) ?: return@launch
            val meetingInfo = PackedString(message.meetingInfo)
            val isCalDav = account.isImap || account.isSupportCalDAV
            acceptNewTimeProposal(messageId, meetingInfo, isCalDav)
        }
    }

    // Opens the details window for the given message's account and raw id.
    override fun showMessageDetails(emailId: ConversationItemId) {
        val arg = EmailDetailInfoWindowArg(accountId = emailId.accountId, messageId = emailId.rawId)
        appRouter.showEmailDetailInfo(arg)
    }

    // --- from DefaultThreadDetailComponent.11.kt

    internal fun meetingAccept(mailId: ConversationItemId, comment: String? = null, notSend: Boolean = false) {
        // The last param flag is the send flag, so notSend true keeps the reply local. Both
        // outcomes hide the progress, but only a successful response triggers a calendar sync.
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.AcceptMeet)
            val param = MeetingResponseInteractor.Param(
                UserMeetingResponse.Accept, comment, null, !notSend
            )
            val result = MeetingResponseInteractor(ServiceLocator).invoke(mailId.rawId, param)
            if (!result) {
                _showProgress.emit(ShowUiProgress.Hide)
                return@launch
            }
            _showProgress.emit(ShowUiProgress.Hide)
            requestCalendarSync(account)
        }
    }

    // Only the start time of a proposed new time is passed to the interactor.
    internal fun meetingTentative(
        mailId: ConversationItemId,
        message: String? = null,
        newTimeProposal: UserMeetingNewTimeProposal? = null,
        notSend: Boolean = false
    ) {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.TentativeMeet)
            val param = MeetingResponseInteractor.Param(
                UserMeetingResponse.Tentative, message, newTimeProposal?.startTime, !notSend
            )
            val result = MeetingResponseInteractor(ServiceLocator).invoke(mailId.rawId, param)
            if (!result) {
                _showProgress.emit(ShowUiProgress.Hide)
                return@launch
            }
            _showProgress.emit(ShowUiProgress.Hide)
            requestCalendarSync(account)
        }
    }

    // Same flow as meetingTentative with the Decline response and DeclineMeet progress.
    internal fun meetingDecline(
        mailId: ConversationItemId,
        message: String? = null,
        newTimeProposal: UserMeetingNewTimeProposal? = null,
        notSend: Boolean = false
    ) {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.DeclineMeet)
            val param = MeetingResponseInteractor.Param(
                UserMeetingResponse.Decline, message, newTimeProposal?.startTime, !notSend
            )
            val result = MeetingResponseInteractor(ServiceLocator).invoke(mailId.rawId, param)
            if (!result) {
                _showProgress.emit(ShowUiProgress.Hide)
                return@launch
            }
            _showProgress.emit(ShowUiProgress.Hide)
            requestCalendarSync(account)
        }
    }

    // Opens the contact window on the main dispatcher, treating the address as an unknown contact.
    override fun onAddressClick(address: Address) {
        coroutineScope.launch(Dispatchers.Main) {
            appRouter.showContactDetail(
                ContactDetailWindowArg(account, address.toContact(), EntryMode.UnknownContact)
            )
        }
    }

    // Shows the given progress state and publishes the accepting toast to the mail pane.
    override fun onLoadingStarted(uiProgress: ShowUiProgress) {
        coroutineScope.launch {
            _showProgress.emit(uiProgress)
            val text = getString(Res.string.accepting)
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    text,
                    ScreenType(AppPane.MailPane)
                )
            )
        }
    }

    override fun onLoadingFinished() {
        coroutineScope.launch {
            _showProgress.emit(ShowUiProgress.Hide)
        }
    }

    // --- from DefaultThreadDetailComponent.12.kt

    override fun onAcceptFailed() {
        // Runs the failure block on the main dispatcher.
        coroutineScope.launch(Dispatchers.Main, block = DefaultThreadDetailComponentOnAcceptFailedClosure())
    }

    // On success it requests a calendar sync, shows a toast in the mail pane and tells the web
    // view which message's proposal was accepted.
    override fun onAcceptSuccess(messageId: Int) {
        coroutineScope.launch(Dispatchers.Main) {
            requestCalendarSync(account)

            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = getString(Res.string.success_to_accept),
                    screenType = ScreenType(AppPane.MailPane)
                )
            )

            webComponent.newTimeProposalAccepted(messageId)
        }
    }

    private suspend fun acceptNewTimeProposal(
        messageId: Int,
        meetingInfo: PackedString,
        isCalDav: Boolean
    ) {
        val mailboxId = account.id
        // The UID identifies the event; without it the user gets a not-found toast and nothing is
        // accepted.
        val uid = meetingInfo.get("UID")
        if (uid.isNullOrEmpty()) {
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = getString(Res.string.not_found_event),
                    screenType = ScreenType(AppPane.MailPane)
                )
            )
            return
        }

        val method = meetingInfo.get("METHOD")
        if (isCalDav) {
            // Only COUNTER methods are handled for CalDAV; any other method, null included, ends
            // with nothing done and no toast.
            if (method.equals("COUNTER", ignoreCase = true)) {
                val newStartProposeTime: String? = meetingInfo.get("DTSTART")
                val newEndProposeTime: String? = meetingInfo.get("DTEND")
                val changedStart = parseRFC3339ToMillis(newStartProposeTime)
                val changedEnd = parseRFC3339ToMillis(newEndProposeTime)
                if (changedStart == null || changedEnd == null) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            message = getString(Res.string.not_found_event),
                            screenType = ScreenType(AppPane.MailPane)
                        )
                    )
                    return
                }

                val handler = OrganizerNewTimeAcceptHandler(
                    accountId = mailboxId,
                    domainFactory = ServiceLocator,
                    messageId = messageId,
                    listener = this
                )
                handler.acceptNewTimeOnCalDAV(uid, changedStart, changedEnd)
            }
        } else {
            // Proposed times here are numeric strings, loaded into Time and converted with
            // toMillis(true).
            val newStartProposeTime: String? = meetingInfo.get("NPTSTART")
            val newEndProposeTime: String? = meetingInfo.get("NPTEND")
            val changedStart: Long
            val changedEnd: Long
            // Without a proposed time, fall back to the event's own start and end
            if (newStartProposeTime.isNullOrEmpty() && newEndProposeTime.isNullOrEmpty()) {
                val startTimeStr: String? = meetingInfo.get("DTSTART")
                val endTimeStr: String? = meetingInfo.get("DTEND")
                // Unlike the CalDAV branch, a failed parse here returns without a toast.
                val parsedStart = parseRFC3339ToMillis(startTimeStr) ?: return
                changedStart = parsedStart
                val parsedEnd = parseRFC3339ToMillis(endTimeStr) ?: return
                changedEnd = parsedEnd
            } else {
                val startTime = Time()
                // Reached when either proposed value is non-empty; if one of them is empty or not
                // a number the method returns silently. Example: NPTSTART empty and NPTEND "abc"
                // returns at the start parse.
                val parsedStart = newStartProposeTime?.toLongOrNull() ?: return
                startTime.set(parsedStart)
                changedStart = startTime.toMillis(true)
                val endTime = com.ninefolders.nfm.Time()
                val parsedEnd = newEndProposeTime?.toLongOrNull() ?: return
                endTime.set(parsedEnd)
                changedEnd = endTime.toMillis(true)
            }

            val handler = OrganizerNewTimeAcceptHandler(
                accountId = mailboxId,
                domainFactory = ServiceLocator,
                messageId = messageId,
                listener = this
            )

            handler.acceptNewTimeProposal(mailboxId, uid, changedStart, changedEnd)
        }
    }

    // Launches the sync block on the component scope with the given account; callers do not wait
    // for it.
    fun requestCalendarSync(account: Account) {
        coroutineScope.launch(block = DefaultThreadDetailComponentRequestCalendarSyncClosure(account))
    }

    // Null or empty input returns null without logging; text that Instant.parse rejects is logged
    // and also gives null, so callers only need a null check.
    private fun parseRFC3339ToMillis(timeStr: String?): Long? {
        return if (timeStr.isNullOrEmpty()) {
            null
        } else {
            try {
                val instant = java.time.Instant.parse(timeStr)
                instant.toEpochMilli()
            } catch (ex: Exception) {
                LogTimber.e(ex)
                null
            }
        }
    }

    // A null attachment is ignored; otherwise the upload goes to the cloud helper with the given
    // cloud type.
    private fun uploadAttachmentToCloudStorage(attachment: Attachment?, cloudType: CloudType) {
        attachment?.let { attach ->
            cloudAttachmentHelper.onUploadAttachment(cloudType, attach)
        }
    }

    // Launches the pane block with the viewMode flow, the new pane and this component.
    private fun onReadingPaneChanged(
        viewMode: StateFlow<ViewMode>?,
        readingPane: ReadingPane
    ) {
        coroutineScope.launch(block = DefaultThreadDetailComponentClosure3x1(viewMode, readingPane, this))
    }

    // Builds the child for each dialog config; each dismiss or result callback is launched on the
    // main dispatcher.
    private fun createDialogComponent(
        config: DetailDialogConfig,
        childComponentContext: ComponentContext
    ): DialogComponent {
        when (config) {
            // None is never a valid child config; activating it throws.
            DetailDialogConfig.None -> throw IllegalStateException("no dialog")

            is DetailDialogConfig.CloudStorageLoginConfig -> {
                return object : DialogComponent, CloudStorageLoginComponent by DefaultCloudStorageLoginComponent(
                    childComponentContext,
                    config.type,
                    {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x1x1(this@DefaultThreadDetailComponent)
                        )
                    },
                    {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x2x1(this@DefaultThreadDetailComponent)
                        )
                    }
                ) {
                    override fun onDismissClicked() {
                        // Dismissing runs the same block as the first login callback.
                        coroutineScope.launch(Dispatchers.Main, block = DefaultThreadDetailComponentDialogClosure1x1x1(this@DefaultThreadDetailComponent))
                    }
                }
            }

            is DetailDialogConfig.CloudStoragePickerConfig -> {
                // The picker gets an empty title and ignores selections; only save, dismiss and
                // token refresh are handled.
                return DefaultCloudStoragePickerComponent(
                    componentContext = childComponentContext,
                    title = "",
                    cloudType = config.type,
                    pickerMode = config.mode,
                    uploadFile = config.attachment,
                    dismiss = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x3x1(this)
                        )
                    },
                    onSelect = { _, _ ->
                        // no-op
                    },
                    onSaved = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x5x1(this, config)
                        )
                    },
                    onNeedRefreshToken = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x6x1(this)
                        )
                    }
                )
            }

            is DetailDialogConfig.MeetingEditTheResponseConfig -> {
                val meetingResponseValue = config.meetingResponseValue
                // Opened from an attendee's view, so isOrganizer is always false here.
                return DefaultEditTheResponseComponent(
                    componentContext = childComponentContext,
                    isOrganizer = false,
                    meetingResponseValue = meetingResponseValue,
                    editTheResponseActionHandler = { action ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x7x1(this, action, config)
                        )
                    }
                )
            }

            is DetailDialogConfig.MeetingNewTimeProposeResponseConfig -> {
                val startTime = config.startTime
                val endTime = config.endTime
                val meetingResponseValue = config.meetingResponseValue
                // The stored epoch milliseconds are turned into local date-times in the system
                // default time zone before reaching the dialog.
                return DefaultProposeNewTimeComponent(
                    childComponentContext,
                    java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(startTime), java.time.ZoneId.systemDefault()),
                    java.time.LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(endTime), java.time.ZoneId.systemDefault()),
                    meetingResponseValue,
                    proposeNewTimeActionHandler = { action ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x8x1(this, action, config)
                        )
                    }
                )
            }
        }
    }

    // Launches the optimize block with the frame and this component.
    private fun handleOptimizeEnabled(frame: Frame) {
        coroutineScope.launch(block = DefaultThreadDetailComponentIsOptimizeEnabledClosure1x1(frame, this))
    }

    // Runs mvObj.setOptimized(false) in the page; the result is typed as a JsObject and closed
    // when present, so it is not kept alive.
    private fun disableAutoFit(frame: Frame) {
        val optimizeResult: JsObject? =
            frame.executeJavaScript("mvObj.setOptimized(false)")
        optimizeResult?.close()
    }
}

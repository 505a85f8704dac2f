/*
 * Runs a standalone mail viewer window that shows one conversation through a single detail slot.
 * The init block builds an action controller and a move dialog that share it. It then sets up a
 * slot whose child factory turns each activated MailViewConfig into a
 * DefaultThreadDetailComponent, and finally launches an IO-dispatched closure with the web engine.
 * The factory reads browser and webComponent when it runs, so both must be assigned before the
 * slot is activated. Key shortcuts go to whichever detail child is active, and archive or junk
 * results are turned into toast strings and a settings action before a closure reports them.
 */
package so.rework.app.ui.screens.mail.viwer

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.error_multiple_account_when_archive
import app.rendavan.desktop.desktop.generated.resources.error_multiple_account_when_junk
import app.rendavan.desktop.desktop.generated.resources.error_not_set_archive_folder
import app.rendavan.desktop.desktop.generated.resources.error_not_set_junk_folder
import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.MessageArchiveOrJunkStatus
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastActionType
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.teamdev.jxbrowser.browser.Browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.StringResource

import so.rework.app.data.ServiceLocator
import so.rework.app.data.controller.EmailActionController
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import com.ninefolders.hd3.domain.manager.ExternalImageAlwaysChecker
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.mail.detail.threads.DefaultThreadDetailComponent
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent
import so.rework.app.ui.screens.mail.detail.threads.ThreadViewWebComponent
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.screens.mail.toolbar.DefaultMoveDialogComponent
import so.rework.app.ui.screens.mail.toolbar.EmailToolbarComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.MailViewerWindowArg

/**
 * The argument is internal, so the module's closure classes can read its conversation, selectionId
 * and useThread when activating the slot.
 */
class DefaultMailViewerComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    engine: WebViewEngine,
    internal val argument: MailViewerWindowArg,
    appWindowClass: AppWindowClass
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), MailViewerComponent {

    /**
     * Every repository is fetched from ServiceLocator once, at construction; the internal ones are
     * left open for the closure classes in this package.
     */
    private val conversationRepository: ConversationRepository = ServiceLocator.conversationRepository
    internal val folderRepository = ServiceLocator.folderRepository
    internal val categoryRepository = ServiceLocator.categoryRepository
    internal val accountRepository = ServiceLocator.accountRepository
    internal val preferenceRepository = ServiceLocator.preferenceRepository
    internal val workspaceRepository = ServiceLocator.workspaceRepository

    /**
     * The current reference is handed to each detail component as it is built, so reassigning this
     * later does not reach a child that already exists.
     */
    internal var browser: Browser? = null

    /**
     * This is the writable backing for currentFolder; outside the module, callers only see the
     * read-only StateFlow view.
     */
    internal val _currentFolder: MutableStateFlow<Folder?> = MutableStateFlow(null)
    override val currentFolder: StateFlow<Folder?> = _currentFolder.asStateFlow()

    override var toolbarMenuComponent: EmailToolbarComponent? = null
    private val _searchState = MutableStateFlow<SearchState.MailSearchState?>(null)
    private val searchState = _searchState.asStateFlow()

    private val controller: EmailActionController
    internal val moveDialogComponent: DefaultMoveDialogComponent
    internal val detailNavigation: SlotNavigation<MailViewConfig>
    override val detailSlot: Value<ChildSlot<*, ThreadDetailComponent>>
    /**
     * The child factory reads this when a child is created, so activating the slot before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var webComponent: ThreadViewWebComponent

    internal lateinit var selection: MutableStateFlow<MessagePane.Details>

    init {
        val type = ScreenType(windowClass = appWindowClass)

        // The controller is built once per window, with this component passed as two of its
        // collaborators, the thread-organization preference and this window's screen type; the
        // other optional slots are null and the first lambda always returns false.
        controller = EmailActionController.single(
            { false },
            this,
            this,
            preferenceRepository.organizeByThread,
            null,
            null,
            null,
            type,
            null
        )

        // The dialog shares the controller and coroutine scope; its parent-dismiss request
        // launches a closure on that same scope with this component.
        moveDialogComponent = DefaultMoveDialogComponent(
            context = this,
            coroutineScope = coroutineScope,
            controller = controller,
            onDismissParentWindow = {
                coroutineScope.launch(block = DefaultMailViewerComponentMoveDialogComponentClosure1x1(this))
            })

        detailNavigation = SlotNavigation<MailViewConfig>()
        // With serializer null the active config is not saved into state, and with
        // handleBackButton false the slot does not consume back presses.
        detailSlot = childSlot(
            source = detailNavigation,
            key = "mail-detail",
            serializer = null,
            handleBackButton = false,
            childFactory = { config, childComponentContext ->
                val attachmentComponent = DefaultAttachmentActionComponent(
                    accountId = config.account.id,
                    appRouter = appRouter,
                    screenType = ScreenType(windowClass = appWindowClass)
                )

                val rootConversation: Conversation
                val selectionId: ConversationItemId?
                if (argument.useThread) {
                    // In thread mode the whole conversation is shown and the selection comes from
                    // the config, which may be null.
                    rootConversation = config.conversation
                    selectionId = config.selectionId
                } else {
                    // normalize sub message
                    rootConversation = config.conversation.copy(
                        id = config.conversation.id.copy(
                            type = ConversationItemType.Child
                        ),
                        children = emptyList()
                    )

                    // When not in thread mode, the copy is retyped as Child with no children, so
                    // the detail shows just that message, and the selection is that same retyped
                    // id. For example, a thread with three children becomes a single Child item
                    // with an empty children list.
                    selectionId = rootConversation.id
                }

                val detailComponent = DefaultThreadDetailComponent(
                    conversation = rootConversation,
                    screenType = ScreenType(windowClass = AppWindowClass.MailViewer),
                    account = config.account,
                    selectionChildId = selectionId,
                    splitViewData = SplitViewData(
                        nextEnabled = { false },
                        previousEnabled = { false },
                        onNext = {},
                        onPrevious = {}
                    ),
                    browser = browser,
                    searchState = null,
                    attachmentComponent = attachmentComponent,
                    webActionComponent = DefaultWebActionComponent(
                        appRouter,
                        screenType = ScreenType(windowClass = appWindowClass),
                        accountId = config.account.id
                    ),
                    appRouter = appRouter,
                    firstSelectFromSearch = false,
                    folder = config.folder,
                    onMenuAction = DefaultMailViewerComponentDetailSlotClosure1x5(this@DefaultMailViewerComponent),
                    webComponent = webComponent,
                    openDraft = { draft ->
                        appRouter.editDraft(draft)
                    },
                    useThread = argument.useThread,
                    fromAgent = false,
                    onSelected = { },
                    onShortcut = { keyEvent -> onShortcut(keyEvent) },
                    attachmentRepository = ServiceLocator.attachmentRepository,
                    appChangeNotifier = ServiceLocator.appChangeNotifier,
                    accountRepository = accountRepository,
                    conversationRepository = conversationRepository,
                    messageRepository = ServiceLocator.messageRepository,
                    aiIntelligenceController = ServiceLocator.aiIntelligenceController,
                    fileManager = ServiceLocator.fileManager,
                    preferenceRepository = preferenceRepository,
                    openUrlInBrowserUseCase = OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager)),
                    externalImageAlwaysChecker = ExternalImageAlwaysChecker(ServiceLocator),
                    supportExtractionAi = preferenceRepository.aiExtractionConfig,
                    cloudAttachmentHelper = AttachCloudFileHelper(MailViewerCloudFileListener()),
                    initialReadingPane = ReadingPane.Right,
                )


                detailComponent
            }
        )

        // The block is started on the IO dispatcher and init does not wait for it, so the
        // component is returned before the closure finishes.
        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultMailViewerComponentClosure(engine, this, appRouter, appWindowClass)
        )
    }

    /**
     * Returns true only when the key was handled; with no active detail child, every key returns
     * false so the caller can handle it.
     */
    override fun onShortcut(keyEvent: KeyEvent): Boolean {
        val detailComponent = detailSlot.value.child?.instance ?: return false
        when (keyEvent.key) {
            Key.F -> {
                // F without the OS meta modifier falls through to the final false.
                if (keyEvent.isOsMetaPressed) {
                    detailComponent.onSearchFromDetail()
                    return true
                }
            }
            Key.Escape -> {
                // Escape ends in-detail finding only while the search type is OnlyDetail; in any
                // other state it is left unhandled.
                if (detailComponent.searchType.value == SearchType.OnlyDetail) {
                    detailComponent.findingFinish()
                    return true
                }
            }

            else -> {}
        }
        return false
    }

    /**
     * The message string, fallback string and settings action are chosen here on the caller's
     * thread, before any coroutine starts.
     */
    internal fun onShowArchiveStatus(mailboxType: Int, result: MessageArchiveOrJunkStatus) {
        // These vals get their values in the when branches; Kotlin requires every branch to assign
        // all three or to throw.
        val message: StringResource
        val fallback: StringResource
        val action: ToastActionType
        when (mailboxType) {
            // junk
            7 -> {
                message = Res.string.error_multiple_account_when_junk
                fallback = Res.string.error_not_set_junk_folder
                action = ToastActionType.JunkSetting
            }
            // archive
            13 -> {
                message = Res.string.error_multiple_account_when_archive
                fallback = Res.string.error_not_set_archive_folder
                action = ToastActionType.ArchiveSetting
            }
            else -> throw NPDebug.shouldNotBeHere()
        }

        // The closure gets the result together with both candidate strings and the action, so the
        // choice between message and fallback is made inside it.
        coroutineScope.launch(
            block = DefaultMailViewerComponentOnShowArchiveStatusClosure(result, this, message, fallback, action)
        )
    }
}

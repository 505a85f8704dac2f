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
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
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

class DefaultMailViewerComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    engine: WebViewEngine,
    internal val argument: MailViewerWindowArg,
    appWindowClass: AppWindowClass
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), MailViewerComponent {

    private val conversationRepository: ConversationRepository = ServiceLocator.conversationRepository
    internal val folderRepository = ServiceLocator.folderRepository
    internal val categoryRepository = ServiceLocator.categoryRepository
    internal val accountRepository = ServiceLocator.accountRepository
    internal val preferenceRepository = ServiceLocator.preferenceRepository
    internal val workspaceRepository = ServiceLocator.workspaceRepository

    internal var browser: Browser? = null

    internal val _currentFolder: MutableStateFlow<Folder?> = MutableStateFlow(null)
    override val currentFolder: StateFlow<Folder?> = _currentFolder.asStateFlow()

    override var toolbarMenuComponent: EmailToolbarComponent? = null
    private val _searchState = MutableStateFlow<SearchState.MailSearchState?>(null)
    private val searchState = _searchState.asStateFlow()

    private val controller: EmailActionController
    internal val moveDialogComponent: DefaultMoveDialogComponent
    internal val detailNavigation: SlotNavigation<MailViewConfig>
    override val detailSlot: Value<ChildSlot<*, ThreadDetailComponent>>
    internal lateinit var webComponent: ThreadViewWebComponent

    internal lateinit var selection: MutableStateFlow<MessagePane.Details>

    init {
        val type = ScreenType(windowClass = appWindowClass)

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

        moveDialogComponent = DefaultMoveDialogComponent(
            componentContext = this,
            coroutineScope = coroutineScope,
            actionController = controller,
            moveToFolderResult = {
                coroutineScope.launch(block = DefaultMailViewerComponentMoveDialogComponentClosure1x1(this))
            })

        detailNavigation = SlotNavigation<MailViewConfig>()
        detailSlot = childSlot(
            source = detailNavigation,
            key = "mail-detail",
            serializer = null,
            handleBackButton = false,
            childFactory = { config, childComponentContext ->
                val attachmentComponent = DefaultAttachmentActionComponent(
                    accountId = config.account.id,
                    router = appRouter,
                    screenType = ScreenType(windowClass = appWindowClass)
                )

                val rootConversation: Conversation
                val selectionId: ConversationItemId?
                if (argument.useThread) {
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

                    selectionId = rootConversation.id
                }

                val detailComponent = DefaultThreadDetailComponent(
                    componentContext = componentContext,
                    screenType = ScreenType(windowClass = AppWindowClass.MailViewer),
                    conversation = rootConversation,
                    account = config.account,
                    selectionId = selectionId,
                    splitViewData = SplitViewData(
                        isSelectionMode = { false },
                        showDetail = { false },
                        saveParcelable = {},
                        loadParcelable = {}
                    ),
                    browser = browser,
                    searchState = searchState,
                    attachmentActionComponent = attachmentComponent,
                    webActionComponent = DefaultWebActionComponent(
                        appRouter,
                        screenType = ScreenType(windowClass = appWindowClass),
                        accountId = config.account.id
                    ),
                    appRouter = appRouter,
                    isSearch = false,
                    folder = config.folder,
                    actionListener = DefaultMailViewerComponentDetailSlotClosure1x5(this@DefaultMailViewerComponent),
                    screenTypeSubject = BehaviorSubject(ReadingPane.Right),
                    webComponent = webComponent,
                    newDraft = { draft ->
                        appRouter.editDraft(draft)
                    },
                    isMailViewer = argument.useThread,
                    saveParcelable = {

                    },
                    selectionChanged = { conversationId ->

                    }
                )


                detailComponent
            }
        )

        coroutineScope.launch(
            Dispatchers.IO,
            block = DefaultMailViewerComponentClosure(engine, this, appRouter, appWindowClass)
        )
    }

    override fun onShortcut(keyEvent: KeyEvent): Boolean {
        val detailComponent = detailSlot.value.child?.instance ?: return false
        when (keyEvent.key) {
            Key.F -> {
                if (keyEvent.isOsMetaPressed) {
                    detailComponent.onSearchFromDetail()
                    return true
                }
            }
            Key.Escape -> {
                if (detailComponent.searchType.value == SearchType.OnlyDetail) {
                    detailComponent.findingFinish()
                    return true
                }
            }

            else -> {}
        }
        return false
    }

    internal fun onShowArchiveStatus(mailboxType: Int, result: MessageArchiveOrJunkStatus) {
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

        coroutineScope.launch(
            block = DefaultMailViewerComponentOnShowArchiveStatusClosure(result, this, message, fallback, action)
        )
    }
}

package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.ui.input.key.KeyEvent
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.manager.IExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.ai.AiFeedBack
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.search.FindResult
import java.util.function.Consumer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import so.rework.app.data.controller.DelayRefresher
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.BodyFetching
import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentData
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.windows.AppRouter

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
    private var browser: Browser?,
    override val searchState: StateFlow<SearchState.MailSearchState>?,
    private val attachmentComponent: AttachmentActionComponent,
    private val webActionComponent: WebActionComponent,
    private val appRouter: AppRouter,
    private val firstSelectFromSearch: Boolean,
    private val folder: Folder,
    val onMenuAction: suspend (EmailToolbarAction, ConversationItemId?) -> Boolean,
    private val webComponent: ThreadViewWebComponent,
    val openDraft: (Conversation) -> Unit,
    private val useThread: Boolean,
    private val fromAgent: Boolean,
    val onCloseDetails: (() -> Unit)? = null,
    val onSelected: (ConversationItemId?) -> Unit,
    private val onQuickAgentThreadData: suspend (QuickAgentData) -> Unit,
    val onShortcut: (KeyEvent) -> Unit,
    private val attachmentRepository: AttachmentRepository,
    private val appChangeNotifier: AppChangeNotifier,
    private val accountRepository: AccountRepository,
    private val conversationRepository: ConversationRepository,
    private val messageRepository: MessageRepository,
    private val aiIntelligenceController: AiIntelligenceController,
    private val fileManager: FileManager,
    private val preferenceRepository: PreferenceRepository,
    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase,
    private val externalImageAlwaysChecker: IExternalImageAlwaysChecker,
    private val supportExtractionAi: AiExtractionConfig,
    private val cloudAttachmentHelper: AttachCloudFileHelper,
    initialReadingPane: ReadingPane,
) : BaseComponent(), ThreadDetailComponent, AttachmentActionComponent,
    NewTimeProposalAcceptListener, WebActionComponent {

    private val findResponse: Consumer<FindResult> = Consumer { result ->
        logger.debug("Find response: ${result.numberOfMatches()} Found")
        _findResult.update { result }
    }

    private val _subject = MutableStateFlow("")
    override val subject: StateFlow<String> = _subject

    private val _isShowBlockedImage = MutableStateFlow(
        ShowBlockedImage(
            isAlwaysShowImage = false,
            isShowBlockedImage = false,
        )
    )
    override val isShowBlockedImage: StateFlow<ShowBlockedImage> = _isShowBlockedImage

    private var _showProgress =
        MutableStateFlow(ShowUiProgress(isLoading = false))
    override val showProgress: StateFlow<ShowUiProgress> = _showProgress

    private var _selectFromSearch: MutableStateFlow<Boolean> =
        MutableStateFlow(false)
    override val selectFromSearch: StateFlow<Boolean> = _selectFromSearch

    private var _aiProgress =
        MutableStateFlow<Boolean>(false)
    override val aiProgress: StateFlow<Boolean> = _aiProgress

    private var _isOptimizeEnabled = MutableStateFlow(false)
    override val isOptimizeEnabled: StateFlow<Boolean> = _isOptimizeEnabled

    private val _searchType =
        MutableStateFlow(SearchType.Disabled)
    override val searchType: StateFlow<SearchType> = _searchType

    private val _searchKeyword = MutableStateFlow("")
    override val searchKeyword: StateFlow<String> = _searchKeyword

    private val _findResult = MutableStateFlow<FindResult?>(null)
    override val findResult: StateFlow<FindResult?> = _findResult

    private val _readingPane = MutableStateFlow(initialReadingPane)
    override val readingPane: StateFlow<ReadingPane> = _readingPane

    private val _isPreviousMessageEnabled = MutableStateFlow(false)
    override val isPreviousMessageEnabled: StateFlow<Boolean> = _isPreviousMessageEnabled

    private val _isNextMessageEnabled = MutableStateFlow(false)
    override val isNextMessageEnabled: StateFlow<Boolean> = _isNextMessageEnabled

    private val _navigationIndicator =
        MutableStateFlow(MailNavigationIndicator())
    override val navigationIndicator: StateFlow<MailNavigationIndicator> = _navigationIndicator

    private val _aiFeedback: MutableStateFlow<AiFeedBack?> = MutableStateFlow(null)
    override val aiFeedBack: StateFlow<AiFeedBack?> = _aiFeedback

    private val _aiShowSummary = MutableStateFlow(false)
    override val aiShowSummary: StateFlow<Boolean> = _aiShowSummary

    private val _bodyFetching = MutableStateFlow(BodyFetching(isAutoDownload = false))
    override val bodyFetching: StateFlow<BodyFetching> = _bodyFetching
    private val delayRefresher = DelayRefresher()

    private val dialogNavigation = SlotNavigation<DetailDialogConfig>()

    // Slot hosting the dialogs opened from the thread view.
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
        childFactory = ::createDialogChild,
    )
}

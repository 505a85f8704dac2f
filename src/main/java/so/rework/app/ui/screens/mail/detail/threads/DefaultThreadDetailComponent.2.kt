package so.rework.app.ui.screens.mail.detail.threads

import android.net.Uri
import androidx.compose.ui.input.key.KeyEvent
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.IExternalImageAlwaysChecker
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.ai.AiFeedBack
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.search.FindResult
import java.util.function.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import so.rework.app.data.ServiceLocator
import so.rework.app.data.controller.DelayRefresher
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.BodyFetching
import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.ViewMode
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.AttachCloudFileListener
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.PickerMode
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentData
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.windows.AppRouter

class DefaultThreadDetailComponent(
    componentContext: ComponentContext,
    override val screenType: ScreenType,
    conv: Conversation,
    override val account: Account,
    private var selectionChildId: ConversationItemId?,
    override val splitViewData: SplitViewData,
    override var browser: Browser?,
    internal val searchState: StateFlow<SearchState.MailSearchState>?,
    private val attachmentComponent: AttachmentActionComponent,
    private val webActionComponent: WebActionComponent,
    private val appRouter: AppRouter,
    private val firstSelectFromSearch: Boolean,
    private val folder: Folder,
    private val onMenuAction: suspend (EmailToolbarAction, ConversationItemId) -> Boolean,
    panePosition: Observable<ReadingPane>? = null,
    viewMode: StateFlow<ViewMode>?,
    private val webComponent: ThreadViewWebComponent,
    private val openDraft: (Conversation) -> Unit,
    override val useThread: Boolean,
    private val fromAgent: Boolean,
    private val onCloseDetails: (() -> Unit)?,
    private val onSelected: (ConversationItemId) -> Unit,
    internal val onQuickAgentThreadData: suspend (QuickAgentData) -> Unit,
    private val onShortcut: (KeyEvent) -> Unit,
) : BaseComponent(componentContext),
    ThreadDetailComponent,
    AttachmentActionComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent {

    internal val attachmentRepository = ServiceLocator.attachmentRepository
    private val appChangeNotifier = ServiceLocator.appChangeNotifier
    override val accountRepository = ServiceLocator.accountRepository
    internal val conversationRepository = ServiceLocator.conversationRepository
    private val messageRepository = ServiceLocator.messageRepository
    private val aiIntelligenceController = ServiceLocator.aiIntelligenceController
    private val fileManager = ServiceLocator.fileManager
    internal val preferenceRepository = ServiceLocator.preferenceRepository
    private val _subject = MutableStateFlow(conv.subject)
    override val subject = _subject.asStateFlow()
    private val openUrlInBrowserUseCase =
        OpenUrlInBrowserUseCase(OpenPathInSystemUseCase(ServiceLocator.shellManager))
    private val _isShowBlockedImage = MutableStateFlow<ShowBlockedImage>(ShowBlockedImage.Init)
    override val isShowBlockedImage = _isShowBlockedImage.asStateFlow()
    internal val externalImageAlwaysChecker: IExternalImageAlwaysChecker =
        ServiceLocator.externalImageAlwaysChecker
    private var _showProgress = MutableStateFlow<ShowUiProgress>(ShowUiProgress.Hide)
    override val showProgress = _showProgress.asStateFlow()
    private var _selectFromSearch = MutableStateFlow(firstSelectFromSearch)
    override val selectFromSearch = _selectFromSearch.asStateFlow()
    private var _aiProgress = MutableStateFlow(false)
    override val aiProgress = _aiProgress.asStateFlow()
    internal var _isOptimizeEnabled = MutableStateFlow(false)
    override val isOptimizeEnabled = _isOptimizeEnabled.asStateFlow()
    private val _searchType: MutableStateFlow<SearchType> = MutableStateFlow(SearchType.None)
    override val searchType: StateFlow<SearchType> = _searchType.asStateFlow()
    private val _searchKeyword: MutableStateFlow<String> = MutableStateFlow("")
    override val searchKeyword: StateFlow<String> = _searchKeyword.asStateFlow()
    internal val _findResult: MutableStateFlow<FindResult?> = MutableStateFlow(null)
    override val findResult: StateFlow<FindResult?> = _findResult.asStateFlow()
    private val _readingPane = MutableStateFlow(preferenceRepository.readingPanePosition)
    private val readingPane = _readingPane.asStateFlow()
    private val _isPreviousMessageEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isPreviousMessageEnabled: StateFlow<Boolean> = _isPreviousMessageEnabled.asStateFlow()
    private val _isNextMessageEnabled: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isNextMessageEnabled: StateFlow<Boolean> = _isNextMessageEnabled.asStateFlow()
    private val _navigationIndicator = MutableStateFlow<MailNavigationIndicator?>(null)
    override val navigationIndicator: StateFlow<MailNavigationIndicator?> = _navigationIndicator.asStateFlow()
    private val _aiFeedback = MutableStateFlow<AiFeedBack?>(null)
    override val aiFeedBack: StateFlow<AiFeedBack?> = _aiFeedback.asStateFlow()
    private val _aiShowSummary = MutableStateFlow(false)
    override val aiShowSummary = _aiShowSummary.asStateFlow()
    override val supportExtractionAi = preferenceRepository.aiExtractionConfig
    internal val _bodyFetching = MutableStateFlow<BodyFetching>(BodyFetching.NotStarted)
    override val bodyFetching: StateFlow<BodyFetching> = _bodyFetching.asStateFlow()

    // Reloads the conversations when a delayed refresh fires.
    private val delayRefresher = DelayRefresher(coroutineScope) {
        LogTimber.tag(">>debug").v(">>>>>>>> refreshConversations")
        refreshConversations()
    }
    internal var conversation = conv

    init {
        panePosition?.subscribe { pane ->
            onReadingPaneChanged(viewMode, pane)
        }

        coroutineScope.launch(block = DefaultThreadDetailComponentClosure4(viewMode, this))
        coroutineScope.launch(Dispatchers.IO, block = DefaultThreadDetailComponentClosure5(this, viewMode))
    }

    private val findResponse: Consumer<FindResult> = Consumer {
        coroutineScope.launch(block = DefaultThreadDetailComponentFindResponseClosure1x1(it, this))
    }

    internal val dialogNavigation = SlotNavigation<DetailDialogConfig>()

    init {
        dialog = childSlot(
            source = dialogNavigation,
            serializer = null,
            handleBackButton = true,
        ) { config, childComponentContext ->
            createDialogChild(config, childComponentContext)
        }
    }

    private val cloudAttachmentHelper = AttachCloudFileHelper(object : AttachCloudFileListener {
        override fun onInsertLinks(linkList: List<CloudShareLink>, update: Boolean) {
        }

        override fun onFailCreateLinks(msg: String?) {
        }

        override fun onAttachAsCopy(fileUriList: List<Uri>) {
        }

        override fun onShowLoading(isShow: Boolean) {
        }

        override fun onUploadAttachmentToCloudStorage(cloudType: CloudType, attachment: Attachment) {
            // The upload target is always picked as a folder in Direct Cloud.
            val configuration = DetailDialogConfig.CloudStoragePickerConfig(
                CloudType.DIRECT_CLOUD,
                PickerMode.FOLDER_PICKER,
                attachment,
            )
            dialogNavigation.navigate(
                DefaultThreadDetailComponentCloudAttachmentHelperOnUploadAttachmentToCloudStorageInlinedActivateDefaultClosure1x1(configuration),
                DefaultThreadDetailComponentCloudAttachmentHelperOnUploadAttachmentToCloudStorageInlinedActivateDefaultClosure1x2(),
            )
        }

        override fun onNeedLogin(cloudType: CloudType) {
            val configuration = DetailDialogConfig.CloudStorageLoginConfig(cloudType)
            dialogNavigation.navigate(
                DefaultThreadDetailComponentCloudAttachmentHelperOnNeedLoginInlinedActivateDefaultClosure1x1(configuration),
                DefaultThreadDetailComponentCloudAttachmentHelperOnNeedLoginInlinedActivateDefaultClosure1x2(),
            )
        }

        override fun showAddAttachmentMenu(hasImage: Boolean, attachments: List<Attachment>) {
        }

        override fun toastMessage(msg: String?, isError: Boolean) {
            msg?.let {
                ToastBarState(ToastBarType.Message, it)
            }
        }

        override fun toastMessage(msg: StringResource?, isError: Boolean) {
        }

        override fun showCloudStorageFileAttachMenu(pickerFileList: List<BasePickerFile>) {
        }
    })
}

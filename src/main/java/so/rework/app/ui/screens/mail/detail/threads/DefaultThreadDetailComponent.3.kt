package so.rework.app.ui.screens.mail.detail.threads

import com.arkivanov.decompose.ComponentContext
import com.badoo.reaktive.observable.Observable
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.ai.AiFeedBack
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.search.FindResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.BodyFetching
import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.windows.AppRouter

class DefaultThreadDetailComponent(
    componentContext: ComponentContext,
    type: ScreenType,
    conversation: Conversation,
    account: Account,
    selectedId: ConversationItemId,
    private val splitViewData: SplitViewData,
    browser: Browser?,
    pendingHtmlFlow: StateFlow<Any?>? = null,
    private val attachmentComponent: AttachmentActionComponent,
    private val webActionComponent: WebActionComponent,
    router: AppRouter,
    supportShareLink: Boolean,
    override val folder: Folder,
    override val onMenuAction: suspend (EmailToolbarAction, ConversationItemId?) -> Boolean,
    requestElementFlow: Observable<*>? = null,
    browserMouseEventFlow: StateFlow<Any?>? = null,
    override val webComponent: ThreadViewWebComponent,
    override val openDraft: (Conversation) -> Unit,
    private val defaultExpandMode: Boolean = true,
    private val autoCloseOnSplitOff: Boolean = false,
    val onCloseDetails: (() -> Unit)? = null,
    override val onSelected: (childId: ConversationItemId) -> Unit,
    private val navigationExpander: suspend (Conversation) -> Unit = DefaultThreadDetailComponentClosure(),
    private val autoCloseOnHeaderPressed: (Conversation) -> Unit = DefaultThreadDetailComponentClosure2,
) : BaseComponent(),
    ThreadDetailComponent,
    AttachmentActionComponent by attachmentComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent by webActionComponent {

    private var selectionChildId: ConversationItemId? = null
    override var browser: Browser? = browser

    override val scope: CoroutineScope
        get() = coroutineScope

    private var conversation: Conversation = conversation

    override val subject: StateFlow<String>
    override val isShowBlockedImage: StateFlow<ShowBlockedImage>
    override val showProgress: StateFlow<ShowUiProgress>
    override val selectFromSearch: StateFlow<Boolean>
    override val aiProgress: StateFlow<Boolean>
    override val isOptimizeEnabled: StateFlow<Boolean>
    override val searchType: StateFlow<SearchType>
    override val searchKeyword: StateFlow<String>
    override val findResult: StateFlow<FindResult?>

    private val _readingPane = MutableStateFlow<ReadingPane?>(null)
    override val readingPane: StateFlow<ReadingPane?> = _readingPane.asStateFlow()

    private val _isPreviousMessageEnabled = MutableStateFlow<Boolean?>(null)
    override val isPreviousMessageEnabled: StateFlow<Boolean?> = _isPreviousMessageEnabled.asStateFlow()

    private val _isNextMessageEnabled = MutableStateFlow<Boolean?>(null)
    override val isNextMessageEnabled: StateFlow<Boolean?> = _isNextMessageEnabled.asStateFlow()

    private val _navigationIndicator = MutableStateFlow<MailNavigationIndicator?>(null)
    override val navigationIndicator: StateFlow<MailNavigationIndicator?> = _navigationIndicator.asStateFlow()

    override val aiFeedBack: StateFlow<AiFeedBack>
    override val aiShowSummary: StateFlow<Boolean>

    override val currentSelectionChildId: ConversationItemId?
        get() = selectionChildId

    override val bodyFetching: StateFlow<BodyFetching>

    private suspend fun updateNavigationIndicator(conversationId: Long?) {
        if (conversationId != null && conversationId > 0L) {
            val indicator = withContext(Dispatchers.Main.immediate) {
                splitViewData.navigationIndicator(conversationId)
            }
            _navigationIndicator.emit(indicator)
        } else {
            _navigationIndicator.emit(null)
        }
    }

    private suspend fun updatePane(pane: ReadingPane) {
        _readingPane.emit(pane)
        val c = conversation
        // Previous/next availability is only refreshed when there is no split view.
        if (pane == ReadingPane.NoSplit) {
            _isPreviousMessageEnabled.emit(splitViewData.previousEnabled(c.id.rawId))
            _isNextMessageEnabled.emit(splitViewData.nextEnabled(c.id.rawId))
        }
        updateNavigationIndicator(c.id.rawId)
    }

}

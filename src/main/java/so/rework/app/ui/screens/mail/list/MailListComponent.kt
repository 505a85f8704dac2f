/*
 * Declares what a mail list screen component offers its UI: observable state as flows, plus the
 * actions the UI calls. Ongoing state, such as the selection, sync state, sorting and visible
 * conversations, is exposed as StateFlow, which always holds a current value. List position moves
 * and scroll moves are exposed as SharedFlow, which needs no current value. Many actions, such as
 * list navigation, moving messages and load-more, are suspend functions and must be called from a
 * coroutine. The non-suspend ones can be called straight from UI code.
 */
package so.rework.app.ui.screens.mail.list

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.AiExtractionConfig
import com.ninefolders.hd3.domain.model.FocusedInbox
import com.ninefolders.hd3.domain.model.MessageArchiveOrJunkStatus
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.model.virtual.MessageFilterOption
import com.ninefolders.hd3.domain.model.virtual.SyncState
import com.rework.foundation.model.ai.AiFeedBack
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.ListPosition
import so.rework.app.ui.model.LoadMoreStatus
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.SelectionType
import so.rework.app.ui.model.SortBy
import so.rework.app.ui.model.SortOrder
import so.rework.app.ui.model.ToggleState
import so.rework.app.ui.model.UiState
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.category.CategoryComponent
import so.rework.app.ui.screens.mail.MailStateStore
import so.rework.app.ui.screens.mail.detail.selection.MailSelectionComponent
import so.rework.app.ui.screens.mail.toolbar.EmailToolbarComponent

interface MailListComponent : UserActionDialogComponent, ProgressBehaviorComponent {
    val accounts: StateFlow<List<Account>>
    val stateStore: MailStateStore
    val selection: StateFlow<MessagePane>
    val selectionCount: StateFlow<Int>
    val currentAccount: StateFlow<Account?>
    val currentFolder: StateFlow<Folder?>
    val useAiSummary: StateFlow<Boolean>
    val focusedInboxItems: StateFlow<List<FocusedInbox>>
    val unreadTabs: StateFlow<List<FocusedInbox>>
    val selectedFocusedInbox: StateFlow<FocusedInbox?>
    /**
     * The sync-state update block sets this to Success once the sync state it fetched is no longer
     * Loading.
     */
    val uiState: StateFlow<UiState>
    /**
     * Nullable, so collectors must handle the case where no sync state is present yet. The update
     * block emits whatever the repository returns for the folder key it resolved.
     */
    val syncState: StateFlow<SyncState?>
    val expandViewId: StateFlow<ConversationItemId?>
    /**
     * Elements are nullable, so collectors must handle null emissions as well as real positions.
     */
    val moveToPosition: SharedFlow<ListPosition?>
    val navigationCursor: StateFlow<ConversationItemId?>
    /**
     * This is a plain value rather than a flow, so readers get a snapshot and are not notified
     * when saveScrollPos changes it.
     */
    val savedScrollPos: ScrollPos
    fun saveScrollPos(index: Int, offset: Int)

    val messageFilterOptions: StateFlow<List<MessageFilterOption>>
    val viewConversations: StateFlow<ImmutableList<ConversationViewData>>
    val isMultiSelectMode: StateFlow<ToggleState?>

    /**
     * The app-change watcher block calls invalidateMenus on this component.
     */
    val toolbarMenuComponent: EmailToolbarComponent

    val showMultiSelectionComponentView: StateFlow<Boolean>
    val multiSelectionComponent: MailSelectionComponent

    fun supportJunkReport(conversation: ConversationViewData): Boolean

    val showExtraction: StateFlow<AiExtractionConfig?>

    val dialogCategoryPicker: Value<ChildSlot<*, CategoryComponent>>
    val searching: StateFlow<Boolean>
    val aiProvision: StateFlow<AIProvision?>

    fun onRefresh()

    suspend fun onConversationSelected(conversationViewData: ConversationViewData)
    fun onToggleCheckState(conversation: ConversationViewData)
    fun setAllSelected(isAll: Boolean)
    /**
     * Suspends until it can report the outcome as a LoadMoreStatus.
     */
    suspend fun onBottomReached(userAction: Boolean): LoadMoreStatus
    fun setFocusedInboxItem(focusedInbox: FocusedInbox)
    fun setFilter(filter: MessageFilterOption)
    fun onShowArchiveStatus(mailboxType: Int, result: MessageArchiveOrJunkStatus)
    fun onMultiSelection(index: Int, item: ConversationViewData, type: SelectionType)
    /**
     * conversationItemId defaults to null, so callers can start an action without naming a
     * conversation. onSuspendContextMenuAction takes the same arguments for callers that are
     * already inside a coroutine.
     */
    fun onContextMenuAction(
        toolbarAction: EmailToolbarAction,
        conversationItemId: ConversationItemId? = null
    )

    suspend fun onSuspendContextMenuAction(
        toolbarAction: EmailToolbarAction,
        conversationItemId: ConversationItemId? = null
    )

    fun onUpdateExpandViewId(conversationId: ConversationItemId?)
    fun openViewer(conversationViewData: ConversationViewData)
    /**
     * conversationViewData is nullable, so a move can be requested without a specific
     * conversation.
     */
    suspend fun onMoveToMessage(targetFolder: Folder, conversationViewData: ConversationViewData?)
    fun checkIncludeSelectionSet(conversationItemId: ConversationItemId): Boolean
    suspend fun onConversationClear()
    suspend fun trackListScroll(position: Int, delta: Int, totalCount: Int)
    /**
     * These navigation queries identify messages by a Long id, while the selection methods use
     * ConversationItemId.
     */
    fun nextMessageEnabled(id: Long): Boolean
    fun previousMessageEnabled(id: Long): Boolean
    fun navigationTotalCount(): Int
    fun navigationIndexOf(id: Long): Int
    fun onNextMessage(id: Long)
    fun onPreviousMessage(id: Long)
    fun onSendFeedback(messageId: Long, feedback: AiFeedBack)
    /**
     * Returns a Boolean, unlike scrollToBottom, so callers can branch on the result.
     */
    fun scrollToTop(): Boolean
    fun scrollToBottom()
    /**
     * Both conversation moves report a Boolean result to the caller.
     */
    suspend fun moveToNextConversation(): Boolean
    suspend fun moveToPreviousConversation(): Boolean
    fun enableAiProvision(conversation: ConversationViewData): AIProvision
    suspend fun onSelectByThreadView(convId: ConversationItemId)
    /**
     * Null is a possible answer besides true and false, and callers must handle it.
     */
    fun isContextMenuReadStatus(conversationViewData: ConversationViewData): Boolean?
    fun clearFilter()
    suspend fun moveToTopConversation()
    suspend fun moveToBottomConversation()
    suspend fun expandOrCollapseChildItem(expand: Boolean)
    suspend fun onPageUpOrDown(pageUp: Boolean)
    suspend fun openNavigationSelection()
    fun clearNavigation()
    fun getAccountColor(accountId: Long): Int
    fun isCombinedMessage(): Boolean
    fun enableAiForceMenu(): Boolean
    fun onSelectedAccounts(): List<Account>
    suspend fun invalidateList()
    suspend fun sendAgain()
    fun searchFromAllFolder()
    fun isShowDebug(): Boolean
    suspend fun showSyncing()
    fun changeFullSync()
    /**
     * The result is nullable, so callers must handle the case where no conversation is found.
     */
    fun findConversationByPrimaryMessageId(threadId: String): ConversationViewData?
    suspend fun clearSelections()
    val readingPane: StateFlow<ReadingPane?>

    /**
     * The element type is nested in DefaultMailListComponent, so this interface depends on that
     * implementation class.
     */
    val scrollMoveState: SharedFlow<DefaultMailListComponent.ScrollMoveState>
    val currentSortBy: StateFlow<SortBy>
    val currentSortOrder: StateFlow<SortOrder>
    /**
     * Takes the field and the order together, matching the currentSortBy and currentSortOrder
     * flows.
     */
    fun setSorting(sortBy: SortBy, sortOrder: SortOrder)
}

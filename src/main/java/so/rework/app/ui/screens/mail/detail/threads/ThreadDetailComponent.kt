/*
 * Describes the mail thread detail screen as one interface that merges attachment, progress,
 * user-dialog and web-action behaviour with observable state and commands. State such as subject,
 * search, AI progress and feedback, navigation and body fetching is exposed as read-only
 * StateFlow, so holders of this type can observe it but not set it. Commands cover read state,
 * external content, in-page find, page navigation, meetings, AI summaries and task extraction, and
 * keyboard shortcuts. Suspending members return results that the caller awaits, while most other
 * members return Unit.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.ui.input.key.KeyEvent
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiFeedBack
import com.rework.foundation.model.ai.AiSummary
import com.rework.foundation.model.ai.FeedbackType
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.search.FindResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.BodyFetching
import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.mail.detail.quickagent.QuickAgentData
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType

interface ThreadDetailComponent : AttachmentActionComponent, ProgressBehaviorComponent,
    UserActionDialogComponent, WebActionComponent {
    val isOptimizeEnabled: StateFlow<Boolean>
    /**
     * This is a property of function type rather than a method, so the implementation supplies it
     * as a value and callers invoke it like a call.
     */
    val openDraft: (Conversation) -> Unit

    val subject: StateFlow<String>
    val browser: Browser?
    val isShowBlockedImage: StateFlow<ShowBlockedImage?>

    /**
     * A Decompose ChildSlot holds at most one dialog child at any time.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    val showProgress: StateFlow<ShowUiProgress?>

    val selectFromSearch: StateFlow<Boolean>

    val aiProgress: StateFlow<Boolean>

    val findResult: StateFlow<FindResult?>
    val searchType: StateFlow<SearchType?>
    val searchKeyword: StateFlow<String>

    /**
     * This is a suspending function value, so callers must await it from a coroutine to get the
     * Boolean outcome for the action on the given item.
     */
    val onMenuAction: suspend (EmailToolbarAction, ConversationItemId) -> Boolean

    val scope: CoroutineScope
    val readingPane: StateFlow<ReadingPane>

    val folder: Folder?

    val isPreviousMessageEnabled: StateFlow<Boolean>
    val isNextMessageEnabled: StateFlow<Boolean>

    val navigationIndicator: StateFlow<MailNavigationIndicator>

    val aiFeedBack: StateFlow<AiFeedBack?>

    val aiShowSummary: StateFlow<Boolean>

    val webComponent: ThreadViewWebComponent

    val onSelected: (ConversationItemId) -> Unit

    val currentSelectionChildId: ConversationItemId?

    val bodyFetching: StateFlow<BodyFetching?>

    val quickAgentData: QuickAgentData?
    fun openUrlInBrowser(destinationUrl: String?)

    fun onMarkAsReadOrUnread()

    fun showExternalResources(alwaysTrust: Boolean)

    fun meetingRemove()

    fun disabledAutoFit()

    fun onAddressClick(address: Address)
    fun togglePriorityFocusInbox()
    /**
     * word is nullable, and searchBackward selects the direction in which the search proceeds.
     */
    fun findingText(word: String?, searchBackward: Boolean)
    fun findingFinish()

    fun onSearchFromDetail()
    fun onRefresh()
    fun trackBodyScroll(yPos: Int, delta: Int, totalBodyHeight: Int)
    /**
     * refresh is passed along with the id, and the nullable result means callers must handle the
     * absence of a summary.
     */
    suspend fun requestAiSummary(id: ConversationItemId, refresh: Boolean): AiSummary?
    fun backToList()
    fun previousPage()
    fun nextPage()
    suspend fun sendFeedback(
        feedbackType: FeedbackType, id: ConversationItemId, feedback: AiFeedBack
    ): Boolean
    fun updateShowSummary(showSummary: Boolean)

    /**
     * This is non-suspending, unlike moveToConversation below, which takes the same Conversation
     * but must be called from a coroutine.
     */
    fun moveToPage(conv: Conversation)

    suspend fun moveToConversation(conv: Conversation)
    /**
     * Returns synchronously; addAllowedSender takes the same sender email string.
     */
    fun isAllowImageSender(senderEmail: String): ShowBlockedImage

    fun addAllowedSender(senderEmail: String)
    fun showMessageDetails(emailId: ConversationItemId)

    /**
     * The result is nullable, so callers must check for null before using the saved file.
     */
    suspend fun onSaveAsEML(emailId: ConversationItemId, subject: String): SaveAsFile?
    fun responseMeeting(rawId: ConversationItemId, type: Int, meetingResponseAction: Int)
    fun showMeetingResponseCommentDialog(rawId: ConversationItemId, type: Int)
    fun showMeetingResponseNewTimeProposeDialog(
        rawId: ConversationItemId,
        type: Int,
        messageId: Int
    )

    fun acceptNewTimeProposal(
        rawId: ConversationItemId,
        type: Int,
        messageId: Int
    )

    suspend fun requestAiExtraction(
        rawId: ConversationItemId,
        refresh: Boolean
    ): AiExtraction?
    suspend fun requestIgnoreTask(rawId: ConversationItemId, taskId: String): AiExtraction
    /**
     * Unlike requestAiExtraction and clearTaskStatus, this and requestIgnoreTask return a non-null
     * AiExtraction.
     */
    suspend fun requestCompleteTask(rawId: ConversationItemId, taskId: String): AiExtraction

    suspend fun clearTaskStatus(rawId: ConversationItemId, taskId: String): AiExtraction?
    suspend fun deleteEvent(rawId: ConversationItemId, eventId: String): AiExtraction?
    fun onShortcutKey(keyEvent: KeyEvent)
    fun showDevTools()
    fun onShowDetailInViewer()
}

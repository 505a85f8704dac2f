/*
 * Declares the contract a mail detail screen offers its UI. State is exposed as StateFlows,
 * Decompose Values or plain properties for the view to observe, and user actions come back as
 * ordinary, suspend or lambda members. It extends the attachment, user-dialog, progress and
 * web-action component contracts, so an implementation must supply those members as well.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.ai.AiFeedBack
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.search.FindResult

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.model.MailNavigationIndicator
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.ShowUiProgress
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.mail.detail.threads.SaveAsFile

interface MailDetailComponent : AttachmentActionComponent,
    UserActionDialogComponent,
    ProgressBehaviorComponent,
    WebActionComponent {
    val account: Account
    /**
     * Nullable, so the UI has to handle the case where no conversation is held.
     */
    val conversation: StateFlow<ConversationMessage?>

    val subject: StateFlow<String>

    fun openUrlInBrowser(destinationUrl: String?)
    val attachments: StateFlow<List<Attachment>>

    /**
     * Nullable, so callers must cope with no browser being available.
     */
    val browser: Browser?

    val isShowBlockedImage: StateFlow<ShowBlockedImage>

    /**
     * A Decompose ChildSlot holds at most one child at a time, so only one dialog is active at
     * once.
     */
    val dialog: Value<ChildSlot<*, DialogComponent>>

    val showProgress: StateFlow<ShowUiProgress>

    val aiProgress: StateFlow<Boolean>

    /**
     * The property itself is nullable, so an implementation may offer no search state at all.
     */
    val searchState: StateFlow<SearchState.MailSearchState>?

    val findResult: StateFlow<FindResult?>

    val searchType: StateFlow<SearchType>

    fun findingText(word: String?, searchBackward: Boolean)
    fun findingFinish()
    fun onSearchFromDetail()

    fun onRefresh()
    fun trackBodyScroll(yPos: Int, delta: Int, totalBodyHeight: Int)

    /**
     * Suspends, so callers must invoke it from a coroutine. The Boolean result reports the
     * request's outcome to the caller.
     */
    suspend fun requestAiSummary(force: Boolean): Boolean

    fun backToList()
    fun previousPage()
    fun nextPage()

    fun sendFeedback(feedback: AiFeedBack)

    fun updateShowSummary(showSummary: Boolean)

    /**
     * May return null, so callers must handle the case where no file is produced.
     */
    suspend fun onSaveAsEML(): SaveAsFile?

    fun showMessageDetails()

    fun onMarkAsReadOrUnread()

    fun showExternalResources(alwaysTrust: Boolean)

    val messageDate: String

    fun meetingAccept()
    fun meetingTentative()
    fun meetingDecline()
    fun meetingRemove()

    fun disabledAutoFit()

    val isOptimizeEnabled: StateFlow<Boolean>

    fun onAddressClick(address: Address)

    /**
     * Suspends, so callers must invoke it from a coroutine scope.
     */
    suspend fun togglePriorityFocusInbox()


    /**
     * Held as a lambda value rather than a method, so an implementation can supply it from
     * outside.
     */
    val openDraft: () -> Unit

    /**
     * Each toolbar action is handed to this single callback instead of having one method per
     * action.
     */
    val onMenuAction: (EmailToolbarAction) -> Unit

    val readingPane : StateFlow<ReadingPane>

    val folder : Folder?

    val isPreviousMessageEnabled: StateFlow<Boolean>

    val isNextMessageEnabled: StateFlow<Boolean>

    val navigationIndicator: StateFlow<MailNavigationIndicator?>

    val aiFeedBack: StateFlow<AiFeedBack?>

    val aiShowSummary: StateFlow<Boolean>

    val showAi: Boolean

    val screenType: ScreenType
}

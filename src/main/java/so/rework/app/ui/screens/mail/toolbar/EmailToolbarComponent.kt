/*
 * Declares the toolbar contract for the mail screen, which also carries the move-dialog contract.
 * It adds a helper that sets each toolbar action's enabled state from the current conversation.
 */
package so.rework.app.ui.screens.mail.toolbar

import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.model.toolbar.EmailToolbarViewData

interface EmailToolbarComponent: MoveDialogComponent {

    val viewType: ToolbarType

    val viewData: StateFlow<EmailToolbarViewData>

    val isSyncing: StateFlow<Boolean>


    /**
     * Update the current folder.
     */
    suspend fun changeFolder(folder: Folder)

    /**
     * Handle toolbar menu event.
     */
    suspend fun onMenuAction(menu: EmailToolbarAction, conversationItemId: ConversationItemId? = null): Boolean

    fun showToMe()

    /**
     * Invalidate the toolbar menu.
     */
    suspend fun invalidateMenus()
}

/**
 * Returns a copy with its enabled state set. AI ids ask enableAiMenu, compose ids are disabled
 * while the conversation body still needs fetching, and every other action is returned as is.
 */
internal fun EmailToolbarAction.toMap(
    enableAiMenu: (ConversationViewData?) -> AIProvision,
    conv: ConversationViewData?
): EmailToolbarAction {
    return if (this.toolbarId == EmailToolbarId.AISummaryAndOrganize || toolbarId == EmailToolbarId.ForceAISummaryAndOrganize) {
        val provision = enableAiMenu(conv)
        // When the provision hides the toolbar, only enabled changes and the other fields keep
        // their values.
        if (!provision.isShowToolbar) {
            copy(enabled = false)
        } else {
            copy(enabled = true, checked = false, aiProvision = provision)
        }
    } else if (toolbarId.isCompose()) {
        // A null conversation counts as not needing a fetch, so a compose action with conv null
        // comes out enabled.
        val needToFetchBody = conv?.needToFetchBody() ?: false
        if (needToFetchBody) {
            copy(enabled = false)
        } else {
            copy(enabled = true)
        }
    } else {
        this
    }
}

/*
 * Describes one mail toolbar menu entry and decides whether it fits a conversation and folder.
 * valid switches on the toolbar id and checks read, flag, important and draft state against the
 * folder-type constants. The extension functions drop or adjust the AI summary entries.
 */
package so.rework.app.ui.model.toolbar

import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId

import so.rework.app.ui.model.ConversationViewData

enum class EmailToolbarFlags {
    NewAction,
    UpdateAction,
    None,
}

data class EmailToolbarAction(
    val toolbarId: EmailToolbarId,
    val enabled: Boolean = true,
    val shouldClose: Boolean = false,
    val itemId: ConversationItemId? = null,
    val aiFeature: AiFeature? = null,
    val targetConversationId: Long? = null,
    val checked: Boolean = false,
    val aiProvision: AIProvision? = null,
) {
    /**
     * Whether this menu applies to [conv] shown in a folder of [folderType].
     */
    fun valid(folderType: Int?, conv: ConversationViewData?): Boolean =
        when (toolbarId) {
            // With no conversation, both read marks, FollowUp and Important stay, while
            // FollowClear and ImportantClear are hidden.
            EmailToolbarId.MarkAsRead -> conv == null || !conv.read
            EmailToolbarId.MarkAsUnRead -> conv == null || conv.read
            EmailToolbarId.FollowUp -> conv == null || conv.flagged == 0
            EmailToolbarId.FollowClear -> conv != null && conv.flagged != 0
            EmailToolbarId.Important -> conv?.important != true
            EmailToolbarId.ImportantClear -> conv?.important == true
            // NotJunk shows only in FOLDER_JUNK, and moving or reporting to junk only outside it.
            // A null folderType counts as not junk.
            EmailToolbarId.NotJunk -> folderType == FOLDER_JUNK
            EmailToolbarId.MoveToJunk, EmailToolbarId.ReportJunk -> folderType != FOLDER_JUNK
            EmailToolbarId.MoveToArchive -> folderType != FOLDER_ARCHIVE
            EmailToolbarId.PermanentlyDelete -> folderType == FOLDER_TRASH
            // Reply and forward entries are hidden in FOLDER_OUTBOX and for drafts; a null
            // conversation allows them.
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward,
            EmailToolbarId.ForwardAsAttachment -> folderType != FOLDER_OUTBOX && conv?.isDraft != true
            else -> true
        }

    private companion object {
        const val FOLDER_OUTBOX = 3
        const val FOLDER_TRASH = 5
        const val FOLDER_JUNK = 6
        const val FOLDER_ARCHIVE = 16
    }
}

/**
 * Keeps every entry except ForceAISummaryAndOrganize, which stays only when the force menu is
 * supported.
 */
fun EmailToolbarAction.filterMultiItems(isSupportAIForceSummaryMenu: Boolean): Boolean =
    toolbarId != EmailToolbarId.ForceAISummaryAndOrganize || isSupportAIForceSummaryMenu

/**
 * Only the two AI summary entries change: they take enabled from isShowToolbar and carry the
 * provision. Every other entry is returned as it is.
 */
fun EmailToolbarAction.secondaryMap(aiProvision: AIProvision): EmailToolbarAction =
    if (toolbarId == EmailToolbarId.AISummaryAndOrganize || toolbarId == EmailToolbarId.ForceAISummaryAndOrganize) {
        copy(enabled = aiProvision.isShowToolbar, aiProvision = aiProvision)
    } else {
        this
    }

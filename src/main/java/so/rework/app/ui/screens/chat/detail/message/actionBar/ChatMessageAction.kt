/*
 * Defines the actions a chat message can offer, decides which of them appear in the floating bar
 * or the context menu, and says how each one is drawn. The companion functions build ordered
 * action lists from flags describing the message. contextMenuActions walks the enum entries and
 * filters them through isEnabled, so disabling a constant also removes it from the menu. Icons,
 * tint and titles come from overrides of ChatMessageActionDisplayable.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_comments
import app.rendavan.desktop.desktop.generated.resources.chat_copy_file
import app.rendavan.desktop.desktop.generated.resources.chat_copy_image
import app.rendavan.desktop.desktop.generated.resources.chat_copy_message
import app.rendavan.desktop.desktop.generated.resources.chat_delete_message
import app.rendavan.desktop.desktop.generated.resources.chat_edit_message
import app.rendavan.desktop.desktop.generated.resources.chat_reaction
import app.rendavan.desktop.desktop.generated.resources.chat_reply
import app.rendavan.desktop.desktop.generated.resources.chat_resend_message
import app.rendavan.desktop.desktop.generated.resources.chat_seen_by
import app.rendavan.desktop.desktop.generated.resources.ic_button_chat_resend
import app.rendavan.desktop.desktop.generated.resources.ic_toolbar_share_email
import app.rendavan.desktop.desktop.generated.resources.share
import app.rendavan.desktop.desktop.generated.resources.toolbar_add_reaction
import app.rendavan.desktop.desktop.generated.resources.toolbar_comments
import app.rendavan.desktop.desktop.generated.resources.toolbar_copy
import app.rendavan.desktop.desktop.generated.resources.toolbar_delete
import app.rendavan.desktop.desktop.generated.resources.toolbar_edit
import app.rendavan.desktop.desktop.generated.resources.toolbar_more_h
import app.rendavan.desktop.desktop.generated.resources.toolbar_reply_to
import app.rendavan.desktop.desktop.generated.resources.toolbar_seen_by
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Declaration order matters, because contextMenuActions returns entries in this order and
 * reordering the constants reorders the menu.
 */
enum class ChatMessageAction : ChatMessageActionDisplayable {
    Reaction,
    Comments,
    Reply,
    CopyMessage,
    CopyFile,
    CopyImage,
    Share,
    Resend,
    Edit,
    ViewReadStatus,
    Delete,
    More;

    companion object {
        /**
         * Adds actions in a fixed order and does not consult isEnabled. For example,
         * isSendMessage=true and isThread=false give Reaction, Comments, Reply, CopyMessage, Edit,
         * ViewReadStatus, Delete, while isSendMessage=false and isThread=true give Reaction,
         * Reply, CopyMessage.
         */
        fun floatingDefaultActions(
            isSendMessage: Boolean,
            isThread: Boolean
        ): List<ChatMessageAction> {
            return buildList {
                add(Reaction)
                if (!isThread) add(Comments)
                add(Reply)
                add(CopyMessage)
                if (isSendMessage) add(Edit)
                if (!isThread) add(ViewReadStatus)
                if (isSendMessage) add(Delete)
            }
        }

        /**
         * These are the actions withheld from the context menu when isSendMessage is false.
         */
        fun editableActions() = listOf(Edit, Delete)

        fun contextMenuActions(
            isSendMessage: Boolean,
            hasTextMessage: Boolean,
            isSingleImage: Boolean
        ): List<ChatMessageAction> {
            // Only messages the user sent keep Edit and Delete.
            val excludeActions = if (isSendMessage) emptyList() else editableActions()
            // Example: isSendMessage=false and hasTextMessage=false first drop Resend, Reaction
            // and More, then Edit and Delete, then the disabled Share, CopyFile and CopyImage,
            // which leaves Comments, Reply, CopyMessage and ViewReadStatus. The final step removes
            // CopyMessage, so the result is Comments, Reply, ViewReadStatus.
            return entries.filter {
                it !in listOf(Resend, Reaction, More)
                        && it !in excludeActions
                        && it.isEnabled()
            }.let { actions ->
                if (hasTextMessage) actions else actions.filter { it != CopyMessage }
            }
        }
    }

    /**
     * Each constant maps to one drawable, and CopyMessage, CopyFile and CopyImage share the same
     * copy icon.
     */
    @Composable
    override fun toIcon() = when (this) {
        Reaction -> painterResource(Res.drawable.toolbar_add_reaction)
        Comments -> painterResource(Res.drawable.toolbar_comments)
        Reply -> painterResource(Res.drawable.toolbar_reply_to)
        CopyMessage -> painterResource(Res.drawable.toolbar_copy)
        CopyFile -> painterResource(Res.drawable.toolbar_copy)
        CopyImage -> painterResource(Res.drawable.toolbar_copy)
        Share -> painterResource(Res.drawable.ic_toolbar_share_email)
        Resend -> painterResource(Res.drawable.ic_button_chat_resend)
        Edit -> painterResource(Res.drawable.toolbar_edit)
        ViewReadStatus -> painterResource(Res.drawable.toolbar_seen_by)
        Delete -> painterResource(Res.drawable.toolbar_delete)
        More -> painterResource(Res.drawable.toolbar_more_h)
    }

    /**
     * Delete alone is drawn in red. Every other action takes the secondary text color from the
     * current RendaVanTheme.
     */
    @Composable
    override fun toTintColor(): Color {
        return if (this == Delete) {
            Color.Red
        } else {
            RendaVanTheme.colorScheme.secondaryText
        }
    }

    /**
     * More has no title and reaches the else branch, so it yields an empty string rather than the
     * interface's null default.
     */
    @Composable
    override fun toTitle(): String {
        return when (this) {
            Reaction -> stringResource(Res.string.chat_reaction)
            Comments -> stringResource(Res.string.chat_comments)
            Reply -> stringResource(Res.string.chat_reply)
            CopyMessage -> stringResource(Res.string.chat_copy_message)
            CopyFile -> stringResource(Res.string.chat_copy_file)
            CopyImage -> stringResource(Res.string.chat_copy_image)
            Share -> stringResource(Res.string.share)
            Resend -> stringResource(Res.string.chat_resend_message)
            Edit -> stringResource(Res.string.chat_edit_message)
            ViewReadStatus -> stringResource(Res.string.chat_seen_by)
            Delete -> stringResource(Res.string.chat_delete_message)
            else -> ""
        }
    }

    // Share, CopyFile and CopyImage are disabled.
    override fun isEnabled(): Boolean {
        // contextMenuActions reads this list, but floatingDefaultActions does not, so these
        // actions are hidden only from the context menu.
        val actions = listOf(Share, CopyFile, CopyImage)
        return !actions.contains(this)
    }
}

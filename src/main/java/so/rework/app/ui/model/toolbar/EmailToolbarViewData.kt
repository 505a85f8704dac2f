/*
 * Defines the fixed mail toolbar menu lists for each situation and filters them for a folder and
 * conversation. There are lists for single selection, multiple selection, the message viewer and
 * eml files, with junk, MailBoxApi and Combined variants. A caller picks a list, and filterItems
 * or filterDisableItems then drops the entries valid rejects. The lists name both sides of each
 * toggle, such as the two read marks or FollowUp and FollowClear, so valid can keep the one that
 * fits.
 */
package so.rework.app.ui.model.toolbar

import com.ninefolders.hd3.domain.model.virtual.Folder

import so.rework.app.ui.model.ConversationViewData

data class EmailToolbarViewData(
    val folder: Folder,
    val items: List<EmailToolbarAction>,
) {
    companion object {
        /**
         * Builds one action per id in the given order, repeated ids such as Divider included.
         * enabled is computed as enabled || flags != UpdateAction, so with enabled = false an id
         * whose flags is NewAction still comes out enabled and only UpdateAction ids are disabled.
         */
        private fun menus(vararg ids: EmailToolbarId, enabled: Boolean = true) =
            ids.map { EmailToolbarAction(it, enabled = enabled || it.flags != EmailToolbarFlags.UpdateAction) }

        /**
         * Built with enabled = false, so only UpdateAction entries end up disabled. It pairs with
         * filterDisableItems, which checks validity without a conversation.
         */
        val disableMenus = menus(
            EmailToolbarId.NewMail, EmailToolbarId.FirstDivider, EmailToolbarId.Delete, EmailToolbarId.MoveToArchive,
            EmailToolbarId.Move, EmailToolbarId.Divider, EmailToolbarId.Reply, EmailToolbarId.ReplyAll,
            EmailToolbarId.Forward, EmailToolbarId.Space, EmailToolbarId.Sync,
            enabled = false,
        )

        /**
         * One selected mail outside junk: archive and MoveToJunk are offered, along with both read
         * marks, both follow-up states and the AI summary entry.
         */
        val singleMenus = menus(
            EmailToolbarId.NewMail, EmailToolbarId.FirstDivider, EmailToolbarId.Delete, EmailToolbarId.MoveToArchive,
            EmailToolbarId.MoveToJunk, EmailToolbarId.Move, EmailToolbarId.Divider, EmailToolbarId.Reply,
            EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider, EmailToolbarId.MarkAsRead,
            EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp, EmailToolbarId.FollowClear,
            EmailToolbarId.AISummaryAndOrganize, EmailToolbarId.Space, EmailToolbarId.Sync,
        )

        /**
         * NotJunk replaces archive and MoveToJunk, and the follow-up and AI summary entries are
         * left out.
         */
        val singleInJunkMenus = menus(
            EmailToolbarId.NewMail, EmailToolbarId.FirstDivider, EmailToolbarId.Delete, EmailToolbarId.NotJunk,
            EmailToolbarId.Move, EmailToolbarId.Divider, EmailToolbarId.Reply, EmailToolbarId.ReplyAll,
            EmailToolbarId.Forward, EmailToolbarId.Divider, EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead,
            EmailToolbarId.Space, EmailToolbarId.Sync,
        )

        /**
         * ReportJunk replaces MoveToJunk, and ShowLabels follows Move.
         */
        val singleMailBoxApiMenus = menus(
            EmailToolbarId.NewMail, EmailToolbarId.FirstDivider, EmailToolbarId.Delete, EmailToolbarId.MoveToArchive,
            EmailToolbarId.ReportJunk, EmailToolbarId.Move, EmailToolbarId.ShowLabels, EmailToolbarId.Divider,
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp, EmailToolbarId.FollowClear,
            EmailToolbarId.AISummaryAndOrganize, EmailToolbarId.Space, EmailToolbarId.Sync,
        )

        /**
         * Junk variant of the MailBoxApi list: NotJunk and ShowLabels, with no archive, follow-up
         * or AI summary entries.
         */
        val singleMailBoxApiInJunkMenus = menus(
            EmailToolbarId.NewMail, EmailToolbarId.FirstDivider, EmailToolbarId.Delete, EmailToolbarId.NotJunk,
            EmailToolbarId.Move, EmailToolbarId.ShowLabels, EmailToolbarId.Divider, EmailToolbarId.Reply,
            EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider, EmailToolbarId.MarkAsRead,
            EmailToolbarId.MarkAsUnRead, EmailToolbarId.Space, EmailToolbarId.Sync,
        )

        /**
         * Has no archive, junk, move, label or AI summary entries.
         */
        val singleMenusCombined = menus(
            EmailToolbarId.NewMail, EmailToolbarId.FirstDivider, EmailToolbarId.Delete, EmailToolbarId.Divider,
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp, EmailToolbarId.FollowClear,
            EmailToolbarId.Space, EmailToolbarId.Sync,
        )

        /**
         * Multiple-selection lists have no dividers, reply or forward entries. This list and its
         * junk and MailBoxApi variants end with ExportMail, and filterMultiItems can drop
         * ForceAISummaryAndOrganize.
         */
        val multiMenus = menus(
            EmailToolbarId.Delete, EmailToolbarId.MoveToArchive, EmailToolbarId.MoveToJunk, EmailToolbarId.Move,
            EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp, EmailToolbarId.FollowClear,
            EmailToolbarId.AISummaryAndOrganize, EmailToolbarId.ForceAISummaryAndOrganize, EmailToolbarId.ExportMail,
        )

        /**
         * Has no archive, follow-up or AI entries.
         */
        val multiInJunkMenus = menus(
            EmailToolbarId.Delete, EmailToolbarId.NotJunk, EmailToolbarId.Move, EmailToolbarId.MarkAsRead,
            EmailToolbarId.MarkAsUnRead, EmailToolbarId.ExportMail,
        )

        /**
         * Uses ReportJunk and UpdateLabels where multiMenus has MoveToJunk.
         */
        val multiMailBoxApiMenus = menus(
            EmailToolbarId.Delete, EmailToolbarId.MoveToArchive, EmailToolbarId.ReportJunk, EmailToolbarId.Move,
            EmailToolbarId.UpdateLabels, EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp,
            EmailToolbarId.FollowClear, EmailToolbarId.AISummaryAndOrganize, EmailToolbarId.ForceAISummaryAndOrganize,
            EmailToolbarId.ExportMail,
        )

        val multiMailBoxApiInJunkMenus = menus(
            EmailToolbarId.Delete, EmailToolbarId.NotJunk, EmailToolbarId.Move, EmailToolbarId.UpdateLabels,
            EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead, EmailToolbarId.ExportMail,
        )

        /**
         * Holds only delete, read, follow-up and AI summary entries, with no ExportMail.
         */
        val multiMenusCombined = menus(
            EmailToolbarId.Delete, EmailToolbarId.MarkAsRead, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp,
            EmailToolbarId.FollowClear, EmailToolbarId.AISummaryAndOrganize, EmailToolbarId.ForceAISummaryAndOrganize,
        )

        /**
         * The four viewer lists start with reply and forward, offer only MarkAsUnRead and end with
         * MoveUpMail and MoveDownMail.
         */
        val viewerMenus = menus(
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.Delete, EmailToolbarId.MoveToArchive, EmailToolbarId.MoveToJunk, EmailToolbarId.Move,
            EmailToolbarId.Divider, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp, EmailToolbarId.FollowClear,
            EmailToolbarId.Space, EmailToolbarId.MoveUpMail, EmailToolbarId.MoveDownMail,
        )

        val viewerInJunkMenus = menus(
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.Delete, EmailToolbarId.NotJunk, EmailToolbarId.Move, EmailToolbarId.Divider,
            EmailToolbarId.MarkAsUnRead, EmailToolbarId.Space, EmailToolbarId.MoveUpMail, EmailToolbarId.MoveDownMail,
        )

        val viewerMailBoxApiMenus = menus(
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.Delete, EmailToolbarId.MoveToArchive, EmailToolbarId.ReportJunk, EmailToolbarId.Move,
            EmailToolbarId.ShowLabels, EmailToolbarId.Divider, EmailToolbarId.MarkAsUnRead, EmailToolbarId.FollowUp,
            EmailToolbarId.FollowClear, EmailToolbarId.Space, EmailToolbarId.MoveUpMail, EmailToolbarId.MoveDownMail,
        )

        val viewerMailBoxApiInJunkMenus = menus(
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.Delete, EmailToolbarId.NotJunk, EmailToolbarId.Move, EmailToolbarId.ShowLabels,
            EmailToolbarId.Divider, EmailToolbarId.MarkAsUnRead, EmailToolbarId.Space, EmailToolbarId.MoveUpMail,
            EmailToolbarId.MoveDownMail,
        )

        /**
         * An eml file gets only reply, forward and ForwardAsAttachment.
         */
        val emlMenus = menus(
            EmailToolbarId.Reply, EmailToolbarId.ReplyAll, EmailToolbarId.Forward, EmailToolbarId.Divider,
            EmailToolbarId.ForwardAsAttachment,
        )
    }
}

/**
 * filterItems removes these entries whenever isCombinedSelected is true, whatever valid says.
 */
private val combinedUnsupported = setOf(
    EmailToolbarId.Move,
    EmailToolbarId.ShowLabels,
    EmailToolbarId.UpdateLabels,
    EmailToolbarId.MoveToArchive,
)

/**
 * Keeps the menus that apply to [folder] and [conv]; a selection across accounts drops folder- and label-moves.
 */
fun List<EmailToolbarAction>.filterItems(
    folder: Folder,
    conv: ConversationViewData?,
    isCombinedSelected: Boolean,
): List<EmailToolbarAction> =
    filter { item ->
        item.valid(folder.type, conv) && !(isCombinedSelected && item.toolbarId in combinedUnsupported)
    }

/**
 * Checks each entry against the folder type with no conversation, so FollowClear and
 * ImportantClear are always dropped and both read marks kept. Entries in combinedUnsupported are
 * not removed here.
 */
fun List<EmailToolbarAction>.filterDisableItems(folder: Folder): List<EmailToolbarAction> =
    filter { item -> item.valid(folder.type, null) }

/*
 * Lists every email toolbar command as an enum entry that carries its icon, label string, tint
 * category, action flags, an optional secondary label and whether it is shown on the toolbar.
 * Entries that only act as layout (dividers and Space) or as commands without a button of their
 * own leave icon and label null. `toAction` wraps an entry into an EmailToolbarAction, `isCompose`
 * picks out the three entries that reply to or forward a message, and `toolbarName` turns the
 * label into text. Because that text comes from a string resource, it can only be read inside a
 * composable.
 */
package so.rework.app.ui.model.toolbar

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_actions
import app.rendavan.desktop.desktop.generated.resources.ai_actions_refresh
import app.rendavan.desktop.desktop.generated.resources.cancel_send
import app.rendavan.desktop.desktop.generated.resources.composer_forward
import app.rendavan.desktop.desktop.generated.resources.composer_new_mail
import app.rendavan.desktop.desktop.generated.resources.composer_reply
import app.rendavan.desktop.desktop.generated.resources.composer_reply_all
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.export_email
import app.rendavan.desktop.desktop.generated.resources.mailbox_list_labels
import app.rendavan.desktop.desktop.generated.resources.mark_as_read
import app.rendavan.desktop.desktop.generated.resources.mark_as_unread
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.move_to
import app.rendavan.desktop.desktop.generated.resources.move_to_archive
import app.rendavan.desktop.desktop.generated.resources.move_to_junk
import app.rendavan.desktop.desktop.generated.resources.next_email
import app.rendavan.desktop.desktop.generated.resources.not_junk
import app.rendavan.desktop.desktop.generated.resources.previous_email
import app.rendavan.desktop.desktop.generated.resources.report_junk
import app.rendavan.desktop.desktop.generated.resources.toolbar_ai_organize
import app.rendavan.desktop.desktop.generated.resources.toolbar_archive
import app.rendavan.desktop.desktop.generated.resources.toolbar_cancel_send
import app.rendavan.desktop.desktop.generated.resources.toolbar_chevron_down
import app.rendavan.desktop.desktop.generated.resources.toolbar_chevron_up
import app.rendavan.desktop.desktop.generated.resources.toolbar_delete
import app.rendavan.desktop.desktop.generated.resources.toolbar_email_forward
import app.rendavan.desktop.desktop.generated.resources.toolbar_email_mark_read
import app.rendavan.desktop.desktop.generated.resources.toolbar_email_mark_unread
import app.rendavan.desktop.desktop.generated.resources.toolbar_email_reply
import app.rendavan.desktop.desktop.generated.resources.toolbar_email_reply_all
import app.rendavan.desktop.desktop.generated.resources.toolbar_export
import app.rendavan.desktop.desktop.generated.resources.toolbar_junk
import app.rendavan.desktop.desktop.generated.resources.toolbar_label
import app.rendavan.desktop.desktop.generated.resources.toolbar_move
import app.rendavan.desktop.desktop.generated.resources.toolbar_refresh

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Most entries pass `color` as an unnamed third argument between named ones. This works only
 * because it sits in its declared position, so reordering these parameters would silently change
 * what each entry means. `secondaryName` defaults to null and `showToolbar` defaults to true.
 */
enum class EmailToolbarId(
    val icon: DrawableResource?,
    val iconName: StringResource?,
    val color: IconColor,
    val flags: EmailToolbarFlags?,
    val secondaryName: StringResource? = null,
    val showToolbar: Boolean = true
) {
    /**
     * The only entry with a null icon that still has a label, so it shows as text with the Primary
     * tint.
     */
    NewMail(
        icon = null,
        iconName = Res.string.composer_new_mail,
        color = IconColor.Primary,
        flags = EmailToolbarFlags.NewAction,
    ),
    Delete(
        icon = Res.drawable.toolbar_delete,
        iconName = Res.string.delete,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
    ),
    MoveToArchive(
        icon = Res.drawable.toolbar_archive,
        iconName = Res.string.move_to_archive,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
    ),
    MoveToJunk(
        icon = Res.drawable.toolbar_junk,
        iconName = Res.string.move_to_junk,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
    ),
    Move(
        icon = Res.drawable.toolbar_move,
        iconName = Res.string.move_to,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction
    ),
    /**
     * Reply and ReplyAll use the Secondary tint, while Forward uses Primary, even though all three
     * count as compose actions in `isCompose`.
     */
    Reply(
        icon = Res.drawable.toolbar_email_reply,
        iconName = Res.string.composer_reply,
        IconColor.Secondary,
        flags = EmailToolbarFlags.NewAction,
    ),
    ReplyAll(
        icon = Res.drawable.toolbar_email_reply_all,
        iconName = Res.string.composer_reply_all,
        IconColor.Secondary,
        flags = EmailToolbarFlags.NewAction,
    ),
    Forward(
        icon = Res.drawable.toolbar_email_forward,
        iconName = Res.string.composer_forward,
        IconColor.Primary,
        flags = EmailToolbarFlags.NewAction,
    ),
    MarkAsRead(
        icon = Res.drawable.toolbar_email_mark_read,
        iconName = Res.string.mark_as_read,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
    ),
    MarkAsUnRead(
        icon = Res.drawable.toolbar_email_mark_unread,
        iconName = Res.string.mark_as_unread,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
    ),
    /**
     * Sync is flagged as a NewAction, not an UpdateAction, though it uses the Normal tint like the
     * update commands.
     */
    Sync(
        icon = Res.drawable.toolbar_refresh,
        iconName = Res.string.menu_sync,
        IconColor.Normal,
        flags = EmailToolbarFlags.NewAction,
    ),

    /**
     * FirstDivider, Divider and Space all use the Divider tint with flags None and no icon or
     * label, so `toolbarName` returns an empty string for each of them.
     */
    FirstDivider(
        icon = null,
        iconName = null,
        IconColor.Divider,
        flags = EmailToolbarFlags.None
    ),
    Divider(
        icon = null,
        iconName = null,
        IconColor.Divider,
        flags = EmailToolbarFlags.None
    ),
    Space(
        icon = null,
        iconName = null,
        IconColor.Divider,
        flags = EmailToolbarFlags.None
    ),

    /**
     * From here through ImportantClear and Important, entries have neither icon nor label, so
     * `toolbarName` yields an empty string. Only Open and PermanentlyDelete among them carry the
     * NewAction flag.
     */
    ForwardAsAttachment(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    Open(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.NewAction,
    ),
    PermanentlyDelete(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.NewAction
    ),
    FollowUp(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None,
    ),
    FollowClear(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    /**
     * The unnamed fifth argument fills `secondaryName` with the same string as `iconName`. It is
     * the only entry in this enum that sets a secondary label.
     */
    AISummaryAndOrganize(
        icon = Res.drawable.toolbar_ai_organize,
        iconName = Res.string.ai_actions,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
        Res.string.ai_actions
    ),
    /**
     * Shares its icon with AISummaryAndOrganize but has its own label, ai_actions_refresh, and
     * leaves `secondaryName` null.
     */
    ForceAISummaryAndOrganize(
        icon = Res.drawable.toolbar_ai_organize,
        iconName = Res.string.ai_actions_refresh,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction
    ),
    ChangeToImportant(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    ChangeToOther(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    MarkAsReadWhenOpen(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    ImportantClear(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    Important(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),

    ShowLabels(
        icon = Res.drawable.toolbar_label,
        iconName = Res.string.mailbox_list_labels,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction
    ),
    UpdateLabels(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),

    /**
     * NotJunk and ReportJunk reuse the junk icon used by MoveToJunk, so only their labels tell
     * these three apart.
     */
    NotJunk(
        icon = Res.drawable.toolbar_junk,
        iconName = Res.string.not_junk,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction
    ),
    ReportJunk(
        icon = Res.drawable.toolbar_junk,
        iconName = Res.string.report_junk,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction
    ),
    /**
     * Both mail-navigation entries have flags None, so they are neither NewAction nor
     * UpdateAction, despite having icons and labels.
     */
    MoveDownMail(
        icon = Res.drawable.toolbar_chevron_down,
        iconName = Res.string.previous_email,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    MoveUpMail(
        icon = Res.drawable.toolbar_chevron_up,
        iconName = Res.string.next_email,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    /**
     * The only entry that sets `showToolbar` to false, so it keeps its icon and label while opting
     * out of the toolbar.
     */
    ExportMail(
        icon = Res.drawable.toolbar_export,
        iconName = Res.string.export_email,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction,
        showToolbar = false
    ),
    SendAgain(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    NewEmailWithRecipients(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    CollectEmailIds(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    ChangeScheduleDate(
        icon = null,
        iconName = null,
        IconColor.Normal,
        flags = EmailToolbarFlags.None
    ),
    /**
     * This semicolon ends the entry list, as Kotlin requires before the enum can declare members.
     */
    CancelScheduledSend(
        icon = Res.drawable.toolbar_cancel_send,
        iconName = Res.string.cancel_send,
        IconColor.Normal,
        flags = EmailToolbarFlags.UpdateAction
    );

    /**
     * Only `toolbarId` is passed, so any other EmailToolbarAction constructor parameters take
     * their defaults.
     */
    fun toAction() = EmailToolbarAction(toolbarId = this)

    /**
     * True for exactly Reply, ReplyAll and Forward. NewMail and NewEmailWithRecipients return
     * false.
     */
    fun isCompose() = this == Reply || this == ReplyAll || this == Forward

    val toolbarName: String
        @Composable
        get() {
            // The early return skips the `stringResource` lookup for entries without a label.
            // Because `iconName` is fixed per entry, the same branch runs on every recomposition.
            if (iconName == null) return ""
            val stringTitle = stringResource(iconName)
            return stringTitle
        }
}

/*
 * Maps each system label to the string resource for its display name. Labels with no fixed mailbox
 * name here get null, so callers must handle a missing resource.
 */
package so.rework.app.extension

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_archive
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_drafts
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_important
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_forums
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_promotions
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_social
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_inbox_updates
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_junk
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_outbox
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_sent
import app.rendavan.desktop.desktop.generated.resources.mailbox_name_display_trash

import com.ninefolders.hd3.domain.model.SystemLabel

import org.jetbrains.compose.resources.StringResource

val SystemLabel.displayName: StringResource?
    get() {
        // The when has no else branch and is used as an expression, so adding a SystemLabel value
        // will not compile until a branch is added here.
        return when (this) {
            // A null result means this label has no built-in display string.
            SystemLabel.Chat -> null
            SystemLabel.Inbox -> Res.string.mailbox_name_display_inbox
            SystemLabel.Trash -> Res.string.mailbox_name_display_trash
            SystemLabel.Sent -> Res.string.mailbox_name_display_sent
            SystemLabel.Outbox -> Res.string.mailbox_name_display_outbox
            SystemLabel.Draft -> Res.string.mailbox_name_display_drafts
            SystemLabel.Junk -> Res.string.mailbox_name_display_junk
            SystemLabel.Archive -> Res.string.mailbox_name_display_archive
            SystemLabel.Important -> Res.string.mailbox_name_display_important
            // Social, Updates, Promotions and Forums use the inbox-category resources instead of
            // plain mailbox names.
            SystemLabel.Social -> Res.string.mailbox_name_display_inbox_social
            SystemLabel.Updates -> Res.string.mailbox_name_display_inbox_updates
            SystemLabel.Promotions -> Res.string.mailbox_name_display_inbox_promotions
            SystemLabel.Forums -> Res.string.mailbox_name_display_inbox_forums
            // Personal, Starred, both contact-group labels, Unread and Primary also return null,
            // like Chat.
            SystemLabel.Personal -> null
            SystemLabel.Starred -> null
            SystemLabel.SystemContactGroup -> null
            SystemLabel.UserContactGroup -> null
            SystemLabel.Unread -> null
            SystemLabel.Primary -> null
        }
    }

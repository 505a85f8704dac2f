/*
 * Maps every FocusedInbox value to a localized label for display. The function first picks a
 * generated string resource key in a plain when expression, then resolves that key once with
 * stringResource. The text therefore follows the current locale, and the call must come from
 * within a composable. Some values share one label, so a label does not always identify a single
 * value.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_all
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_company
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_focused
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_important
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_news
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_other
import app.rendavan.desktop.desktop.generated.resources.focused_inbox_settings
import app.rendavan.desktop.desktop.generated.resources.gmail_default_category
import app.rendavan.desktop.desktop.generated.resources.gmail_forums_category
import app.rendavan.desktop.desktop.generated.resources.gmail_promotions_category
import app.rendavan.desktop.desktop.generated.resources.gmail_social_category
import app.rendavan.desktop.desktop.generated.resources.gmail_updates_category
import com.ninefolders.hd3.domain.model.FocusedInbox
import org.jetbrains.compose.resources.stringResource

@Composable
fun FocusedInbox.toDisplayName(): String {
    // Choosing the key first and calling stringResource once keeps a single composable call for
    // every branch; with no else branch, a new FocusedInbox value breaks compilation until it is
    // given a key.
    val res = when (this) {
        FocusedInbox.All -> {
            Res.string.focused_inbox_all
        }
        FocusedInbox.Focused -> {
            Res.string.focused_inbox_focused
        }
        // Other and InboxOther show the same text, so a list showing both cannot tell them apart
        // by label.
        FocusedInbox.Other,
        FocusedInbox.InboxOther -> {
            Res.string.focused_inbox_other
        }
        FocusedInbox.InboxImportant -> {
            Res.string.focused_inbox_important
        }
        FocusedInbox.InboxNews -> {
            Res.string.focused_inbox_news
        }
        FocusedInbox.Settings -> {
            Res.string.focused_inbox_settings
        }
        FocusedInbox.InboxCompany -> {
            Res.string.focused_inbox_company
        }
        // The Gmail values take their keys from the gmail_*_category resources instead of the
        // focused_inbox_* ones.
        FocusedInbox.GmailDefault -> {
            Res.string.gmail_default_category
        }
        FocusedInbox.GmailPromotions -> {
            Res.string.gmail_promotions_category
        }
        FocusedInbox.GmailUpdates -> {
            Res.string.gmail_updates_category
        }
        FocusedInbox.GmailSocial -> {
            Res.string.gmail_social_category
        }
        FocusedInbox.GmailForums -> {
            Res.string.gmail_forums_category
        }
    }

    // Resolves the chosen key against the current locale's strings during composition.
    return stringResource(res)
}

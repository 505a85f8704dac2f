/*
 * Gives each SearchResultOrder group a localized heading for display in composition, and only the
 * non-local groups have one.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mail_box
import app.rendavan.desktop.desktop.generated.resources.organization_chart_title
import app.rendavan.desktop.desktop.generated.resources.personal_contacts
import app.rendavan.desktop.desktop.generated.resources.shared_contacts
import app.rendavan.desktop.desktop.generated.resources.suggested_contacts
import app.rendavan.desktop.desktop.generated.resources.system_contacts
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.SearchResultOrder
import org.jetbrains.compose.resources.stringResource

/**
 * The when has no else branch, so any new SearchResultOrder case must be mapped here or
 * compilation fails.
 */
@Composable
fun SearchResultOrder.toDisplayName(): String =
    stringResource(
        when (this) {
            // Local has no heading. Asking for its name throws the result of
            // NPDebug.shouldNotBeHere, so callers must filter out Local before calling this.
            SearchResultOrder.Local -> throw NPDebug.shouldNotBeHere()
            SearchResultOrder.InAppContacts -> Res.string.personal_contacts
            SearchResultOrder.SystemContacts -> Res.string.system_contacts
            SearchResultOrder.SuggestedContacts -> Res.string.suggested_contacts
            SearchResultOrder.GlobalAddressList -> Res.string.mail_box
            SearchResultOrder.OrganizationChart -> Res.string.organization_chart_title
            SearchResultOrder.CustomerContact -> Res.string.shared_contacts
        }
    )

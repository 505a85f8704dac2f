/*
 * Supplies what the UI shows for an AppItem, chosen by its appType. toName gives localized strings
 * for the six built-in apps and fixed English labels for the other types. toIcon returns a
 * drawable only for the five core apps.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.app_calendar
import app.rendavan.desktop.desktop.generated.resources.app_chat
import app.rendavan.desktop.desktop.generated.resources.app_contacts
import app.rendavan.desktop.desktop.generated.resources.app_email
import app.rendavan.desktop.desktop.generated.resources.app_notes
import app.rendavan.desktop.desktop.generated.resources.app_tasks
import app.rendavan.desktop.desktop.generated.resources.app_todo
import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.model.AppType
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.AppItem

/**
 * Must be called from composable code because stringResource reads the current composition's
 * resources. The when has no else, so adding an AppType value breaks compilation here until it
 * gets a label.
 */
@Composable
fun AppItem.toName(): String {
    return when (appType) {
        AppType.Email -> stringResource(Res.string.app_email)
        AppType.Calendar -> stringResource(Res.string.app_calendar)
        AppType.Contacts -> stringResource(Res.string.app_contacts)
        AppType.Tasks -> stringResource(Res.string.app_tasks)
        AppType.Notes -> stringResource(Res.string.app_notes)
        AppType.Chat -> stringResource(Res.string.app_chat)
        // These labels are not localized and read the same in every locale.
        AppType.Sori -> "Sori"
        AppType.DirectCloud -> "Direct Cloud"
        AppType.Gigapod -> "Gigapod"
        AppType.WebApp -> "WebApp"
        AppType.OfficeNote -> "Office Note"
        AppType.Customize -> "Customize"
        AppType.AllInOneContacts -> "Public Contacts"
        AppType.ZeroDarkWeb -> "ZeroDarkWeb"
    }
}

fun AppItem.toIcon(): DrawableResource {
    // Only Email, Calendar, Contacts, Tasks and Notes have icons. Any other type, Chat included,
    // reaches the else branch and throws NPDebug.shouldNotBeHere(), so callers must limit icon
    // lookups to those five.
    return when (appType) {
        AppType.Email -> Res.drawable.app_email
        AppType.Calendar -> Res.drawable.app_calendar
        AppType.Contacts -> Res.drawable.app_contacts
        // Tasks is drawn with the app_todo image.
        AppType.Tasks -> Res.drawable.app_todo
        AppType.Notes -> Res.drawable.app_notes
        else -> throw NPDebug.shouldNotBeHere()
    }
}

/*
 * Maps reminder alert actions to localized labels and to context menu entries. toDisplayName gives
 * each action its string resource, and every Snooze instance shares one label.
 * toContextMenuElement wraps that label in a text entry. Snooze gets an empty trailing lambda and
 * no onClick. Each other action gets a remembered lambda that passes the action itself to the
 * shared handler.
 */
package so.rework.app.ui.screens.calendar.reminderAlerts

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.dismiss
import app.rendavan.desktop.desktop.generated.resources.dismiss_all
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.edit
import app.rendavan.desktop.desktop.generated.resources.open_app
import app.rendavan.desktop.desktop.generated.resources.ox_chevron_right
import app.rendavan.desktop.desktop.generated.resources.snooze
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.contextmenu.OxContextMenuElement

@Composable
fun CalendarReminderAlertAction.toDisplayName(): String = when (this) {
    CalendarReminderAlertAction.Open -> stringResource(Res.string.open_app)
    CalendarReminderAlertAction.Edit -> stringResource(Res.string.edit)
    CalendarReminderAlertAction.Delete -> stringResource(Res.string.delete)
    CalendarReminderAlertAction.Dismiss -> stringResource(Res.string.dismiss)
    CalendarReminderAlertAction.DismissAll -> stringResource(Res.string.dismiss_all)
    is CalendarReminderAlertAction.Snooze -> stringResource(Res.string.snooze)
}

@Composable
fun CalendarReminderAlertAction.toContextMenuElement(
    modifier: Modifier = Modifier,
    onClick: (CalendarReminderAlertAction) -> Unit,
): OxContextMenuElement.ContextTextEntry {
    // Snooze is tested first because it is a type check, not a single object, and its entry is
    // built without the onClick callback.
    return if (this is CalendarReminderAlertAction.Snooze) {
        OxContextMenuElement.ContextTextEntry(
            text = toDisplayName(),
        ) {
        }
    } else {
        // Keying remember on onClick and this keeps one stable lambda per action across
        // recompositions. Passing the receiver back lets a single handler tell the entries apart.
        OxContextMenuElement.ContextTextEntry(
            text = toDisplayName(),
            onClick = remember(onClick, this) { { onClick(this) } }
        )
    }
}

/*
 * Deletes a calendar folder after the user confirms a warning dialog, then refreshes the owner's
 * folder hierarchy. The dialog call suspends until the user acts, and any answer other than Ok
 * ends the flow with nothing deleted.
 */
package so.rework.app.ui.screens.calendar.drawer

import androidx.compose.ui.graphics.Color

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.confirm_delete_calendar_message
import app.rendavan.desktop.desktop.generated.resources.delete_calendar
import app.rendavan.desktop.desktop.generated.resources.exclamation_circle

import com.ninefolders.hd3.api.imap.handler.CalDAVShareCalendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

internal class DefaultNavigationCalendarDrawerComponentOnRemoveCalendarClosure(
    private val calendar: CalendarFolderWithLabel,
    private val owner: DefaultNavigationCalendarDrawerComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A calendar without an account key returns here, before any dialog is shown.
        val accountKey = calendar.accountKey ?: return

        val calendarWorker = CalDAVShareCalendar(accountKey, ServiceLocator)

        val action = owner.showUserActionDialogAndWait(
            DialogInfo(
                StringValue.Res(Res.string.delete_calendar),
                StringValue.Res(Res.string.confirm_delete_calendar_message),
                DrawableValue(Res.drawable.exclamation_circle, Color(0xFFFD4C45), null),
            )
        )

        if (action != DialogUserAction.Ok) {
            return
        }

        delay(250)

        // mailboxId must be non-null here, or the !! throws NullPointerException after the user
        // has already confirmed.
        val removeResult = calendarWorker.deleteCalendar(calendar.mailboxId!!)

        // The hierarchy reload runs only when deletion reports true, on the main dispatcher in the
        // owner's scope; a false result leaves the drawer unchanged.
        if (removeResult) {
            owner.coroutineScope.launch(Dispatchers.Main) {
                owner.onFolderHierarchy()
            }
        }
    }
}

/*
 * Runs one calendar toolbar menu choice on the Main dispatcher. New, Today, Previous, Next and
 * Sync go to the parent calendar component, and Reminders opens the toolbar component's alerts
 * dialog.
 */
package so.rework.app.ui.screens.calendar.toolbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.ui.model.toolbar.CalendarToolbarId

internal class DefaultCalendarToolbarComponentOnMenuActionClosure(
    private val menu: CalendarToolbarId,
    private val component: DefaultCalendarToolbarComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Switches to Main whatever dispatcher the block was started on, since these calls drive
        // the UI.
        withContext(Dispatchers.Main) {
            val parent = component.parentComponent
            when (menu) {
                CalendarToolbarId.New -> parent.addEvent()
                CalendarToolbarId.Today -> parent.onToday()
                CalendarToolbarId.PreviousAction -> parent.onPreviousDateView()
                CalendarToolbarId.NextAction -> parent.onNextDateView()
                CalendarToolbarId.RemindersAction -> component.showCalendarAlertsDialog()
                CalendarToolbarId.SyncAction -> parent.onSyncNow()
                // Layout entries and the remaining ids do nothing when chosen.
                CalendarToolbarId.Delete,
                CalendarToolbarId.Divider,
                CalendarToolbarId.YearPickerAction,
                CalendarToolbarId.Spacer,
                CalendarToolbarId.ViewType -> Unit
            }
        }
    }
}

/*
 * Backs the reminder alerts window by exposing the alert manager's alerts flow and a fixed list of
 * per-alert actions. Each action is carried out on the IO dispatcher. Construction starts a
 * refresh of the alerts, plus a watcher that closes the window once the list empties after having
 * shown alerts. Open goes to the event through the onEventOpen callback, Edit through
 * appRouter.showEvent, and Delete removes the event; each of these then dismisses the alert.
 * Snooze, Dismiss and DismissAll go straight to the manager.
 */
package so.rework.app.ui.screens.calendar.reminderAlerts

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import com.ninefolders.hd3.domain.manager.CalendarAlertManager
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.EventId
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter

class DefaultCalendarReminderAlertsComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
    private val onEventOpen: (EventId) -> Unit,
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass) {

    /**
     * Both are taken from ServiceLocator when the component is built.
     */
    private val alertManager: CalendarAlertManager = ServiceLocator.calendarAlertManager
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider

    /**
     * The manager's flow itself, so the view sees every list the manager publishes.
     */
    val alerts: StateFlow<List<CalendarInstanceAlertsEntity>> = alertManager.alerts

    /**
     * This order is the button order in each row. DismissAll is absent because the view shows it
     * once, under the list.
     */
    val actions: List<CalendarReminderAlertAction> = listOf(
        CalendarReminderAlertAction.Open,
        CalendarReminderAlertAction.Edit,
        CalendarReminderAlertAction.Delete,
        CalendarReminderAlertAction.Snooze(),
        CalendarReminderAlertAction.Dismiss,
    )

    init {
        // Loads the current alerts off the main thread; the view fills in when the flow emits.
        coroutineScope.launch(Dispatchers.IO) { alertManager.refresh() }
        coroutineScope.launch {
            // shown keeps an empty first value, emitted before the refresh has loaded anything,
            // from closing the window. For example, [] keeps it open, [a] sets shown, and a later
            // [] calls setOpen(false).
            var shown = false
            alerts.collect {
                if (it.isNotEmpty()) shown = true else if (shown) setOpen(false)
            }
        }
    }

    fun onAction(alert: CalendarInstanceAlertsEntity, action: CalendarReminderAlertAction) {
        // Every action runs in a new IO coroutine, so callers never wait for the calendar store.
        coroutineScope.launch(Dispatchers.IO) {
            when (action) {
                CalendarReminderAlertAction.Open -> {
                    // Open, Edit and Delete dismiss the alert only after their own step has
                    // returned.
                    onEventOpen(EventId(alert.eventId, alert.begin))
                    alertManager.dismiss(alert.id)
                }
                CalendarReminderAlertAction.Edit -> {
                    appRouter.showEvent(EventId(alert.eventId, alert.begin))
                    alertManager.dismiss(alert.id)
                }
                CalendarReminderAlertAction.Delete -> {
                    calendarProvider.deleteEventsById(alert.eventId, sendToServer = true, isRemoteEvent = false)
                    alertManager.dismiss(alert.id)
                }
                CalendarReminderAlertAction.Dismiss -> alertManager.dismiss(alert.id)
                CalendarReminderAlertAction.DismissAll -> alertManager.dismissAll()
                is CalendarReminderAlertAction.Snooze -> alertManager.snooze(alert.id, action.minutes)
            }
        }
    }

    /**
     * Same manager call as the DismissAll branch of onAction.
     */
    fun dismissAll() {
        coroutineScope.launch(Dispatchers.IO) { alertManager.dismissAll() }
    }
}

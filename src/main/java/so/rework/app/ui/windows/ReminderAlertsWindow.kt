/*
 * Shows calendar reminder alerts. DefaultCalendarReminderAlertsComponent is built from the router,
 * AppWindowClass.ReminderAlerts and an onEventOpen callback. view() shows
 * CalendarReminderAlertsView in a centred 560 by 480 dp window.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.launch
import so.rework.app.ui.appDisplayTitle
import so.rework.app.ui.model.EventId
import so.rework.app.ui.screens.calendar.reminderAlerts.CalendarReminderAlertsView
import so.rework.app.ui.screens.calendar.reminderAlerts.DefaultCalendarReminderAlertsComponent

/**
 * Takes no argument object; the onEventOpen callback goes to the component, which supplies an
 * EventId when it invokes it.
 */
class ReminderAlertsWindow(
    appRouter: AppRouter,
    onEventOpen: (EventId) -> Unit,
) : AppWindow<DefaultCalendarReminderAlertsComponent>(
    appRouter,
    { lifecycle ->
        DefaultCalendarReminderAlertsComponent(
            DefaultComponentContext(lifecycle),
            appRouter,
            AppWindowClass.ReminderAlerts,
            onEventOpen,
        )
    }
) {
    @Composable
    override fun view() {
        val scope = rememberCoroutineScope()
        // The title is always appDisplayTitle(), since nothing in this window names a single
        // event.
        delegate.view(
            title = appDisplayTitle(),
            windowState = rememberWindowState(
                position = WindowPosition(Alignment.Center),
                size = DpSize(560.dp, 480.dp),
            ),
            onCloseRequest = { scope.launch { rootComponent.setOpen(false) } },
            onWindowKeyEvent = { false },
        ) {
            CalendarReminderAlertsView(rootComponent)
        }
    }
}

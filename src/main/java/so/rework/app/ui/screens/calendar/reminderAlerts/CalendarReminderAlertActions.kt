package so.rework.app.ui.screens.calendar.reminderAlerts

/** What the user can do with a fired event reminder. */
sealed interface CalendarReminderAlertAction {
    /**
     * Only Snooze carries data. The rest are singletons and compare by identity.
     */
    data object Open : CalendarReminderAlertAction
    data object Edit : CalendarReminderAlertAction
    data object Delete : CalendarReminderAlertAction
    data object Dismiss : CalendarReminderAlertAction
    data object DismissAll : CalendarReminderAlertAction
    /** Remind again after [minutes]. */
    data class Snooze(val minutes: Int = 5) : CalendarReminderAlertAction
}

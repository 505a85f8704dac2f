package so.rework.app.ui.screens.calendar.drawer.calendarEditor

/** The dialogs of the calendar share editor. */
sealed interface CalendarEditorDialogConfig {
    /**
     * Opens the share editor's invite dialog. It carries no data.
     */
    data object Invite : CalendarEditorDialogConfig
}

package so.rework.app.ui.screens.calendar.caldav.notification

/** The calendar component kinds whose share invitations a handler looks after. */
enum class SupportComponentType {
    /**
     * Named after iCalendar's VEVENT and VTODO components, that is, events and tasks.
     */
    VEvent,
    VTodo,
}

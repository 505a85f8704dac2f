package so.rework.app.ui.screens.calendar.caldav.notification

/** The kinds of CalDAV share notifications (RFC draft "caldav-sharing"). */
enum class NotificationType {
    /**
     * InviteNotification is an invitation received. InviteReply is an answer to one sent.
     */
    InviteNotification,
    InviteReply,
}

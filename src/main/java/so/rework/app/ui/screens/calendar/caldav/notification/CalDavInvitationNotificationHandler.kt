package so.rework.app.ui.screens.calendar.caldav.notification

import android.util.Log

/**
 * Reads the calendar-share invitations waiting in an account's CalDAV notification collection.
 * This build has no CalDAV server (see the CalDAV stand-ins), so the collection cannot be reached:
 * nothing is found and nothing is accepted on the user's behalf.
 */
class CalDavInvitationNotificationHandler(
    val accountId: Long,
    val type: SupportComponentType = SupportComponentType.VEvent,
    val folderIdList: List<String> = emptyList(),
) {
    /** True when loading accepted invitations for calendars the account already shows ([folderIdList]). */
    var autoAcceptedDuringLoad: Boolean = false
        private set

    /** The locations of the calendars accepted that way. */
    val autoAcceptedLocations: List<String> get() = accepted.toList()

    /**
     * Backs autoAcceptedLocations, which hands out a fresh copy on every read.
     */
    private val accepted = mutableListOf<String>()

    /**
     * Clears the previous load's auto-accept results first, so nothing carries over between calls.
     * The result is always an empty list.
     */
    suspend fun loadNotifications(): List<BaseNotification> {
        accepted.clear()
        autoAcceptedDuringLoad = false
        Log.i("CalDavInvitation", "No CalDAV notification collection is reachable for account $accountId ($type)")
        return emptyList()
    }
}

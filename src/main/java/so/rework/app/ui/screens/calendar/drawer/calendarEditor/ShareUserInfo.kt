package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import com.rework.foundation.service.calcarddav.job.InviteAccessLevel
import com.rework.foundation.service.calcarddav.job.InviteUserInfo

/** One person a calendar is shared with (or its owner), as the share dialogs list them. */
data class ShareUserInfo(
    val userName: String,
    val emailAddress: String,
    val accessLevel: InviteAccessLevel?,
    val user: InviteUserInfo?,
    val isOwner: Boolean = false,
    val isUpdating: Boolean = false,
) {
    /**
     * Always returns userName; there is no separate display name, so a blank userName stays blank
     * here.
     */
    val name: String get() = userName

    /** The sharee's DAV address: the invite's own, else the mail address. */
    val href: String get() = user?.href ?: "mailto:$emailAddress"
}

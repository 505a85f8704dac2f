/*
 * Holds a notification's fields and extracts a responder's email from the principal path in its
 * href.
 */
package so.rework.app.ui.screens.calendar.caldav.notification

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class BaseNotification(
    val notificationUrl: String?,
    val type: NotificationType,
    val calendarName: String?,
    val href: String?,
    var accountId: Long = -1L,
) {

    fun getUserRespondedEmail(): String? {
        if (href == null) return null
        val pattern = Regex("/dav/principals/user/(.*)/")
        val element = pattern.find(href)?.groupValues?.get(1) ?: return null
        // Only segments containing "@" count as emails.
        if (element.contains("@")) return element

        return null
    }
}

/*
 * Builds the desktop notification shown for an event and handles the user's response to it.
 * createNotification turns an NxNotification into a UserNotification with a dismiss button as its
 * primary action and a snooze button as its only extra action, both run in the background. execute
 * takes the user's response and, on the IO dispatcher, asks the domain factory for events by the
 * id of the clicked notification.
 */
package so.rework.app.data.notifications.actions

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.notification_action_dismiss
import app.rendavan.desktop.desktop.generated.resources.notification_action_snooze
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.notification.UserActionId
import com.ninefolders.hd3.domain.model.notification.UserActionMethod
import com.ninefolders.hd3.domain.model.notification.UserNotificationAction
import com.ninefolders.hd3.domain.model.notification.UserNotificationReceived
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.windows.AppRouter
import so.rework.jni.UserNotification

class EventAction(
    private val domainFactory: DomainFactory,
    private val appRouter: AppRouter
) : NotificationAction {

    override suspend fun execute(action: UserNotificationReceived) {
        val id = action.notificationId
        // The lookup goes through Dispatchers.IO so that the domain query does not run on the
        // caller's thread.
        withContext(Dispatchers.IO) {
            domainFactory.getEvents(id.id)
        }
    }

    override suspend fun createNotification(notification: NxNotification): UserNotification {
        val primaryAction = UserActionId.createPrimary(
            getString(Res.string.notification_action_dismiss),
            UserActionMethod.Background
        )

        // The identifier "snooze" is a fixed key, unlike the name, which is read from localized
        // string resources.
        val snooze = UserActionId(
            identifier = "snooze",
            name = getString(Res.string.notification_action_snooze),
            method = UserActionMethod.Background
        )

        val notificationAction = UserNotificationAction(
            primaryAction = primaryAction,
            additionalActions = listOf(snooze)
        )

        // take(250) keeps at most the first 250 characters: a 400-character body shows 250, and a
        // 90-character one is kept whole.
        return UserNotification(
            id = notification.id.identifier,
            action = notificationAction,
            title = notification.title,
            subTitle = notification.subTitle,
            content = notification.content.take(250)
        )
    }
}

/*
 * Picks how a system notification is built and answered from its style. The `from` factory maps
 * each `NxNotificationStyle` to an implementation, and the caller then uses that same object for
 * both `createNotification` and `execute`.
 */
package so.rework.app.data.notifications.actions

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.notification.NxNotificationStyle
import com.ninefolders.hd3.domain.model.notification.UserNotificationAction
import com.ninefolders.hd3.domain.model.notification.UserNotificationReceived
import so.rework.app.ui.windows.AppRouter
import so.rework.jni.UserNotification

/** What a system notification of one style offers (its buttons) and does when the user answers it. */
interface NotificationAction {
    suspend fun createNotification(notification: NxNotification): UserNotification
    suspend fun execute(action: UserNotificationReceived)

    companion object {
        // The `when` has no else branch, so a new style will not compile until it gets a branch.
        // NewEmail and Event get a new object on each call, while Chat always gets the one shared
        // object.
        fun from(domainFactory: DomainFactory, appRouter: AppRouter, style: NxNotificationStyle): NotificationAction =
            when (style) {
                NxNotificationStyle.NewEmail -> NewEmailAction(appRouter)
                NxNotificationStyle.Event -> EventAction(domainFactory, appRouter)
                NxNotificationStyle.Chat -> PlainNotificationAction
            }
    }
}

/** A notice without buttons; answering it only dismisses it. */
private object PlainNotificationAction : NotificationAction {
    /**
     * The content is cut by `take(250)`, so a 1,000-character message shows only its first 250
     * characters and a 100-character one shows in full.
     */
    override suspend fun createNotification(notification: NxNotification): UserNotification =
        UserNotification(
            id = notification.id.identifier,
            action = UserNotificationAction(),
            title = notification.title,
            subTitle = notification.subTitle,
            content = notification.content.take(250),
        )

    /**
     * Nothing in the app reacts when the user answers this notice.
     */
    override suspend fun execute(action: UserNotificationReceived) = Unit
}

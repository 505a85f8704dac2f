package so.rework.app

import androidx.compose.ui.window.TrayState

import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.notification.NxNotificationStyle

import so.rework.app.ui.windows.DefaultAppRouter

/**
 * Sends a notification unless the main window is active (new email) or the
 * notification's chat room is the active one (chat).
 */
internal class AppShowMainClosure(
    private val appRouter: DefaultAppRouter,
    private val app: App,
    private val trayState: TrayState,
) : suspend (NxNotification) -> Unit {
    override suspend fun invoke(notification: NxNotification) {
        if (notification.id.style == NxNotificationStyle.NewEmail) {
            // Only the main window's activity matters; any other active window still lets a
            // new-email notification through.
            if (!appRouter.isWindowActive(AppWindowClass.Main)) {
                app.sendNotification(notification, appRouter, trayState)
            }
        } else if (notification.id.style == NxNotificationStyle.Chat) {
            val currentRoomId = appRouter.getActiveWebChatRoomId()
            val roomId = notification.id.args3
            // A null active room never suppresses a chat notification, even when the
            // notification's room id is also null.
            if (currentRoomId != null && currentRoomId == roomId) {
                // ignore it when the room is active.
            } else {
                app.sendNotification(notification, appRouter, trayState)
            }
        } else {
            // Every other style is always sent, whatever window is active.
            app.sendNotification(notification, appRouter, trayState)
        }
    }
}

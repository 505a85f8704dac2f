/*
 * Keeps three flags that the desktop's app-foreground, system-sleep and user-session callbacks set
 * and clear. Each pair of callbacks writes one flag: true on raise, sleep or activation, and false
 * on the opposite event. The setters are private, so other code can only read the flags.
 */
package so.rework.app.system

import java.awt.desktop.AppForegroundEvent
import java.awt.desktop.AppForegroundListener
import java.awt.desktop.SystemSleepEvent
import java.awt.desktop.SystemSleepListener
import java.awt.desktop.UserSessionEvent
import java.awt.desktop.UserSessionListener

/**
 * Follows the system's application events: whether the app is in the foreground, whether the
 * system sleeps and whether the user session is active.
 */
class SystemEventsListener : AppForegroundListener, SystemSleepListener, UserSessionListener {
    @Volatile
    var isForeground: Boolean = true
        private set

    @Volatile
    var isSleeping: Boolean = false
        private set

    @Volatile
    var isSessionActive: Boolean = true
        private set

    override fun appRaisedToForeground(e: AppForegroundEvent) {
        isForeground = true
    }

    override fun appMovedToBackground(e: AppForegroundEvent) {
        isForeground = false
    }

    override fun systemAboutToSleep(e: SystemSleepEvent) {
        isSleeping = true
    }

    override fun systemAwoke(e: SystemSleepEvent) {
        isSleeping = false
    }

    override fun userSessionActivated(e: UserSessionEvent) {
        isSessionActive = true
    }

    override fun userSessionDeactivated(e: UserSessionEvent) {
        isSessionActive = false
    }
}

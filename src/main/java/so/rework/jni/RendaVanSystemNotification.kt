/*
 * Shows and removes system notifications through two native methods, and passes user actions from
 * a native callback to a shared flow. The single instance exists only after init has loaded the
 * native library on macOS or Windows. getInstance returns null before init, on other systems, or
 * when loading failed. A link error at call time is logged rather than thrown, so callers of show
 * and remove never see it.
 */
package so.rework.jni

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.notification.NxNotificationId
import com.ninefolders.hd3.domain.model.notification.UserNotificationActionType
import com.ninefolders.hd3.domain.model.notification.UserNotificationReceived
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import so.rework.app.system.OS
import so.rework.app.system.currentOs

/**
 * The system notification center (macOS, Windows) through the native RendaVanSystem library.
 * Without the library there is no instance and the app uses its tray notices.
 */
class RendaVanSystemNotification private constructor() {

    /**
     * tryEmit with DROP_OLDEST always succeeds, so the native caller never waits. Up to 16 actions
     * are buffered for slow subscribers. With no subscriber an action is lost, since nothing is
     * replayed.
     */
    private val _received = MutableSharedFlow<UserNotificationReceived>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val received: SharedFlow<UserNotificationReceived> = _received.asSharedFlow()

    private external fun nativeShow(
        identifier: String,
        title: String,
        subTitle: String?,
        content: String,
        actionIds: Array<String>,
        actionNames: Array<String>,
    )

    private external fun nativeRemove(identifier: String)

    fun showNotification(notification: UserNotification) {
        // The primary action, if any, comes first. Index i of both arrays passed below names the
        // same action, because ids and names go to the native side as parallel arrays built from
        // one list.
        val actions = listOfNotNull(notification.action.primaryAction) + notification.action.additionalActions
        try {
            nativeShow(
                notification.id,
                notification.title,
                notification.subTitle,
                notification.content,
                actions.map { it.identifier }.toTypedArray(),
                actions.map { it.name }.toTypedArray(),
            )
        } catch (e: UnsatisfiedLinkError) {
            LogTimber.e(e, "system notification not shown")
        }
    }

    fun removeNotification(identifier: String) {
        try {
            nativeRemove(identifier)
        } catch (e: UnsatisfiedLinkError) {
            LogTimber.e(e, "system notification not removed")
        }
    }

    /** Called from the native side when the user acts on a notification. */
    @Suppress("unused")
    private fun onNativeAction(identifier: String, actionType: Int, optionIdentifier: String?, response: String?) {
        // An identifier that does not parse as a notification id is ignored and nothing is
        // emitted.
        val id = NxNotificationId.parse(identifier) ?: return
        // The native code is used as an enum ordinal. A code below zero or past the last entry
        // gives None instead of throwing.
        val type = UserNotificationActionType.entries.getOrElse(actionType) { UserNotificationActionType.None }
        _received.tryEmit(UserNotificationReceived(id, type, optionIdentifier, response))
    }

    companion object {
        /**
         * Volatile so that getInstance, which takes no lock, sees the value that init sets while
         * holding the lock.
         */
        @Volatile
        private var instance: RendaVanSystemNotification? = null

        @Volatile
        private var initialized = false

        @Synchronized
        fun init() {
            // initialized is set before the attempt, so a failed load is never retried and later
            // calls return at once.
            if (initialized) return
            initialized = true
            // Systems other than macOS and Windows return here and never get an instance.
            val library = when (currentOs) {
                OS.MAC -> "libRendaVanSystem"
                OS.WINDOWS -> "RendaVanSystem"
                else -> return
            }
            try {
                NativeLibLoader.loadLibrary(library)
                instance = RendaVanSystemNotification()
            } catch (e: Throwable) {
                LogTimber.i("system notifications unavailable: ${e.message}")
            }
        }

        fun getInstance(): RendaVanSystemNotification? = instance
    }
}

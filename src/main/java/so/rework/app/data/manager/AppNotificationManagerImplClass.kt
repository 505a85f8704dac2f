/*
 * Keeps the app's notice state as flows. Badge counts and the access-denied flag are state flows
 * that hold their latest value. Notifications go out on a buffered shared flow for subscribers to
 * collect. notify drops a repeat by remembering, for each notification id, the time it was last
 * emitted.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.model.notification.NxNotification
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's notices: notifications go out to the window host (tray or system notification center),
 * badge counts to the dock. A notification already shown with the same id is not shown twice.
 */
class AppNotificationManagerImpl(
    private val domainFactory: DomainFactory,
) : AppNotificationManager {

    private val _mailBadgeCount = MutableStateFlow(0)
    override val mailBadgeCountNotify: StateFlow<Int> = _mailBadgeCount.asStateFlow()

    private val _chatBadgeCount = MutableStateFlow(0)
    override val chatBadgeCountNotify: StateFlow<Int> = _chatBadgeCount.asStateFlow()

    /**
     * With 32 extra slots and DROP_OLDEST, tryEmit never fails or suspends; a slow collector loses
     * the oldest notifications first.
     */
    private val _notifications = MutableSharedFlow<NxNotification>(
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val notificationNotify: Flow<NxNotification> = _notifications.asSharedFlow()

    private val _serviceAccessDenied = MutableStateFlow(false)
    override val serviceAccessDenied: StateFlow<Boolean> = _serviceAccessDenied.asStateFlow()

    /**
     * Keeps insertion order, so the first key is always the earliest remembered id when the map is
     * trimmed.
     */
    private val shown = LinkedHashMap<String, Long>()

    override fun notificationServiceAccessDenied() {
        LogTimber.w("notification service: access denied by the server")
        _serviceAccessDenied.value = true
    }

    override fun notify(notification: NxNotification) {
        val key = notification.id.identifier
        synchronized(shown) {
            // The same id with the same time counts as a repeat and is dropped. The same id with a
            // new time is emitted again.
            if (shown[key] == notification.time) return
            shown[key] = notification.time
            // Caps memory at 256 ids: the 257th new id evicts the earliest one, which could then
            // be emitted again.
            if (shown.size > MAX_REMEMBERED) shown.remove(shown.keys.first())
        }
        _notifications.tryEmit(notification)
    }

    override fun setMailBadgeCount(count: Int) {
        // Negative counts are clamped to 0.
        _mailBadgeCount.value = count.coerceAtLeast(0)
    }

    override fun setChatBadgeCount(count: Int) {
        _chatBadgeCount.value = count.coerceAtLeast(0)
    }

    private companion object {
        const val MAX_REMEMBERED = 256
    }
}

/*
 * Turns a message's creation time into a formatted time-of-day string that follows the app's
 * time-format setting. A timestamp flow is combined with the format option and shared eagerly as a
 * StateFlow in the given scope, or in an IO scope of its own when none is passed. The constructor
 * writes the timestamp once.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import so.rework.app.data.ServiceLocator

class ChatMessageDateTimeState(
    createTime: Long,
    updateTime: Long,
    val visible: Boolean,
    coroutineScope: CoroutineScope?,
) {
    /**
     * With a caller's scope, the eager collection stops when that scope is cancelled.
     */
    private val scope = coroutineScope ?: CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val appStateChangeManager = ServiceLocator.appStateManager
    private val timeFormatOption = appStateChangeManager.timeFormat

    /**
     * Holds 0 only until init runs.
     */
    private val timestamp = MutableStateFlow(0L)

    /**
     * Millis are converted in the system default zone and the date is dropped. The pattern uses
     * the locale read at emission time, so only a timestamp or format change re-emits. The string
     * is empty until the first combination.
     */
    val displayTime: StateFlow<String> = timestamp.combine(timeFormatOption) { t, f ->
        Instant.ofEpochMilli(t)
            .atZone(ZoneId.systemDefault())
            .toLocalTime()
            .format(DateTimeFormatter.ofPattern(f.toFormat(appStateChangeManager.locale.value)))
    }.stateIn(scope, SharingStarted.Eagerly, "")

    init {
        updateTime(
            createTime = createTime,
            updateTime = updateTime
        )
    }

    private fun updateTime(
        createTime: Long,
        updateTime: Long
    ) {
        // Only the creation time is shown
        timestamp.value = createTime
    }
}

/*
 * Starts a period load on a main-thread coroutine scope by handing the local and remote loaders to
 * a launched closure. Results are published through two shared flows: one item per finished
 * calendar query, then one session summary. The flows are created with no replay, so callers must
 * collect them before starting, or items emitted with no collector are dropped.
 */
package so.rework.app.ui.screens.calendar.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.calendar.Event

class CalendarProgressiveLoader {
    /**
     * SupervisorJob keeps one failed load from cancelling other loads launched here, and closures
     * also launch their emits on this scope.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    // 이벤트 스트림으로 진행 상황 알림
    internal val _calendarCompleted = MutableSharedFlow<CalendarLoadResult>()
    val calendarCompleted: SharedFlow<CalendarLoadResult> = _calendarCompleted.asSharedFlow()

    internal val _allLoadingCompleted = MutableSharedFlow<LoadingSession>()
    val allLoadingCompleted: SharedFlow<LoadingSession> = _allLoadingCompleted.asSharedFlow()

    data class CalendarLoadResult(
        val queryKey: QueryKey,
        val events: List<Event>,
        val isFromCache: Boolean,
        val loadTimeMs: Long
    )

    data class LoadingSession(
        val sessionId: String,
        val totalCalendars: Int,
        val completedCalendars: Int,
        val totalEvents: Int,
        val totalLoadTimeMs: Long
    )

    /**
     * 점진적 로딩 시작
     */
    fun startProgressiveLoading(
        sessionId: String,
        calendarIds: List<Long>,
        periodKey: String,
        localLoader: suspend (String) -> Map<Long, List<Event>>,
        remoteLoader: suspend (QueryKey, (CalendarLoadResult) -> Unit) -> List<Event>
    ) {
        // Returns at once, and all loading runs inside the launched closure.
        scope.launch(
            block = CalendarProgressiveLoaderStartProgressiveLoadingClosure(
                localLoader, periodKey, this, calendarIds, remoteLoader, sessionId
            )
        )
    }

    fun cancelAllQueries() {}

    companion object {
        private const val TAG = "EventProgressiveLoader"
    }
}

/*
 * Runs the remote load for a session, forwarding each partial result as it arrives and emitting
 * one session summary when it ends, whether it returned or threw. Each callback result is emitted
 * on the loader's per-calendar flow and its event count is added to totalEvents. The summary reads
 * completedCount and totalEvents, so both must hold non-null values before invoke.
 */
package so.rework.app.ui.screens.calendar.manager

import android.util.Log
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import so.rework.app.ui.model.calendar.Event

/**
 * 백엔드 로딩 실행 후, 성공/실패와 관계없이 전체 로딩 완료를 알림
 */
internal class CalendarProgressiveLoaderStartProgressiveLoadingClosure1x1(
    private val remoteLoader: suspend (QueryKey, (CalendarProgressiveLoader.CalendarLoadResult) -> Unit) -> List<Event>,
    private val periodKey: String,
    private val sessionId: String,
    private val startTime: Long,
    private val loader: CalendarProgressiveLoader,
    private val calendarIds: List<Long>,
    private val completedCount: AtomicReference<Int?>,
    private val totalEvents: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        try {
            remoteLoader(QueryKey(-1L, periodKey)) { result ->
                loader.scope.launch {
                    loader._calendarCompleted.emit(result)
                    // Runs on the loader's main-thread scope after the emit; for example, 12
                    // stored plus a result of 5 events gives 17.
                    totalEvents.set(totalEvents.get()!! + result.events.size)
                }
            }
        } catch (e: Exception) {
            // Errors are logged, not rethrown, so the summary in finally still goes out.
            Log.e("EventProgressiveLoader", "Error in remote loading for session $sessionId", e)
        } finally {
            // 전체 로딩 완료 알림 (취소되어도 호출)
            val totalTime = System.currentTimeMillis() - startTime
            loader._allLoadingCompleted.emit(
                CalendarProgressiveLoader.LoadingSession(
                    sessionId = sessionId,
                    totalCalendars = calendarIds.size,
                    completedCalendars = completedCount.get()!!,
                    totalEvents = totalEvents.get()!!,
                    totalLoadTimeMs = totalTime
                )
            )
        }
    }
}

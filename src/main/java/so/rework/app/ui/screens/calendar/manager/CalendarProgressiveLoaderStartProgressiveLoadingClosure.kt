/*
 * Loads the local events for one period, merges them across calendars, and emits them as a single
 * cached batch result on the loader's _calendarCompleted flow. It then launches the remote sync
 * step on Dispatchers.IO. The event and completion counters are handed to that background step,
 * which shares them with this closure.
 */
package so.rework.app.ui.screens.calendar.manager

import android.util.Log
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.manager.CalendarProgressiveLoader.CalendarLoadResult

/**
 * 先加载本地日历事件并一次性发出，然后在后台启动远程同步
 */
internal class CalendarProgressiveLoaderStartProgressiveLoadingClosure(
	private val localLoader: suspend (periodKey: String) -> Map<Long, List<Event>>,
	private val periodKey: String,
	private val loader: CalendarProgressiveLoader,
	private val calendarIds: List<Long>,
	private val remoteLoader: suspend (QueryKey, (CalendarLoadResult) -> Unit) -> List<Event>,
	private val sessionId: String,
) : suspend (CoroutineScope) -> Unit {
	
	override suspend fun invoke(scope: CoroutineScope) {
		val startTime = System.currentTimeMillis()
		// Both counters start at 0 and are passed to the remote step, so any value set here is
		// what that step starts from.
		val totalEvents = AtomicReference<Int?>(0)
		val completedCount = AtomicReference<Int?>(0)
		
		// 第一步：加载所有本地事件数据
		try {
			val localLoadStartTime = System.currentTimeMillis()
			// Any exception from here to the emit is caught below, so the remote sync is still
			// launched even when local loading fails.
			val calendarEventsMap = localLoader(periodKey)
			val localLoadTime = System.currentTimeMillis() - localLoadStartTime
			
			// 将所有本地事件合并为一次批量更新
			val totalLocalEvents = calendarEventsMap.values.sumOf { it.size }
			val allLocalEvents = calendarEventsMap.values.flatten()
			
			// 一次性发出所有本地事件
			val batchResult = CalendarLoadResult(
				QueryKey(-1, periodKey), // 使用特殊标识表示这是本地数据批量加载
				allLocalEvents,
				isFromCache = true,
				loadTimeMs = localLoadTime
			)
			// This is the only emit in this closure, and it happens before the remote step is
			// launched.
			loader._calendarCompleted.emit(batchResult)
			
			totalEvents.set(totalEvents.get()!! + totalLocalEvents)
			// Set to the number of requested calendar ids, whatever number of entries the local
			// map actually held.
			completedCount.set(calendarIds.size)
		} catch (e: Exception) {
			// On failure, both counters stay at 0 for the remote step.
			Log.e("EventProgressiveLoader", "Error loading local events for period $periodKey", e)
		}
		
		// 第二步：开始远程同步（在后台进行）
		scope.launch(
			Dispatchers.IO,
			block = CalendarProgressiveLoaderStartProgressiveLoadingClosure1x1(
				remoteLoader,
				periodKey,
				sessionId,
				startTime,
				loader,
				calendarIds,
				completedCount,
				totalEvents
			)
		)
	}
}

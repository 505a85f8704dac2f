/*
 * Collapses bursts of refresh requests into throttled runs of the supplied lambda. Each refresh()
 * call emits a signal into a shared flow. A collector launched at construction passes those
 * signals through throttleTime with the configured delay and configuration, then runs the lambda
 * on the single-threaded dispatcher.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.domain.flow.ThrottleConfiguration
import com.ninefolders.hd3.domain.flow.throttleTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class DelayRefresher constructor(
    coroutineScope: CoroutineScope,
    throttleConfiguration: ThrottleConfiguration = ThrottleConfiguration.LEADING_AND_TRAILING,
    timeMillis: Long = 200L,
    refresh: suspend () -> Unit,
) {
    /**
     * With no replay or buffer, emit suspends until the collector takes the signal, and a signal
     * emitted before the collector subscribes is lost.
     */
    private val _reloadData = MutableSharedFlow<Unit>()

    private val reloadData = _reloadData.asSharedFlow()

    // Single-threaded IO dispatcher so refreshes never run concurrently
    private val dispatcher by lazy {
        Dispatchers.IO.limitedParallelism(1)
    }

    init {
        coroutineScope.launch {
            reloadData.throttleTime(
                delay = timeMillis,
                configuration = throttleConfiguration,
            ).collect {
                withContext(dispatcher) { refresh() }
            }
        }
    }

    public suspend fun refresh() {
        _reloadData.emit(Unit)
    }
}

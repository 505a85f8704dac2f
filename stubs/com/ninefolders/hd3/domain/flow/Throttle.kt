// Stand-in for the maker's core library (com.ninefolders.hd3.domain.flow): throttling of flows.
package com.ninefolders.hd3.domain.flow

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

enum class ThrottleConfiguration { LEADING, TRAILING, LEADING_AND_TRAILING }

private class Pending<T>(val value: T)

fun <T> Flow<T>.throttleTime(
    delay: Long,
    configuration: ThrottleConfiguration = ThrottleConfiguration.LEADING,
): Flow<T> = channelFlow {
    val leading = configuration != ThrottleConfiguration.TRAILING
    val trailing = configuration != ThrottleConfiguration.LEADING
    val lock = Mutex()
    var pending: Pending<T>? = null
    var window: Job? = null

    fun openWindow(): Job = launch {
        while (true) {
            delay(delay)
            val emitted = lock.withLock {
                val p = pending
                pending = null
                if (trailing && p != null) {
                    send(p.value)
                    true
                } else {
                    window = null
                    false
                }
            }
            if (!emitted) break
        }
    }

    collect { value ->
        lock.withLock {
            if (window == null) {
                if (leading) send(value) else pending = Pending(value)
                window = openWindow()
            } else if (trailing) {
                pending = Pending(value)
            }
        }
    }
}

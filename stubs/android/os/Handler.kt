// Stand-in for Android's android.os.Handler: runs posted work on a single background thread.
package android.os

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

open class Handler {
    /**
     * Work runs on this instance's own daemon thread, not the creating thread's Looper.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "Handler").apply { isDaemon = true }
    }

    fun post(r: Runnable): Boolean {
        executor.execute(r)
        return true
    }

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
        executor.schedule(r, delayMillis, TimeUnit.MILLISECONDS)
        return true
    }
}

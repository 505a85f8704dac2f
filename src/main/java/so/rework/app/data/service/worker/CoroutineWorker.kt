/*
 * Lets a Quartz job run suspend code. `execute` blocks its thread in `runBlocking` until `doWork`
 * returns, and it records the coroutine's Job so that `interrupt` can cancel it.
 */
package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.quartz.InterruptableJob
import org.quartz.JobExecutionContext
import org.quartz.JobExecutionException

/** A Quartz job whose work is a suspend function; interrupting the job cancels that work. */
abstract class CoroutineWorker : InterruptableJob {

    /**
     * This is Volatile because `interrupt` reads it from a thread other than the one blocked in
     * `execute`. It is null between runs, so an interrupt then does nothing.
     */
    @Volatile
    private var running: Job? = null

    abstract suspend fun doWork(context: JobExecutionContext?)

    override fun execute(context: JobExecutionContext?) {
        try {
            runBlocking {
                running = coroutineContext[Job]
                doWork(context)
            }
        } catch (e: CancellationException) {
            // `CancellationException` is itself an Exception, so this catch must come first.
            // Otherwise a cancelled run would be reported to Quartz as a failure.
            LogTimber.i("${javaClass.simpleName} cancelled")
        } catch (e: Exception) {
            // The `false` tells Quartz not to refire the job at once.
            throw JobExecutionException(e, false)
        } finally {
            running = null
        }
    }

    override fun interrupt() {
        running?.cancel()
    }
}

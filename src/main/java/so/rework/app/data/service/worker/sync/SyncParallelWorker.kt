/*
 * Runs as a Quartz job that works through one account's pending sync requests on the shared sync
 * engine, using a parallel delegate. The job data map becomes a Bundle and the account is loaded.
 * A ParallelSyncWorkDelegate carrying the mailbox kind is then passed, with the Bundle, to
 * SyncWorker.WorkPendingRequestCommand. Once the account id is read,
 * syncEngine.onEndRunningSync(acct) runs whether the work succeeds, the account is missing or an
 * exception is thrown.
 */
package so.rework.app.data.service.worker.sync

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.handler.SyncEngineServiceHandler
import com.ninefolders.hd3.domain.DomainFactory

import org.quartz.DisallowConcurrentExecution
import org.quartz.JobDataMap
import org.quartz.JobExecutionContext

import so.rework.app.data.ServiceLocator
import so.rework.app.data.service.worker.CoroutineWorker
import so.rework.app.data.service.worker.sync.delegate.ParallelSyncWorkDelegate
import so.rework.app.desktop.BuildConfig
import so.rework.app.extension.toBundle

/**
 * Quartz will not run two instances of this job definition at the same time.
 */
@DisallowConcurrentExecution
class SyncParallelWorker : CoroutineWorker() {

    override suspend fun doWork(context: JobExecutionContext?) {
        if (context == null) return

        val domainFactory = ServiceLocator
        doWork(context.jobDetail.jobDataMap, domainFactory)
    }

    private suspend fun doWork(jobDetail: JobDataMap, domainFactory: DomainFactory) {
        val params = jobDetail.toBundle()

        try {
            // A sync engine of another type throws here; the outer catch logs it, and
            // onEndRunningSync is not reached.
            val syncEngine = domainFactory.engine.syncEngine as SyncEngineServiceHandler
            val context = domainFactory.context
            // A missing account id returns before the inner try, so onEndRunningSync is not
            // called.
            val acct = params.getString("EXTRA_ACCOUNT") ?: return
            if (BuildConfig.DEBUG) {
                LogTimber.w("SyncParallelWorker", "[begin] doWork [%s], [%s]", acct, Thread.currentThread())
            }
            try {
                val account = domainFactory.accountRepository.getAccount(acct)
                if (account != null) {
                    // -1 when no mailbox kind was requested
                    val kind = if (params.containsKey("EXTRA_KIND_MAILBOX")) {
                        params.getInt("EXTRA_KIND_MAILBOX")
                    } else {
                        -1
                    }
                    val syncWorkDelegate = ParallelSyncWorkDelegate(syncEngine, kind)
                    val workCommand = SyncWorker.WorkPendingRequestCommand(context, params, syncEngine, account, syncWorkDelegate, domainFactory)
                    workCommand.doWork()
                    if (BuildConfig.DEBUG) {
                        LogTimber.tag("SyncParallelWorker").w("[end] doWork [%s], [%s]", acct, Thread.currentThread())
                    }
                } else {
                    LogTimber.w("onPerformSync: could not load account %s", params)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogTimber.tag("SyncParallelWorker").wtf("SyncManager", "[end] doWork error\n")
            } finally {
                if (BuildConfig.DEBUG) {
                    LogTimber.tag("SyncParallelWorker").w("[end] doWork #2 [%s], [%s]", acct, Thread.currentThread())
                }
                // If this call throws, the outer catch logs it.
                syncEngine.onEndRunningSync(acct)
            }
        } catch (e: Exception) {
            LogTimber.tag("SyncParallelWorker").wtf("[end] doWork error #2\n")
        }
    }
}

/*
 * Acts on one Exchange engine command from `EXTRA_ACTION`. Stop actions halt the engine. Start
 * actions release it and queue a `SYNC_ITEMS` job for each Exchange account. Sync actions queue a
 * `SyncWorker` job for one account, or for every Exchange account, copying the request's data into
 * each job.
 */
package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.service.handler.SyncEngineServiceHandler
import com.ninefolders.hd3.domain.EasIntents
import com.ninefolders.hd3.domain.entity.AccountEntity
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobBuilder
import org.quartz.JobExecutionContext
import org.quartz.ObjectAlreadyExistsException
import org.quartz.Scheduler
import org.quartz.TriggerBuilder
import so.rework.app.data.ServiceLocator
import so.rework.app.data.service.worker.sync.SyncWorker

/** The Exchange engine's commands: stop, start or restart it, and turn sync requests into account sync jobs. */
@DisallowConcurrentExecution
class SyncEngineWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        context ?: return
        val data = context.mergedJobDataMap
        val action = data.getString("EXTRA_ACTION") ?: return
        // The cast yields null if the engine is not a `SyncEngineServiceHandler`. The stop branch
        // then does nothing, while the start branch still queues its account jobs.
        val engine = ServiceLocator.getOrCreateEngine("eas") as? SyncEngineServiceHandler

        when (action) {
            EasIntents.Action.STOP_SYNC_ENGINE,
            EasIntents.Action.SERVICE_FORCE_STOP,
            EasIntents.Action.CANCEL_SYNC_INTENT_ACTION -> engine?.urgencyStop(true)

            EasIntents.Action.START_SYNC_ENGINE,
            EasIntents.Action.RESTART_SYNC_ENGINE,
            EasIntents.Action.TRIGGER_RESTART_WAKE_UP -> {
                // This is the same call as the stop branch but with false, made before any account
                // job is queued.
                engine?.urgencyStop(false)
                exchangeAccounts().forEach { schedule(context.scheduler, it.emailAddress, EasIntents.Action.SYNC_ITEMS, emptyMap()) }
            }

            EasIntents.Action.SYNC_ITEMS,
            EasIntents.Action.PENDING_REQUEST_ITEMS -> {
                // Everything but the action is forwarded as it is, including `EXTRA_ACCOUNT`.
                // `schedule` later overwrites that key with each target's address.
                val extras = data.wrappedMap.filterKeys { it != "EXTRA_ACTION" }
                val email = data.getString("EXTRA_ACCOUNT")
                // With no `EXTRA_ACCOUNT`, every Exchange account that has an address is targeted,
                // and each gets its own copy of the extras.
                val targets = if (email != null) listOf(email) else exchangeAccounts().mapNotNull { it.emailAddress }
                targets.forEach { schedule(context.scheduler, it, action, extras) }
            }

            else -> LogTimber.w("sync engine: unhandled action $action")
        }
    }

    private fun exchangeAccounts(): List<AccountEntity> =
        ServiceLocator.accountRepository.getAccounts().filter { it.isExchangeProtocolType() }

    private fun schedule(scheduler: Scheduler, email: String?, action: String, extras: Map<String, Any?>) {
        email ?: return
        val name = "account-$email"
        val job = JobBuilder.newJob(SyncWorker::class.java).withIdentity(name).build()
        // The extras are copied first, so the three fixed keys written below always win over
        // values of the same name.
        extras.forEach { (key, value) -> job.jobDataMap[key] = value }
        job.jobDataMap["extra_command_type"] = ""
        job.jobDataMap["EXTRA_ACCOUNT"] = email
        job.jobDataMap["EXTRA_ACTION"] = action
        // The trigger has no schedule set, so it fires once as soon as it is stored.
        val trigger = TriggerBuilder.newTrigger().withIdentity("${name}Trigger").build()
        try {
            // With replace off, a second request for an account whose "account-<email>" job is
            // still stored throws here. It is only logged, and its extras are not added to the
            // queued job.
            scheduler.scheduleJob(job, setOf(trigger), false)
        } catch (e: ObjectAlreadyExistsException) {
            LogTimber.v("sync of $email already queued")
        }
    }
}

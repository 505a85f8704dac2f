/*
 * Runs one IMAP scheduling round through the job worker manager, then reads the Quartz triggers of
 * the round job to see which delays were armed. With the account's interval set to 7 minutes a
 * 7-minute trigger appears. After the interval is set to never, that trigger no longer appears.
 */
package so.rework.app.data

import com.ninefolders.hd3.domain.entity.AccountEntity
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.quartz.JobKey
import org.quartz.impl.StdSchedulerFactory
import so.rework.app.ui.screens.mail.MailServer

/** The IMAP schedule's rounds, as a finished sync asks for one (ImapParallelSyncWorker). */
class ImapScheduleTest {
    private val round = JobKey("imap-next-schedule")

    /** Runs a round and gives the times the next rounds are armed at, in whole minutes from now. */
    private suspend fun roundThenArmed(): List<Long> {
        ServiceLocator.jobWorkerManager.imapPushJobCreator.scheduleImapJob(-1, true, "Sync finished")
        val scheduler = StdSchedulerFactory.getDefaultScheduler()
        // soon is true while a trigger is due within the next minute, meaning the round just asked
        // for has not fired yet.
        fun soon() = scheduler.getTriggersOfJob(round).any { (it.nextFireTime?.time ?: 0L) < System.currentTimeMillis() + 60_000 }
        withTimeout(30_000) {
            // Waits until no trigger is due within a minute and the round job is not running, so
            // the triggers left are those the round armed. It fails after 30 seconds.
            while (soon() || scheduler.currentlyExecutingJobs.any { it.jobDetail.key == round }) delay(100)
        }
        // Adding 30 seconds before dividing rounds to the nearest minute. For example, 6 min 58 s
        // left gives (418000 + 30000) / 60000 = 7.
        return scheduler.getTriggersOfJob(round).map { (it.nextFireTime.time - System.currentTimeMillis() + 30_000) / 60_000 }
    }

    @Test
    fun aRoundArmsTheNextAtTheAccountsSyncIntervalAndNoneForAnAccountSetToNever(): Unit = runBlocking {
        val account = MailServer.mailbox().account
        account.syncInterval = 7
        ServiceLocator.accountRepository.saveAccount(account)
        assertTrue(7L in roundThenArmed())

        account.syncInterval = AccountEntity.SYNC_INTERVAL_NEVER
        ServiceLocator.accountRepository.saveAccount(account)
        assertFalse(7L in roundThenArmed())
    }
}

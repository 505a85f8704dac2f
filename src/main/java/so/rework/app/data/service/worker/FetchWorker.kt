/*
 * Gathers message ids from the job data and loads their bodies through the account's engine. Ids
 * that do not resolve to a message of that account are dropped before the single batch call.
 */
package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/** Loads the full bodies of the messages named in the request (EXTRA_MESSAGE_ID / EXTRA_MESSAGE_IDS) through the account's engine. */
@DisallowConcurrentExecution
class FetchWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val data = context?.mergedJobDataMap ?: return
        val email = data.getString("EXTRA_ACCOUNT") ?: return
        val factory = ServiceLocator
        val account = factory.accountRepository.getAccount(email) ?: return LogTimber.w("fetch: no account $email")

        // Both keys may be given. For example, `EXTRA_MESSAGE_ID`=5 with `EXTRA_MESSAGE_IDS`="[5,
        // 7,x]" gives 5 and 7: the "x" fails to parse and the repeated 5 is removed by `distinct`.
        val ids = buildList {
            (data["EXTRA_MESSAGE_ID"] as? Long)?.let { add(it) }
            (data["EXTRA_MESSAGE_IDS"] as? String)
                ?.trim('[', ']')?.split(',')?.mapNotNull { it.trim().toLongOrNull() }
                ?.let { addAll(it) }
        }.distinct()
        if (ids.isEmpty()) return

        val messages = ids.mapNotNull { factory.messageRepository.getMessage(it) }
            .filter { it.accountKey == account.id }
        if (messages.isEmpty()) return
        factory.getOrCreateEngine(account).nxBatchFetchBody(account.id, messages)
    }
}

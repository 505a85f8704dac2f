/*
 * Loads the messages returned by findSuspendSummaryMessages, groups them by account and then by
 * mailbox, and asks the AI controller for one batch summary request per mailbox. Messages whose
 * account or mailbox can no longer be loaded are skipped. After each request, the ids reported
 * through the success callback get their summary-request time stamped.
 */
package so.rework.app.data.service.worker

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/**
 * Quartz will not run two executions of this job detail at once, so two passes never work on the
 * same pending messages together.
 */
@DisallowConcurrentExecution
class AiSummarySyncWorker: CoroutineWorker() {
    private val messageRepository by lazy { ServiceLocator.messageRepository }
    private val accountRepository by lazy { ServiceLocator.accountRepository }
    private val mailboxRepository by lazy { ServiceLocator.mailboxRepository }
    private val aiIntelligenceController by lazy { ServiceLocator.aiIntelligenceController  }

    override suspend fun doWork(context: JobExecutionContext?) {
        val messages = messageRepository.findSuspendSummaryMessages()
        val groups = messages.groupBy { it.accountKey }
        groups.keys.forEach { accountKey ->
            val account = accountRepository.getAccount(accountKey) ?: return@forEach
            val targets = groups[accountKey] ?: return@forEach
            val mailboxMap = targets.groupBy { it.mailboxKey }
            sync(account, mailboxMap)
        }
    }

    /**
     * requestIds is shared by the whole loop, so each update call gets the ids gathered for this
     * and all earlier mailboxes; after mailboxes A then B, the second call gets both A's and B's
     * ids. Only ids whose success callback has run by that point are included.
     */
    private fun sync(account: AccountEntity, mailboxMap: Map<Long, List<MessageEntity>>) {
        val requestIds = arrayListOf<Long>()

        mailboxMap.forEach { (mailboxKey, emails) ->
            val mailbox = mailboxRepository.getMailbox(mailboxKey) ?: return@forEach
            val channel = aiIntelligenceController.batchCreateEmailSummery(
                accountEntity = account,
                mailbox = mailbox,
                emails = emails,
                success = { email ->
                    requestIds.addAll(email.map { it.id })
                }
            )

            messageRepository.updateAiRequestSummaryTimeByMessageIds(requestIds)
            // The returned handle, if there is one, is completed only after the timestamps are
            // written.
            channel?.complete(Unit)
        }
    }
}

/*
 * Runs a batch of AI features over several messages. It first marks every id as Loading for each
 * feature. It then prefetches message bodies grouped by account, with parent ids expanded to every
 * message id in their thread. Next it starts the feature jobs three ids at a time and waits for
 * each group before the next. Finally it clears the state for all ids and features.
 */
package so.rework.app.ui.model.store

import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import so.rework.app.ui.model.toolbar.EmailToolbarId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal class AiStateStoreExecuteJobClosure2x1(
    private val aiFeatures: List<AiFeature>,
    private val store: AiStateStore,
    private val messageIds: List<ConversationItemId>,
    private val toolbarId: EmailToolbarId,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val state = aiFeatures.map { AiState(it, AiStateLoading.Loading) }

        store.batchUpdate(messageIds, state)

        // message fetch body
        val messages = mutableMapOf<Long, MutableList<Long>>()
        messageIds.forEach {
            val ids = if (it.itemType == ConversationItemType.Parent) {
                store.messageRepository.getMessagesIdByConversationIdOrderAsc(it)
            } else {
                listOf(it.rawId)
            }
            // Ids are grouped by account id in the order given and are not deduplicated.
            messages.getOrPut(it.accountId) { mutableListOf() }.addAll(ids!!)
        }

        messages.entries.forEach { (accountId, ids) ->
            val target = store.messageRepository.findPartialMessages(accountId, ids)
            if (target.isNotEmpty()) {
                // An unknown account skips only that account's body fetch.
                val account = store.accountRepository.getAccount(accountId) ?: return@forEach
                store.domainFactory.getOrCreateEngine(account).nxBatchFetchBody(account.id, target!!.map { it })
            }
        }


        // For example, seven ids give groups of three, three and one.
        val chunkedIds = messageIds.chunked(3)

        chunkedIds.forEach { ids ->

            // 모든 ai 를 병렬로 실행한다.
            val deferredJobs = mutableListOf<Deferred<Unit>>()

            if (aiFeatures.contains(AiFeature.AiSummary)) {
                // Force is true only for the ForceAISummaryAndOrganize toolbar, and the jobs run
                // in the store's scope rather than the scope passed in.
                deferredJobs.addAll(store.executeSummaryJob(store.scope, ids, toolbarId == EmailToolbarId.ForceAISummaryAndOrganize))
            }

            if (aiFeatures.contains(AiFeature.AiExtraction)) {
                // All selected features for one group run at the same time, since awaiting happens
                // only after every job has been added.
                deferredJobs.addAll(store.executeExtractionJob(store.scope, ids, toolbarId == EmailToolbarId.ForceAISummaryAndOrganize))
            }

            if (aiFeatures.contains(AiFeature.AiExtractContact)) {
                deferredJobs.addAll(store.executeExtractContactJob(store.scope, ids, toolbarId == EmailToolbarId.ForceAISummaryAndOrganize))
            }

            // 3 개의 message 의 해석이 끝나야 다음 3 개로 넘어간다.
            deferredJobs.awaitAll()
        }

        // 여기까지 코드가 실행되었으니 뛰어 있는 ai 들의 상태정보를 claer 한다.
        store.batchClear(messageIds, aiFeatures)
    }
}

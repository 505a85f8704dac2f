/*
 * Summarizes a conversation's messages through the store's AI controller, running each message as
 * an async job on the store's summary dispatcher inside the captured scope. Messages with a
 * conversation id have their loading state turned on before the request and off after it. Each
 * batch is awaited before the next starts.
 */
package so.rework.app.ui.model.store

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class AiStateStoreExecuteSummaryJobClosure(
    private val scope: CoroutineScope,
    private val store: AiStateStore,
    private val force: Boolean
) : suspend (ConversationItemId, MessageEntity?, List<MessageEntity>) -> Unit {

    // Summarizes the messages newest first, three at a time.
    override suspend fun invoke(
        itemId: ConversationItemId,
        selectedMessage: MessageEntity?,
        messages: List<MessageEntity>
    ) {
        // Never cleared, so each awaitAll also covers earlier batches, which have already
        // completed.
        val deferreds = mutableListOf<Deferred<Unit?>>()
        // For example, seven messages give batches of 3, 3 and 1.
        messages.sortedByDescending { it.timeStamp }
            .chunked(3)
            .forEach { batch ->
                for (message in batch) {
                    deferreds.add(scope.async(store.summaryParallelDispatcher) {
                        // A null or empty conversationId yields no id, so that message is
                        // summarized without any state updates.
                        val conversationItemId = message.conversationId?.takeIf { it.isNotEmpty() }?.let {
                            ConversationItemId.create(
                                message.id,
                                message.accountKey,
                                it,
                                ConversationItemType.Child
                            )
                        }

                        if (conversationItemId != null) {
                            store.updateState(
                                conversationItemId,
                                AiState(AiFeature.AiSummary, AiStateLoading.Loading)
                            )
                        }
                        // The finally block resets the state to NotLoading even if summarizing
                        // throws.
                        try {
                            // A null summary leaves the stored summary untouched, and force is
                            // passed through unchanged.
                            store.aiIntelligenceController.emailSummeryAsync(message, force)?.let { summary ->
                                store.messageRepository.updateAiSummary(message, summary)
                            }
                        } finally {
                            if (conversationItemId != null) {
                                store.updateState(
                                    conversationItemId,
                                    AiState(AiFeature.AiSummary, AiStateLoading.NotLoading)
                                )
                            }
                        }
                    })
                }

                // Failures are logged instead of propagated, so later batches still run.
                try {
                    deferreds.awaitAll()
                } catch (e: Exception) {
                    LogTimber.wtf(e)
                }
            }
    }
}

/*
 * Runs AI extraction for a message thread. Forced runs pair each message with its predecessor,
 * extract them one by one, store each non-null result and notify once at the end. Otherwise the
 * code logs the target, or the list size when there is none, and passes the list to the
 * controller's detailed extraction.
 */
package so.rework.app.ui.model.store

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import so.rework.app.extension.withPrevious

internal class AiStateStoreExecuteExtractionJobClosure(
    private val force: Boolean,
    private val store: AiStateStore,
) : suspend (ConversationItemId, MessageEntity?, List<MessageEntity>) -> Unit {

    override suspend fun invoke(
        messageId: ConversationItemId,
        target: MessageEntity?,
        messages: List<MessageEntity>
    ) {
        if (force) {
            // Force 된 경우 해당 메일이 포함된 스레드의 모든 이메일을 해석한다.
            val zipped = messages.withPrevious()
            // Each extraction call is awaited before the next one starts, so messages are handled
            // strictly in list order.
            zipped.forEach { (prev, current) ->
                // 반드시 순차적으로 해석해야 한다.
                val extraction =
                    store.aiIntelligenceController.emailExtractionBySingle(messageId, current, prev, true)
                // A null result leaves that message unchanged, and the loop moves on.
                if (extraction != null) {
                    store.messageRepository.updateAiExtraction(current, extraction)
                }
            }
            // Sent once after the loop, even if no result was stored.
            store.appChangeNotifier.notifyAiExtractionChange()
        } else {
            if (target != null) {
                LogTimber.i("[AiExtraction] >> id=${target.id}, message-id=${target.messageId},  in-reply-to=${target.serverInReplyTo}, timestamp = ${target.timeStamp}, isGmail=${target.isGmail}, force=$force")
            } else {
                LogTimber.i("[AiExtraction] >> messages.size =${messages.size}, parent, force=$force")
            }
            store.aiIntelligenceController.emailsExtractionByDetail(target, messages, force)
        }
    }
}

package so.rework.app.ui.model.store

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the target message, picks the messages to process and runs doWork. The state always ends
 * as NotLoading, even when the message is missing or work fails.
 */
internal class AiStateStoreExecuteJobClosure1x1x1(
    private val messageId: ConversationItemId,
    private val store: AiStateStore,
    private val force: Boolean,
    private val feature: AiFeature,
    private val doWork: suspend (ConversationItemId, MessageEntity?, List<MessageEntity>) -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val target = store.messageRepository.getMessage(messageId.rawId)
        // Without this reset, the item would keep showing as loading.
        if (target == null) {
            store.updateState(messageId, AiState(feature, AiStateLoading.NotLoading))
            return
        }

        val messages = if (messageId.itemType == ConversationItemType.Parent) {
            // AI 해석의 경우도 parent 가 들어온 경우 스레드 트리 전체에 대해서 해석을 수행한다.
            store.messageRepository.getMessagesByConversationIdOrderAsc(target)!!
        } else if (force.not() && feature == AiFeature.AiExtraction) {
            // AI 해석의 경우, force 되지 않은 경우에도 스레드 형태로 이전 대화를 함께 고려해야 한다.
            // 그래서 이전 대화에 대한 이메일 목록을 생성한다.
            val filtered = store.messageRepository.getMessagesByConversationIdOrderAsc(target)!!
            // Keeps the earlier thread messages and drops later replies. For a thread of ids
            // 1,2,3,4 with target 3, the list is 1,2,3. If the target is not found, the whole
            // thread is kept and the target is added at the end.
            val list = filtered.takeWhile { it.id != target.id }.toMutableList()
            list.add(target)
            list
        } else {
            listOf(target)
        }

        // AI 요약의 경우 parent 가 아니면 tartget 자신만 저장하고, 부모인 경우에는 모든 요약본을 저장한다.
        val parent =
            if (messageId.itemType == ConversationItemType.Parent) null else target

        if (messages.isNotEmpty()) {
            LogTimber.i("[${feature.name}] start. [id=${messageId.rawId}, itemType = ${messageId.itemType}, convId:${messageId.conversationId}], count = ${messages.size}")
            try {
                doWork(messageId, parent, messages)
                LogTimber.i("[${feature.name}] has finished. [id=${messageId.rawId}, itemType = ${messageId.itemType}, convId:${messageId.conversationId}]")
            } catch (e: Throwable) {
                store.updateState(messageId, AiState(feature, AiStateLoading.NotLoading))
                throw e
            }
            store.updateState(messageId, AiState(feature, AiStateLoading.NotLoading))
        } else {
            store.updateState(messageId, AiState(feature, AiStateLoading.NotLoading))
        }
    }
}

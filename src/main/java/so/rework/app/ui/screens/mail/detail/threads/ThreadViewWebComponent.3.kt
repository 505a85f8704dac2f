package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.ui.model.threads.DiffThreadMessages
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent(
    internal val preferenceRepository: PreferenceRepository,
) : BaseComponent() {

    private val _threadMessageState: MutableStateFlow<ThreadMessageState?> = MutableStateFlow(null)

    suspend fun onDiffChange(
        account: Account,
        folder: Folder?,
        diff: DiffThreadMessages,
        conversation: Conversation
    ) {
        withContext(Dispatchers.IO) {
            // delete - addItems - updateItems
            deleteEmail(diff.deleteItems.map { it })

            diff.addItems.forEach {
                if (it.first == null) {
                    addEmail(it.second.toJson())
                } else {
                    insertEmail(it.second.toJson(), it.first.toString())
                }
            }

            diff.updateItems.forEach {
                notifyEmailChanged(
                    emailId = it.data.id,
                    changedData = it.data.toChangeJson(it.body, it.meetingInfo, it.attachment)
                )
            }

            val updatedMessages = conversation.messages.toMutableList()
            if (updatedMessages.isEmpty()) {
                updatedMessages.add(conversation)
            }
            val singleMessage = updatedMessages.size == 1

            val currentMessageId = findExtractMessageId(updatedMessages)

            if (currentMessageId != null) {
                if (_threadMessageState.value?.extractionEmailId != currentMessageId) {
                    setAiExtractionEmail(currentMessageId)
                }
            }

            val supportExtractionAi = preferenceRepository.aiExtractionConfig

            val newThreadInfo = createThreadInfo(account, updatedMessages)
            notifyCategoryChange(account, newThreadInfo)

            val threadMessageState = ThreadMessageState(
                account = account,
                folder = folder,
                conversationId = conversation.id.rawId.toString(),
                subjectKey = conversation.conversationId ?: "",
                extractionEmailId = findExtractMessageId(updatedMessages),
                messages = updatedMessages.map {
                    Thread.Message.create(
                        true,
                        it,
                        account.emailWithAlias,
                        singleMessage,
                        account.isGmail,
                        supportExtractionAi,
                        ::getBody
                    )
                },
                threadInfo = newThreadInfo
            )

            _threadMessageState.emit(threadMessageState)
        }
    }

    // Id of the first message that is not a draft
    private fun findExtractMessageId(messages: List<Conversation>): String? {
        return messages.firstOrNull { it.draftFlags == 0 }?.let {
            it.id?.let { conversationId ->
                conversationId.rawId.toString()
            }
        }
    }
}

package so.rework.app.ui.screens.mail.detail.threads

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_preview
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.jetbrains.compose.resources.getString
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toConciseSummary
import so.rework.app.extension.toDetailSummary
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent : BaseComponent() {
    private val _threadMessageState = MutableStateFlow<ThreadMessageState?>(ThreadMessageState())
    val threadMessageState: StateFlow<ThreadMessageState?> = _threadMessageState.asStateFlow()

    private val conversationRepository: ConversationRepository = ServiceLocator.api.conversationRepository
    private val preferenceRepository: PreferenceRepository = ServiceLocator.repository.preferenceRepository

    private val userCacheHandler = UserCacheHandler()
    private var threadAttachments = mutableMapOf<String, List<Attachment>>()

    private suspend fun onSummaryChanged() {
        val emailIds = threadMessageState.value?.messages
            ?.filter { !it.hasSnippet } // Keep only messages that have no snippet
            ?.map { it.id.toLong() }
            ?: emptyList()

        if (emailIds.isEmpty()) {
            return
        }

        for (emailId in emailIds) {
            notifyEmailChanged(
                emailId.toString(),
                """
                {
                    "summary": "${getString(Res.string.no_preview)}"
                }
                """.trimIndent()
            )
        }
    }

    private suspend fun onAiSummaryChanged() {
        withContext(Dispatchers.IO) {
            val useAi = preferenceRepository.useAi
            if (useAi != true) {
                return@withContext
            }

            val emailIds = threadMessageState.value?.messages
                ?.map { it.id.toLong() }
                ?: emptyList()

            if (emailIds.isEmpty()) {
                return@withContext
            }

            val sortedAiSummaries = conversationRepository.getAiSummary(emailIds)

            sortedAiSummaries.forEach { (emailId, aiSummary) ->
                notifyEmailChanged(
                    emailId.toString(),
                    Thread.AiSummary(
                        conciseSummary = aiSummary.toConciseSummary() ?: "",
                        detailedSummary = aiSummary.toDetailSummary() ?: "",
                        lang = null,
                    ).toJson()
                )
            }
        }
    }

    suspend fun onAttachmentListChanged(messageId: Long, attachments: List<Attachment>) {
        threadAttachments[messageId.toString()] = attachments

        val showPreview = ServiceLocator.vendor.useCrossViewer
        val attachmentsArray = Thread.Attachment.toJson(
            attachments.map { attachment ->
                Thread.Attachment.create(attachment, showPreview)
            }
        )

        notifyEmailChanged(
            emailId = messageId.toString(),
            changedData = JSONObject().apply {
                put("attachments", attachmentsArray)
            }.toString(),
        )
    }

    suspend fun findUser(email: String): Thread.Address {
        return withContext(Dispatchers.IO) {
            userCacheHandler.findUser(email) ?: Thread.Address(email, email)
        }
    }

    suspend fun onCategoryChange(account: Account, conversation: Conversation) {
        // A conversation without child messages is treated as a thread of its own.
        val threads = conversation.messages.ifEmpty {
            conversation.messages.toMutableList().apply { add(conversation) }
        }

        val newThreadInfo = createThreadInfo(account, threads)
        val needChange = notifyCategoryChange(account, newThreadInfo)
        if (!needChange) return
        _threadMessageState.emit(
            value = _threadMessageState.value?.copy(
                threadInfo = newThreadInfo,
            )
        )
    }

    /**
     * 실제 List of threads 데이터와 다르다면 브라우저에서 갱신 해주도록 변경한다.
     */
    private fun notifyCategoryChange(
        account: Account,
        newThreadInfo: Thread.ThreadInfo,
    ): Boolean {
        if (!account.isGmail()) return false

        val threadInfo = threadMessageState.value?.threadInfo
        if (threadInfo != newThreadInfo) {
            notifyThreadInfoChanged(newThreadInfo)
            return true
        }

        return false
    }
}

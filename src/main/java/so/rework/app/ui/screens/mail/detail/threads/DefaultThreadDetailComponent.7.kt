package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.key
import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData

@StabilityInferred(parameters = 0)
class DefaultThreadDetailComponent(
    private val splitViewData: SplitViewData,
    private val onCloseDetails: (() -> Unit)?,
    private val onShortcut: (KeyEvent) -> Unit,
    private val appChangeNotifier: AppChangeNotifier,
    private val messageRepository: MessageRepository,
    private val aiIntelligenceController: AiIntelligenceController
) : BaseComponent(),
    ThreadDetailComponent,
    AttachmentActionComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent {

    private var _aiProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)

    lateinit var conversation: Conversation

    override suspend fun requestCompleteTask(rawId: ConversationItemId, taskId: String): AiExtraction? {
        return withContext(Dispatchers.IO) {
            val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
            try {
                val aiExtraction = runCatching {
                    aiIntelligenceController.requestCompletedTask(message, taskId)
                }.getOrNull()
                if (aiExtraction != null) {
                    messageRepository.updateAiExtraction(message, aiExtraction)
                    appChangeNotifier.notifyAiExtractionChange()
                    aiExtraction
                } else {
                    message.aiExtraction
                }
            } finally {
                _aiProgress.emit(false)
            }
        }
    }

    override suspend fun clearTaskStatus(rawId: ConversationItemId, taskId: String): AiExtraction? {
        return withContext(Dispatchers.IO) {
            val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
            try {
                val aiExtraction = runCatching {
                    aiIntelligenceController.clearTaskStatus(message, taskId)
                }.getOrNull()
                if (aiExtraction != null) {
                    messageRepository.updateAiExtraction(message, aiExtraction)
                    appChangeNotifier.notifyAiExtractionChange()
                    aiExtraction
                } else {
                    message.aiExtraction
                }
            } finally {
                _aiProgress.emit(false)
            }
        }
    }

    override fun onShortcutKey(keyEvent: KeyEvent) {
        val key = keyEvent.key
        // Only OS meta + Z is forwarded to the shortcut handler; Delete and Backspace are not.
        val otherKey = when (key) {
            Key.Delete, Key.Backspace -> {
                false
            }

            Key.Z -> {
                keyEvent.isOsMetaPressed
            }

            else -> {
                false
            }
        }

        when (keyEvent.key) {
            Key.I -> {
                if (keyEvent.isOsMetaPressed && keyEvent.isAltPressed) {
                    showDevTools()
                    return
                }
            }

            else -> {}
        }

        if (otherKey) {
            onShortcut.invoke(keyEvent)
        }

    }

    override suspend fun requestAiSummary(
        id: ConversationItemId,
        refresh: Boolean
    ): AiSummary? {
        return withContext(Dispatchers.IO) {
            val message = messageRepository.getMessage(id.rawId)
                ?: return@withContext null

            val messageId = message.serverMessageId
            if (!messageId.isNullOrEmpty()) {
                ServiceLocator.analyticsManager.tracking(AnalyticsAction.SummaryClick(messageId))
            }

            try {
                val requested = aiIntelligenceController.emailSummeryAsync(message, refresh)
                if (requested != null) {
                    messageRepository.updateAiSummary(message, requested)
                    requested
                } else {
                    message.aiSummary
                }
            } finally {
                _aiProgress.emit(false)
            }
        }
    }

    override fun backToList() {
        onCloseDetails?.invoke()
    }

    override fun findingText(word: String?, searchBackward: Boolean) {
    }

    override fun findingFinish() {
    }

    override fun previousPage() {
        splitViewData.onPrevious.invoke(conversation.id.rawId)
    }

    override fun nextPage() {
        splitViewData.onNext.invoke(conversation.id.rawId)
    }

    override fun togglePriorityFocusInbox() {
    }

    private suspend fun fetchBatchMessageBody(
        conversations: List<Conversation>,
        schedules: List<Conversation>,
    ) {
        withContext(
            Dispatchers.IO,
            DefaultThreadDetailComponentFetchBatchMessageBodyClosure2(schedules, conversations, this)
        )
    }
}

package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.manager.AiIntelligenceController
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.analytics.AnalyticsAction
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.ConversationItemType
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.rework.foundation.model.ai.AiExtraction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener

class DefaultThreadDetailComponent(
    private val useThread: Boolean
) : BaseComponent(), ThreadDetailComponent,
    AttachmentActionComponent,
    NewTimeProposalAcceptListener,
    WebActionComponent {

    private val appChangeNotifier: AppChangeNotifier = ServiceLocator.appChangeNotifier
    private val messageRepository: MessageRepository = ServiceLocator.messageRepository
    private val aiIntelligenceController: AiIntelligenceController =
        ServiceLocator.aiIntelligenceController

    private var _aiProgress = MutableStateFlow(false)

    override suspend fun requestAiExtraction(
        rawId: ConversationItemId,
        refresh: Boolean
    ): AiExtraction? = withContext(Dispatchers.IO) {
        val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
        message.serverMessageId?.takeIf { it.isNotEmpty() }?.let {
            ServiceLocator.analyticsManager.tracking(AnalyticsAction.ExtractionClick(it))
        }
        try {
            val value = aiIntelligenceController.run {
                // A parent item of a thread uses the whole conversation; otherwise only the messages before this one
                val fullMessages = if (useThread && rawId.itemType == ConversationItemType.Parent) {
                    messageRepository.getMessagesByConversationIdOrderAsc(message)
                } else {
                    messageRepository.getMessagesByConversationIdOrderAsc(message).takeWhile {
                        it.id != message.id
                    }
                }

                emailsExtractionByDetail(message, fullMessages, refresh)
            } ?: message.aiExtraction

            value
        } finally {

            _aiProgress.emit(false)
        }
    }

    override suspend fun deleteEvent(
        rawId: ConversationItemId,
        eventId: String
    ): AiExtraction?  = withContext(Dispatchers.IO) {
        val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
        try {

            val aiIntelligence = aiIntelligenceController.runCatching {
                deleteEvent(message, eventId)
            }.getOrNull() ?: return@withContext message.aiExtraction

            messageRepository.updateAiExtraction(message, aiIntelligence)
            appChangeNotifier.notifyAiExtractionChange()
            return@withContext aiIntelligence
        } finally {
            _aiProgress.emit(false)
        }
    }


    override
    suspend fun requestIgnoreTask(
        rawId: ConversationItemId,
        taskId: String
    ): AiExtraction?  = withContext(Dispatchers.IO) {
        val message = messageRepository.getMessage(rawId.rawId) ?: return@withContext null
        try {

            val aiIntelligence = aiIntelligenceController.runCatching {
                requestIgnoreTask(message, taskId)
            }.getOrNull() ?: return@withContext message.aiExtraction

            messageRepository.updateAiExtraction(message, aiIntelligence)
            appChangeNotifier.notifyAiExtractionChange()
            return@withContext aiIntelligence
        } finally {
            _aiProgress.emit(false)
        }
    }


}

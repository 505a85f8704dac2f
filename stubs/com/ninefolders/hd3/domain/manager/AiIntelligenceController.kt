// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.AiIntelligenceController): the AI features of a message, worked out on this machine from the message itself (no AI server).
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.IngestResult
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CategoryRepository
import com.ninefolders.hd3.domain.repository.HostAuthRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import com.rework.foundation.model.ai.AiAnswerSetting
import com.rework.foundation.model.ai.AiDocumentSummary
import com.rework.foundation.model.ai.AiDocumentSummaryRequest
import com.rework.foundation.model.ai.AiEmailStatus
import com.rework.foundation.model.ai.AiExtraction
import com.rework.foundation.model.ai.AiModelName
import com.rework.foundation.model.ai.AiPromptModel
import com.rework.foundation.model.ai.AiService
import com.rework.foundation.model.ai.AiSignature
import com.rework.foundation.model.ai.AiSummary
import com.rework.foundation.model.ai.AiTranslation
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

data class ReIngestResult(val status: Boolean, val message: String? = null)

class AiIntelligenceController(
    private val nfalManager: NFALManager,
    private val accountRepository: AccountRepository,
    private val hostAuthRepository: HostAuthRepository,
    private val analyticsManager: AnalyticsManager,
    private val messageRepository: MessageRepository,
    private val preferenceRepository: PreferenceRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val categoryRepository: CategoryRepository,
    private val appChangeNotifier: AppChangeNotifier,
    private val notificationManager: AppNotificationManager,
) {
    private val extractions = ConcurrentHashMap<Long, AiExtraction>()
    private val promptModels = ConcurrentHashMap<AiService, AiPromptModel>()
    @Volatile
    private var answerSetting: AiAnswerSetting? = null

    private fun summaryOf(subject: String?, text: String?): AiSummary? {
        val body = text?.replace(Regex("\\s+"), " ")?.trim().orEmpty()
        val title = subject?.trim().orEmpty()
        if (body.isEmpty() && title.isEmpty()) return null
        val firstSentence = body.split(Regex("(?<=[.!?])\\s")).firstOrNull().orEmpty().ifEmpty { title }
        val language = preferenceRepository.aiLanguage.value.lowercase()
        return AiSummary(
            conciseSummary = mapOf(language to AiTranslation(language, firstSentence.take(200))),
            detailedSummary = mapOf(language to AiTranslation(language, body.take(1000).ifEmpty { title })),
            newTitle = mapOf(language to AiTranslation(language, title.ifEmpty { firstSentence.take(80) })),
        )
    }

    suspend fun emailSummeryAsync(message: MessageEntity, force: Boolean): AiSummary? =
        summaryOf(message.subject, message.snippet)

    fun batchCreateEmailSummery(
        accountEntity: AccountEntity,
        mailbox: MailboxEntity,
        emails: List<MessageEntity>,
        success: (List<MessageEntity>) -> Unit,
    ): CompletableDeferred<Unit>? {
        if (emails.isEmpty()) return null
        val done = emails.filter { email ->
            val summary = summaryOf(email.subject, email.snippet) ?: return@filter false
            messageRepository.updateAiSummary(email, summary)
            true
        }
        success(done)
        return CompletableDeferred()
    }

    private fun extractionOf(message: MessageEntity): AiExtraction =
        extractions.getOrPut(message.id) { AiExtraction(tasks = emptyList(), events = emptyList()) }

    suspend fun emailExtractionBySingle(
        itemId: ConversationItemId,
        current: MessageEntity,
        prev: MessageEntity?,
        force: Boolean,
    ): AiExtraction? {
        if (force) extractions.remove(current.id)
        return extractionOf(current)
    }

    suspend fun emailsExtractionByDetail(target: MessageEntity?, messages: List<MessageEntity>, force: Boolean): AiExtraction? {
        val items = if (target != null) listOf(target) else messages
        if (items.isEmpty()) return null
        var last: AiExtraction? = null
        items.forEach { message ->
            if (force) extractions.remove(message.id)
            val extraction = extractionOf(message)
            messageRepository.updateAiExtraction(message, extraction)
            last = extraction
        }
        return last
    }

    private fun changeTask(message: MessageEntity, taskId: String, status: AiEmailStatus): AiExtraction {
        val current = extractionOf(message)
        val updated = current.copy(tasks = current.tasks?.map { if (it.id == taskId) it.copy(status = status) else it })
        extractions[message.id] = updated
        return updated
    }

    suspend fun requestCompletedTask(message: MessageEntity, taskId: String): AiExtraction =
        changeTask(message, taskId, AiEmailStatus.Completed)

    suspend fun requestIgnoreTask(message: MessageEntity, taskId: String): AiExtraction =
        changeTask(message, taskId, AiEmailStatus.Ignore)

    suspend fun clearTaskStatus(message: MessageEntity, taskId: String): AiExtraction =
        changeTask(message, taskId, AiEmailStatus.Requested)

    suspend fun deleteEvent(message: MessageEntity, eventId: String): AiExtraction {
        val current = extractionOf(message)
        val updated = current.copy(events = current.events?.filterNot { it.id == eventId })
        extractions[message.id] = updated
        return updated
    }

    suspend fun generateSignature(messageId: Long): AiSignature {
        val message = messageRepository.getMessage(messageId)
        val sender = message?.from?.trim().orEmpty()
        val name = sender.substringBefore('<').trim().trim('"')
        val address = if (sender.contains('<')) sender.substringAfter('<').substringBefore('>') else sender
        val lines = listOf(name, address).filter { it.isNotEmpty() }.distinct()
        return AiSignature(
            html = lines.joinToString("<br>"),
            text = lines.joinToString("\n"),
        )
    }

    suspend fun createSignature(messageId: Long, force: Boolean): AiSignature = generateSignature(messageId)

    suspend fun createDocumentSummary(request: AiDocumentSummaryRequest): AiDocumentSummary? {
        val summary = summaryOf(request.title, request.text) ?: return null
        return AiDocumentSummary(pageId = request.pageId, summary = summary.conciseSummary)
    }

    suspend fun getSupportedModels(): List<AiModelName> =
        (promptModels.values.map { it.model } + listOfNotNull(answerSetting?.answer, answerSetting?.reply)
            .map { AiModelName(provider = "local", modelName = it) }).distinct()

    suspend fun getAiPromptModels(supportedModels: List<AiModelName>): List<AiPromptModel> =
        promptModels.values.filter { supportedModels.isEmpty() || it.model in supportedModels }

    suspend fun changeAiPromptModel(model: AiPromptModel): Boolean =
        promptModels.put(model.service, model) != model

    suspend fun getAiAnswerModel(): AiAnswerSetting? = answerSetting

    suspend fun changeAiAnswerModel(setting: AiAnswerSetting): Boolean {
        val changed = answerSetting != setting
        answerSetting = setting
        return changed
    }

    suspend fun reIngest(): ReIngestResult =
        if (nfalManager.isActive()) ReIngestResult(true) else ReIngestResult(false, "workspace not active")

    suspend fun ingestRetry(): IngestResult = IngestResult(success = nfalManager.isActive())
}

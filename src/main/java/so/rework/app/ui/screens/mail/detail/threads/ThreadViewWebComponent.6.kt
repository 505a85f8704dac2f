package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.ai.AiEmailStatus
import com.rework.foundation.model.ai.AiExtraction
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.js.JsAccessible
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import so.rework.app.ui.model.threads.AiThreadExtraction
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent(
    private val browser: Browser,
    private val threadMessageState: StateFlow<ThreadMessageState>,
    private val conversationRepository: ConversationRepository,
    private val messageRepository: MessageRepository,
    private val preferenceRepository: PreferenceRepository,
) : BaseComponent() {

    private lateinit var threadComponent: WeakReference<ThreadDetailComponent>

    @JsAccessible
    fun showContact(emailAddress: String, name: String?) {
        val component = threadComponent.get() ?: return
        component.onAddressClick(Address(name ?: "", emailAddress))
    }

    @JsAccessible
    fun clearTaskStatus(emailId: String, taskId: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val rawId = thread.rawId ?: return
        val component = threadComponent.get() ?: return

        component.scope.launch {
            val extraction = component.clearTaskStatus(rawId, taskId)
            refreshExtraction(thread, rawId, extraction, emailId, returnFunctionName)
        }
    }

    @JsAccessible
    fun changeEventStatus(emailId: String, eventId: String, eventStatus: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val rawId = thread.rawId ?: return
        val component = threadComponent.get() ?: return

        if (!eventStatus.equals("ignore", true)) {
            LogTimber.wtf("Unexpected eventStatus: $eventStatus, eventId: $eventId, emailId: $emailId")
            return
        }

        coroutineScope.launch(Dispatchers.Unconfined) {
            val extraction = component.ignoreEvent(rawId, eventId)
            refreshExtraction(thread, rawId, extraction, emailId, returnFunctionName)
        }
    }

    @JsAccessible
    fun changeTaskStatus(emailId: String, taskId: String, taskStatus: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val rawId = thread.rawId ?: return
        val component = threadComponent.get() ?: return

        val updateStatus = if (taskStatus.equals("ignore", true)) {
            AiEmailStatus.Ignore
        } else if (taskStatus.equals("completed", true)) {
            AiEmailStatus.Completed
        } else {
            LogTimber.wtf("Unexpected taskStatus: $taskStatus, taskId: $taskId, emailId: $emailId")
            return
        }

        coroutineScope.launch(Dispatchers.Unconfined) {
            val extraction = component.changeTaskStatus(rawId, taskId, updateStatus)
            refreshExtraction(thread, rawId, extraction, emailId, returnFunctionName)
        }
    }

    private suspend fun refreshExtraction(
        thread: Thread.Message,
        rawId: ConversationItemId,
        extraction: AiExtraction?,
        emailId: String,
        returnFunctionName: String?,
    ) {
        val json = extraction?.let {
            val addresses = arrayListOf(thread.fromAddr)
            addresses.addAll(thread.toList)
            addresses.addAll(thread.ccList)
            addresses.addAll(thread.replyTo)

            val accounts = preferenceRepository.aiExtractionConfig
            val (ignoreTaskIds, ignoreReminderIds) = messageRepository.getUnifiedIgnoreItemIds(rawId.rawId)
            val account = threadMessageState.value?.account
            val origEmails = account?.emailWithAlias.orEmpty()

            val extractionEntity = AiThreadExtraction.Extraction.create(true, addresses, ignoreTaskIds, ignoreReminderIds,
                extraction, accounts.useInfo, accounts.useTracking, origEmails, ::loadBody)

            extractionEntity?.toJson()
        }

        if (browser.isClosed) {
            return
        }

        if (!json.isNullOrEmpty()) {
            val changedData = """
                {
                    "ai_extraction": $json
                }
            """.trimIndent()

            notifyEmailChanged(emailId = emailId, changedData = changedData)
        }
    }

    @JsAccessible
    fun getBody(emailId: String, returnFunctionName: String?): String? {
        val message = threadMessageState.value?.messages?.firstOrNull { it.id == emailId } ?: return null
        var json: JSONObject? = null

        // Blocks the calling thread until the body has been loaded.
        val latch = CountDownLatch(1)
        coroutineScope.launch(Dispatchers.Unconfined) {
            try {
                loadBody(message)?.let {
                    json = JSONObject().apply {
                        put("type", it.type)
                        put("body", it.body)
                        if (it.meetingInfo != null) {
                            put("meeting_info", JSONObject(it.meetingInfo.toJson()))
                        }
                        put("attachments", Thread.Attachment.toJson(it.attachments))
                    }
                }
            } finally {
                latch.countDown()
            }
        }

        try {
            latch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return json?.toString() ?: "{}"
    }

    private suspend fun loadBody(message: Thread.Message): Thread.Body? {
        val conversationMessage = if (message.messageType == MessageType.Schedule) {
            conversationRepository.getMessageFromFile(message.rawId)
        } else {
            conversationRepository.getMessage(message.id.toLong())
        }

        if (conversationMessage == null) {
            return null
        }

        return loadBodyByMessage(conversationMessage)
    }

    suspend fun loadBody(itemId: ConversationItemId): Thread.Body? {
        if (itemId.serverId.isNullOrEmpty()) {
            return loadBody(itemId.rawId)
        }

        val message = threadMessageState.value?.messages?.firstOrNull { it.id == itemId.rawId.toString() }
            ?: return null

        return loadBody(message)
    }
}

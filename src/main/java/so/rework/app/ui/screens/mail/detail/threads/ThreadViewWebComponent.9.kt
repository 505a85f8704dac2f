package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.extension.toConversation
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.ninefolders.hd3.domain.repository.ScheduleSendRepository
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.js.JsAccessible
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent(
    val browser: Browser
) : BaseComponent() {

    private val conversationRepository: ConversationRepository = ServiceLocator.conversationRepository

    private val scheduleSendRepository: ScheduleSendRepository = ServiceLocator.scheduleSendRepository

    lateinit var threadComponent: WeakReference<ThreadDetailComponent>

    @JsAccessible
    fun deleteDraft(emailId: String): Boolean {
        val action = EmailToolbarAction(EmailToolbarId.Delete, true)
        val thread = findThread(emailId) ?: return false
        val itemId = thread.rawId ?: return false

        coroutineScope.launch {
            val callback = threadComponent.get()?.onMenuAction
            val result = callback?.invoke(action, itemId) ?: false
            if (result) {
                deleteEmail(listOf(emailId))
            }
        }
        return false
    }

    @JsAccessible
    fun editDraft(emailId: String) {
        val component = threadComponent.get() ?: return
        val scope = component.scope ?: return

        scope.launch(Dispatchers.IO) {
            val viewState = threadMessageState.value ?: return@launch
            val message = viewState.messages.firstOrNull { it.id == emailId }

            // Scheduled messages are loaded from the schedule-send store by server id
            val draft = if (message?.messageType == MessageType.Schedule) {
                val sync = message.rawId?.serverId?.takeIf { it.isNotEmpty() }
                sync?.let {
                    scheduleSendRepository.getEmail(it)?.toConversation(
                        message.rawId.accountId,
                        ServiceLocator.dateTimeController
                    )
                }
            } else {
                conversationRepository.getSingleConversation(emailId.toLong())
            } ?: return@launch

            withContext(Dispatchers.Main) {
                showDraftInEditor(draft)
            }
        }
    }

    private fun returnJavaScriptResult(returnFunctionName: String?, result: Boolean, message: String? = null) {
        if (returnFunctionName == null) {
            return
        }

        if (browser.isClosed) {
            return
        }

        browser.mainFrame().ifPresent { frame ->
            returnJavaScriptResultLambda(result, message, returnFunctionName, frame)
        }
    }

    @JsAccessible
    fun reservationMailReschedule(emailId: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val itemId = thread.rawId ?: return

        coroutineScope.launch {
            try {
                val action = EmailToolbarAction(EmailToolbarId.ChangeScheduleDate, true, itemId = itemId)
                val result = actionItem(action, emailId)
                returnJavaScriptResult(returnFunctionName, result)
            } catch (e: Exception) {
                LogTimber.wtf(e)
                returnJavaScriptResult(returnFunctionName, false, e.message)
            }
        }
    }

    @JsAccessible
    fun reservationMailCancelSend(emailId: String, returnFunctionName: String?) {
        val thread = findThread(emailId) ?: return
        val itemId = thread.rawId ?: return

        coroutineScope.launch {
            try {
                val action = EmailToolbarAction(EmailToolbarId.CancelScheduledSend, true, itemId = itemId)
                val result = actionItem(action, emailId)
                if (result) {
                    deleteEmail(listOf(emailId))
                }
                returnJavaScriptResult(returnFunctionName, result)
            } catch (e: Exception) {
                LogTimber.wtf(e)
                returnJavaScriptResult(returnFunctionName, false, e.message)
            }
        }
    }
}

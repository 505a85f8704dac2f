package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.rework.foundation.model.ai.AiFeedBack
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsAccessible
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent : BaseComponent() {

    internal val browser: Browser
    internal var threadComponent: WeakReference<ThreadDetailComponent>
    private val threadMessageState: StateFlow<ThreadMessageState?>
    private var threadAttachments: Map<String, List<Attachment>>
    private val _errorOpenFile = MutableStateFlow<Attachment?>(null)

    @JsAccessible
    fun showInFolder(emailId: String, attachmentId: String?) {
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return
        targetScope.launch(Dispatchers.IO) {
            threadComponent.get()?.onShowInFolder()
        }
    }

    @JsAccessible
    fun getAiExtraction(emailId: String, refresh: Boolean, returnFunctionName: String): String? {
        val message = findThread(emailId) ?: return null
        val rawId = message.rawId ?: return null
        val component = threadComponent.get() ?: return null
        coroutineScope.launch(Dispatchers.IO) {
            requestAiExtraction(component, rawId, refresh, message, this@ThreadViewWebComponent, returnFunctionName)
        }
        return null
    }

    @JsAccessible
    fun getAiSummary(emailId: String, refresh: Boolean, returnFunctionName: String): String? {
        val message = findThread(emailId) ?: return null
        val rawId = message.rawId ?: return null
        val component = threadComponent.get() ?: return null
        coroutineScope.launch(Dispatchers.IO) {
            requestAiSummary(component, rawId, refresh, message, this@ThreadViewWebComponent, returnFunctionName)
        }
        return null
    }

    @JsAccessible
    fun aiSummaryFeedback(emailId: String, feedbackStr: String?) {
        val aiFeedback = AiFeedBack.of(feedbackStr) ?: return
        val message = findThread(emailId) ?: return
        val rawId = message.rawId ?: return
        val component = threadComponent.get() ?: return
        component.scope?.launch {
            requestAiSummaryFeedback(component, rawId, aiFeedback, this@ThreadViewWebComponent, emailId)
        }
    }

    @JsAccessible
    fun aiExtractionFeedback(emailId: String, feedbackStr: String?) {
        val aiFeedback = AiFeedBack.of(feedbackStr) ?: return
        val message = findThread(emailId) ?: return
        val rawId = message.rawId ?: return
        val component = threadComponent.get() ?: return
        component.scope?.launch {
            requestAiExtractionFeedback(component, rawId, aiFeedback, this@ThreadViewWebComponent, emailId)
        }
    }

    @JsAccessible
    fun setThreadImportant(important: Boolean, asyncCallbackName: String) {
        val primaryEmailId = threadMessageState.value?.primaryEmailId
        if (primaryEmailId.isNullOrEmpty()) {
            return
        }

        coroutineScope.launch {
            val action = EmailToolbarAction(
                if (important) EmailToolbarId.Important else EmailToolbarId.ImportantClear,
                true
            )
            actionItem(action, primaryEmailId)
            browser.mainFrame().ifPresent {
                notifyCallback(asyncCallbackName, it)
            }
        }
    }

    @JsAccessible
    fun onThreadLabelClick(id: Long, name: String) {
    }

    @JsAccessible
    fun getNativeType(): String {
        return "desktop"
    }

    @JsAccessible
    fun downloadAll(emailId: String) {
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return
        targetScope.launch {
            threadComponent.get()?.onAttachmentDownloadAll(emailId.toLong(), true)
        }
    }

    @JsAccessible
    fun download(emailId: String, attachmentId: String?) {
        val list = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }

        val id = attachmentId.toLong()
        val attachment = list.firstOrNull { it.id == id } ?: return
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return
        targetScope.launch {
            threadComponent.get()?.onAttachmentDownload(attachment)
        }
    }

    @JsAccessible
    fun open(emailId: String, attachmentId: String?) {
        val list = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }

        val id = attachmentId.toLong()
        val attachment = list.firstOrNull { it.id == id } ?: return
        val component = threadComponent.get() ?: return
        val targetScope = component.scope ?: return

        targetScope.launch(Dispatchers.IO) {
            // Only a detail component that reports a failed open raises the error
            val failed = threadComponent.get()?.onAttachmentOpen(attachment)?.not() ?: false
            if (failed) {
                _errorOpenFile.emit(attachment)
            }
        }
    }

    private fun notifyCallback(asyncCallbackName: String, mainFrame: Frame) {
        try {
            mainFrame.executeJavaScript("window.${asyncCallbackName}('null')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }
}

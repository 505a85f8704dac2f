package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsObject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.escape
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.mail.detail.threads.setup.ThreadViewSetup

class ThreadViewWebComponent : BaseComponent() {
    // --- Services ---
    private val setup = inject<ThreadViewSetup>()

    private val _loadingState = MutableStateFlow<Boolean>(false)
    private val _errorOpenFile = MutableStateFlow<Attachment?>(null)
    private val _pressedWebView = MutableStateFlow<Boolean>(false)

    /**
     * Reloads the message body, marks its meeting info as a new time proposal answer and
     * re-updates the corresponding email's body in the web view.
     */
    fun newTimeProposalAccepted(messageId: Int) {
        coroutineScope.launch {
            loadBody(messageId.toLong())?.let { body ->
                val escapedBody = escape(body.body, true) ?: ""
                val html = """
                {"body": ${
                    body.copy(
                        body = escapedBody,
                        meetingInfo = body.meetingInfo?.copy(
                            isNewTimeProposalAccepted = true
                        )
                    ).toJson()
                }}
            """.trimIndent()

                notifyEmailChanged(
                    messageId.toString(),
                    html
                )

            }
        }
    }

    suspend fun showLoading() {
        _loadingState.emit(true)
    }

    suspend fun hideLoading() {
        _loadingState.emit(false)
    }

    fun clearErrorOpenFile() {
        coroutineScope.launch {
            _errorOpenFile.emit(null)
        }
    }

    fun onFocusLost() {
        coroutineScope.launch {
            _pressedWebView.emit(false)
        }
    }

    fun showDevTools(url: String) {
        setup.showDevTools(url)
    }

    // Runs the call synchronously against the frame's window object; the window is closed only on success.
    private fun useJavascript(ret: Ref.ObjectRef<Any?>, call: (JsObject?) -> Any?, frame: Frame) {
        val window = frame.executeJavaScript<JsObject?>("window")
        try {
            ret.element = call(window)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        window?.close()
    }

    private fun clearThread(frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.clearThread()") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun returnJavaScriptResult(success: Boolean, errorMessage: String?, functionName: String, frame: Frame) {
        try {
            val jsonResult = if (success) {
                """{"success": true}"""
            } else {
                val message = errorMessage ?: "Unknown error"
                """{"success": false, "error": ${JSONObject.quote(message)}}"""
            }

            val script = """window.$functionName(`${jsonResult.replaceBackQuote()}`)"""

            frame.executeJavaScript<Any>(script) {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setThread(
        defaultEmailId: String?,
        aiExtractEmailId: String?,
        json: String,
        showExtractionUi: Boolean,
        frame: Frame,
    ) {
        try {
            val defaultEmailIdStr = defaultEmailId?.let { "\'" + it + "\'" } ?: "null"
            val aiExtractEmailIdStr = aiExtractEmailId?.let { "\'" + it + "\'" } ?: "null"

            frame.executeJavaScript<Any>("window.webObj.setThread(`${json.replaceBackQuote()}`, ${defaultEmailIdStr}, ${aiExtractEmailIdStr}, ${showExtractionUi})") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setUserEmail(email: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setUserEmail('$email')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setLanguage(lang: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setLanguage('$lang')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun select(emailId: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.select('$emailId')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun moveTo(conv: Conversation, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.select('${conv.id.rawId}')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setSettings(jsonData: String, refresh: Boolean, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setSettings(`${jsonData.replaceBackQuote()}`, ${refresh})") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun addEmail(jsonData: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.addEmail(`${jsonData.replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun insertEmail(
        jsonData: String,
        afterEmailId: String,
        frame: Frame,
    ) {
        try {
            frame.executeJavaScript<Any>("window.webObj.insertEmail(`${jsonData.replaceBackQuote()}`, \'$afterEmailId\')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun setAiExtractionEmail(emailId: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.setAiExtractionEmail(\'$emailId\')") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun deleteEmail(emailIds: List<String>, frame: Frame) {
        emailIds.forEach { emailId ->
            try {
                frame.executeJavaScript<Any>("window.webObj.deleteEmail(\'$emailId\')") {}
            } catch (e: Exception) {
                LogTimber.wtf(e)
            }
        }
    }

    private fun runNotifyEmailChanged(emailId: String, changedData: String, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.notifyEmailChanged('$emailId', `${changedData.replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun notifyThreadInfoChanged(newThreadInfo: Thread.ThreadInfo, frame: Frame) {
        try {
            frame.executeJavaScript<Any>("window.webObj.notifyThreadInfoChanged(`${newThreadInfo.toJson().replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }

    private fun runInlineAttachmentDownloaded(
        change: EventNotification.InlineAttachmentDownloadedChange,
        frame: Frame,
    ) {
        try {
            val json = JSONObject()
            json.put("cid", change.contentId)
            json.put("url", change.contentUri)
            val messageId = change.messageId

            frame.executeJavaScript<Any>("window.webObj.onSetInlineImages('$messageId', `${json.toString().replaceBackQuote()}`)") {}
        } catch (e: Exception) {
            LogTimber.wtf(e)
        }
    }
}

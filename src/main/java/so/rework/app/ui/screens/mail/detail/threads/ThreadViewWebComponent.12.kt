package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Conversation
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.teamdev.jxbrowser.ObjectClosedException
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.js.JsAccessible

import java.io.File
import java.lang.ref.WeakReference

import kotlin.jvm.optionals.getOrNull

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.apache.commons.io.FilenameUtils

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent(
    internal val browser: Browser,
    internal val preferenceRepository: PreferenceRepository,
): BaseComponent() {

    internal var threadComponent = WeakReference<ThreadDetailComponent>(null)

    private var threadAttachments = emptyMap<String, List<Attachment>>()

    private val _errorOpenFile = MutableStateFlow<Attachment?>(null)

    internal val _saveAsFile = MutableSharedFlow<SaveAsFile>()
    val saveAsFile: SharedFlow<SaveAsFile> = _saveAsFile.asSharedFlow()

    // this method is proxied to js. do not rename.
    @JsAccessible
    @Suppress("unused")
    fun showPreview(emailId: String, attachmentId: String?) {
        val attachments = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }
        val id = attachmentId.toLong()
        val attachment = attachments.find { it.id == id } ?: return

        val component = threadComponent.get() ?: return
        val scope = component.scope ?: return

        scope.launch(Dispatchers.IO) {
            val result = threadComponent.get()?.onAttachmentOpenPreview(attachment) ?: return@launch
            if (!result) {
                _errorOpenFile.emit(attachment)
            }
        }
    }

    // this method is proxied to js. do not rename.
    @JsAccessible
    @Suppress("unused")
    fun saveAs(emailId: String, attachmentId: String?) {
        val attachments = threadAttachments[emailId] ?: return
        if (attachmentId.isNullOrEmpty()) {
            return
        }
        val id = attachmentId.toLong()
        val attachment = attachments.find { it.id == id } ?: return

        val component = threadComponent.get() ?: return

        component.scope.launch(Dispatchers.IO) {
            val saveAs = threadComponent.get()?.onAttachmentSaveAs(attachment) ?: return@launch
            val path = saveAs.path
            if (path.isNullOrEmpty()) return@launch
            val fileName = attachment.name ?: "unknown"
            val normalizeName = ServiceLocator.fileManager.normalizeName(fileName)
            val saveAsFile = SaveAsFile(File(path).readBytes(), FilenameUtils.getBaseName(normalizeName), FilenameUtils.getExtension(normalizeName), component.downloadPath)
            _saveAsFile.emit(saveAsFile)
        }
    }

    private fun setThread(initData: Thread.InitData, folder: Folder?, defaultEmailId: String, aiExtractEmailId: String) {
        if (browser.isClosed) return

        val json = initData.toJson().toJsStringContent()
        val showExtractionUi = preferenceRepository.showExtractionUI && initData.hasExtraction(aiExtractEmailId)
        val showAiExtractionUi = showExtractionUi && folder?.isAiInbox != false

        try {
            browser.mainFrame().ifPresent { frame ->
                frame.executeJavaScript<Unit?>(
                    """window.webObj.setThread('$json');"""
                )

                if (defaultEmailId.isNotEmpty()) {
                    frame.executeJavaScript<Unit?>(
                        """window.webObj.highlight('${defaultEmailId.toJsStringContent()}');
                            """
                    )
                }

                if (showAiExtractionUi) {
                    if (aiExtractEmailId.isNotEmpty()) {
                        frame.executeJavaScript<Unit?>(
                            """window.webObj.setAiExtractionEmail("${aiExtractEmailId.toJsStringContent()}");"""
                        )
                    } else {
                        frame.executeJavaScript<Unit?>(
                            """window.webObj.clearOneStepExtraction();
                            """
                        )
                    }
                }
            }
        } catch (e: ObjectClosedException) {
            e.printStackTrace()
        }
    }

    fun setUserEmail(email: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setUserEmailAddress('${email.toJsStringContent()}');")
        }
    }

    fun setLanguage(lang: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setLanguage('${lang.toJsStringContent()}');")
        }
    }

    fun select(emailId: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.select('${emailId.toJsStringContent()}');")
        }
    }

    fun moveTo(conv: Conversation) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            val arr = conv.toThreadGroupJson().toJsStringContent()
            it.executeJavaScript<Unit?>("""window.webObj.moveTo(conversation = '$arr');""")
        }

        setRead(conv.id.rawId.toString(), true, byUser = false)
    }

    fun setSettings(jsonData: String, refresh: Boolean) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setSettings('${jsonData.toJsStringContent()}', '$refresh');")
        }
    }

    fun findText(text: String, focus: Boolean) {
        if (browser.isClosed) return

        // escape for a single-quoted JS string literal
        val escaped = text.replace("\\", "\\\\").replace("'", "\\'")
            .replace("\n", "\\n").replace("\r", "\\r")

        val js = if (focus) {
            "window.webObj.setFindText('$escaped', '{\"focus\":true}')"
        } else {
            "window.webObj.setFindText('$escaped')"
        }

        try {
            browser.mainFrame().getOrNull()?.executeJavaScript<Unit?>(js)
        } catch (e: Exception) {
            LogTimber.wtf(e)
            ServiceLocator.crashReportManager.sendException(e, "force = $focus")
        }
    }

    fun addEmail(jsonData: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.addEmail('${jsonData.toJsStringContent()}');")
        }
    }

    fun insertEmail(jsonData: String, afterEmailId: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.insertEmail('${jsonData.toJsStringContent()}', '${afterEmailId.toJsStringContent()}');")
        }
    }

    fun setAiExtractionEmail(emailId: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.setAiExtractionEmail('${emailId.toJsStringContent()}')")
        }
    }

    fun deleteEmail(emailIds: List<String>) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            val arr = emailIds.joinToString(prefix = "[", postfix = "]", separator = ",") { "\"${it}\"" }.toJsStringContent()
            it.executeJavaScript<Unit?>("""window.webObj.deleteEmail(emailIds = '$arr');""")
        }
    }

    fun notifyEmailChanged(emailId: String, changedData: String) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.notifyEmailChanged('${emailId.toJsStringContent()}', '${changedData.toJsStringContent()}');")
        }
    }

    private fun notifyThreadInfoChanged(newThreadInfo: Thread.ThreadInfo?) {
        if (browser.isClosed || newThreadInfo == null) return

        browser.mainFrame().ifPresent {
            it.executeJavaScript<Unit?>("window.webObj.notifyThreadInfoChanged('${newThreadInfo.toString().toJsStringContent()}');")
        }
    }

    fun onInlineAttachmentDownloaded(change: EventNotification.InlineAttachmentDownloadedChange) {
        if (browser.isClosed) return

        browser.mainFrame().ifPresent {
            val json = Json.encodeToString(change).toJsStringContent()
            it.executeJavaScript<Unit?>("window.webObj.onInlineAttachmentDownloaded('${json}');")
        }
    }

    // escape for a quoted JS string literal
    private fun String.toJsStringContent(): String =
        replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
            .replace("\n", "\\n").replace("\r", "\\r")
            .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
}

package so.rework.app.ui.screens.mail.detail.threads

import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.Person
import com.teamdev.jxbrowser.js.JsAccessible
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.details.MeetingResponseAction

// JavaScript-callable handlers that act on a thread's messages, attachments, avatars and file icons.
class ThreadViewWebComponent : BaseComponent() {
    private var threadAttachments: MutableMap<String, List<Attachment>> = mutableMapOf()

    private lateinit var threadComponent: WeakReference<ThreadDetailComponent>

    @JsAccessible
    fun reservationMailDelete(emailId: String, returnFunctionName: String?) {
        val action = EmailToolbarAction(EmailToolbarId.Delete, true)
        findThread(emailId)?.rawId?.let { id ->
            coroutineScope.launch {
                try {
                    val result = threadComponent.get()?.onMenuAction?.invoke(action, id) ?: false

                    if (result) {
                        deleteEmail(listOf(emailId))
                    }

                    returnJavaScriptResult(returnFunctionName, result)
                } catch (error: Exception) {
                    LogTimber.wtf(error)
                    returnJavaScriptResult(returnFunctionName, false, error.message)
                }
            }
        }
    }

    @JsAccessible
    fun forwardAsAttachment(emailId: String) {
        coroutineScope.launch {
            val action = EmailToolbarAction(EmailToolbarId.ForwardAsAttachment, true)
            actionItem(action, emailId)
        }
    }

    @JsAccessible
    fun responseMeeting(mailId: String, type: Int, meetingResponseAction: Int) {
        val rawId = findThread(mailId)?.rawId ?: return
        val threadComponent = threadComponent.get() ?: return

        // Type 5 goes straight to accepting the proposed new time.
        if (type == 5) {
            threadComponent.acceptNewTimeProposal(rawId, type, mailId.toInt())
        } else if (meetingResponseAction == MeetingResponseAction.SendComment.raw) {
            threadComponent.showMeetingResponseCommentDialog(rawId, type)
        } else if (meetingResponseAction == MeetingResponseAction.NewTimePropose.raw) {
            threadComponent.showMeetingResponseNewTimeProposeDialog(rawId, type, mailId.toInt())
        } else {
            threadComponent.responseMeeting(rawId, type, meetingResponseAction)
        }
    }

    @JsAccessible
    fun showInlineImage(url: String) {
        coroutineScope.launch {
            threadComponent.get()?.onImageFile(url)
        }
    }

    @JsAccessible
    fun getFileIcon(filename: String, returnFunctionName: String?): String? {
        coroutineScope.launch(Dispatchers.Unconfined) {
            loadFileIcon(filename, this@ThreadViewWebComponent, returnFunctionName)
        }

        return null
    }

    @JsAccessible
    fun getAvatar(email: String, name: String?, returnFunctionName: String?): String? {
        val person = Person(
            if (name.isNullOrBlank()) email else name,
            email,
        )
        val imageLoader = SingletonImageLoader.get(PlatformContext.INSTANCE)
        val request = ImageRequest
            .Builder(PlatformContext.INSTANCE)
            .data(person)
            .build()

        coroutineScope.launch(Dispatchers.Unconfined) {
            loadAvatar(imageLoader, request, person, this@ThreadViewWebComponent, returnFunctionName)
        }

        return null
    }

    @JsAccessible
    fun notifySelect(emailId: String) {
        val item = findThread(emailId) ?: return
        val component = threadComponent.get() ?: return
        val id = item.rawId ?: return
        component.onSelected.invoke(id)
    }


    @JsAccessible
    fun deleteAttachment(emailId: String, attachmentId: String) {
        // do nothing.
    }

    @JsAccessible
    fun viewMessageDetails(emailId: String) {
        val item = findThread(emailId) ?: return
        val id = item.rawId ?: return
        val component = threadComponent.get() ?: return

        component.scope.launch(Dispatchers.Main) {
            showMessageDetails(component, id)
        }
    }

    @JsAccessible
    fun saveEmail(emailId: String) {
        val item = findThread(emailId) ?: return
        val id = item.rawId ?: return
        val component = threadComponent.get() ?: return

        component.scope.launch {
            saveEmailAsync(component, id, item, this@ThreadViewWebComponent)
        }
    }

    @JsAccessible
    fun saveAndOpen(emailId: String, attachmentId: String?) {
        val attachments = threadAttachments[emailId]

        if (attachments.isNullOrEmpty()) {
            return
        }

        if (attachmentId.isNullOrEmpty()) {
            return
        }

        val id = attachmentId.toLong()
        val attachment = attachments.firstOrNull { it.id == id } ?: return
        val component = threadComponent.get() ?: return
        val scope = component.scope ?: return

        scope.launch(Dispatchers.IO) {

            val file = threadComponent.get()?.onAttachmentDownload(attachment) ?: return@launch

            threadComponent.get()?.onOpen(file)
        }
    }

}

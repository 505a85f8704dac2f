package so.rework.app.ui.screens.mail.detail.threads

import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.js.JsAccessible
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.model.ShowBlockedImage
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.screens.base.BaseComponent

class ThreadViewWebComponent(
    internal val browser: Browser,
    private val threadMessageState: StateFlow<ThreadMessageState?>
) : BaseComponent() {

    internal lateinit var threadComponent: WeakReference<ThreadDetailComponent>

    private fun clearThread() {
        browser.mainFrame().ifPresent { frame ->
            frame.loadHtml("")
        }
    }

    @JsAccessible
    fun checkAllowedAndKnownSender(emailId: String, senderEmail: String): String? {
        val showAllowedImage = threadComponent.get()?.isAllowImageSender(senderEmail)
        val isBlocked = showAllowedImage != ShowBlockedImage.ShowImage && showAllowedImage != ShowBlockedImage.AlwaysShow

        return """
             {
            	 "isBlocked": $isBlocked, 
            	 "isAllowedSender": ${showAllowedImage == ShowBlockedImage.ShowImage}
             }
        """.trimIndent()
    }

    @JsAccessible
    fun addAllowedSender(senderEmail: String): Boolean {
        threadComponent.get()?.addAllowedSender(senderEmail)
        return true
    }

    @JsAccessible
    fun addTempAllowedEmailId(emailId: String): Boolean {
        return true
    }

    @JsAccessible
    fun setFlagged(emailId: String, state: Boolean): Boolean {
        val latch = CountDownLatch(1)

        var result = false

        coroutineScope.launch {
            try {
                val isChanged = actionItem(
                    EmailToolbarAction(
                        EmailToolbarId.FollowUp.takeIf { state } ?: EmailToolbarId.FollowClear, true,
                        false
                    ), emailId
                )

                if (isChanged) {
                    threadComponent.get()?.scope?.launch {
                        updateFlagged(emailId, state)
                    }
                } else {
                    result = false
                }
            } finally {
                latch.countDown();
            }
        }

        try {
            latch.await();
        } catch (e: InterruptedException) {
            e.printStackTrace();
        }

        return result
    }

    @JsAccessible
    fun delete(emailId: String): Boolean {
        val latch = CountDownLatch(1)

        var result = false

        coroutineScope.launch {
            try {
                result = actionItem(
                    EmailToolbarAction(
                        EmailToolbarId.Delete, true,
                        false
                    ), emailId
                )
            } finally {
                latch.countDown();
            }
        }

        try {
            latch.await();
        } catch (e: InterruptedException) {
            e.printStackTrace();
        }

        return result
    }

    @JsAccessible
    fun setRead(emailId: String, state: Boolean, byUser: Boolean): Boolean {
        coroutineScope.launch {
            val isChangedState = actionItem(
                EmailToolbarAction(
                    EmailToolbarId.MarkAsRead.takeIf { state } ?: EmailToolbarId.MarkAsUnRead, true,
                    false
                ), emailId
            )
            if (isChangedState) {
                threadComponent.get()?.scope?.launch {
                    setReadAction(emailId, state)
                }
            }
        }

        return false
    }

    private fun findThread(emailId: String): Thread.Message? {
        val list = threadMessageState.value ?: return null
        return list.messages.firstOrNull { it.id == emailId }
    }

    private suspend fun actionItem(toolbarAction: EmailToolbarAction, emailId: String): Boolean {
        val thread = findThread(emailId) ?: return false
        val rawId = thread.rawId ?: return false
        return threadComponent.get()?.onMenuAction?.let { it(toolbarAction, rawId) } ?: false
    }

    @JsAccessible
    fun showFindDialog(emailId: String) {
        threadComponent.get()?.onSearchFromDetail()
    }

    @JsAccessible
    fun reply(emailId: String) {
        coroutineScope.launch {
            actionItem(EmailToolbarAction(EmailToolbarId.Reply, true, false), emailId)
        }
    }

    @JsAccessible
    fun replyAll(emailId: String) {
        coroutineScope.launch {
            actionItem(EmailToolbarAction(EmailToolbarId.ReplyAll, true, false), emailId)
        }
    }

    @JsAccessible
    fun forward(emailId: String) {
        coroutineScope.launch {
            actionItem(EmailToolbarAction(EmailToolbarId.Forward, true, false), emailId)
        }
    }

    @JsAccessible
    fun openURL(emailId: String, url: String) {
        threadComponent.get()?.openUrlInBrowser(url)
    }
}

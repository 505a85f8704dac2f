package so.rework.app.ui.screens.mail.detail.threads

import com.android.eascalendarcommon.EventRecurrence
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.MessageType
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.MeetingViewData
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsAccessible
import com.teamdev.jxbrowser.js.JsObject
import java.time.ZoneId
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject
import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOwnerMeeting
import so.rework.app.ui.model.threads.Thread
import so.rework.app.ui.model.threads.ThreadMessageState
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.editor.getRepeatString
import so.rework.app.ui.screens.calendar.extensions.getAvailableMeetingResponseMenu

class ThreadViewWebComponent internal constructor(
    context: ComponentContext,
) : BaseComponent(context) {
    private val browser: Browser

    private fun <T> useJavascriptLambda(
        ret: Ref.ObjectRef<T?>,
        call: (JsObject) -> T?,
        frame: Frame
    ) {
        frame.executeJavaScript<JsObject>("window")?.let { ret.element = call(it) }
    }

    suspend fun loadBody(messageId: Long): Thread.Body? {
        val message = conversationRepository.getMessage(messageId) ?: return null
        return loadBodyByMessage(message)
    }

    private suspend fun loadBodyByMessage(message: ConversationMessage): Thread.Body {
        var meetingInfo: Thread.MeetingInfo? = null
        var body = message.bodyAsHtml
        val attachments = message.attachments?.filter { it.contentId.isNullOrBlank() } ?: emptyList()
        val inlineImages = message.attachments?.filter { !it.contentId.isNullOrBlank() } ?: emptyList()

        if (inlineImages.isNotEmpty() && message.messageType == MessageType.Gmail) {
            body = messageRepository.updateInlineImageIfNeed(
                messageId = message.id,
                bodyAsHtml = body,
                inLineImages = inlineImages,
            )
        }

        threadAttachments[message.id.toString()] = attachments

        val supportCrossViewer = ServiceLocator.vendor.useCrossViewer
        val attachmentsModel = attachments.map { Thread.Attachment.create(it, supportCrossViewer) }

        val meetingData = MeetingViewData.create(ServiceLocator.stringManager, message.meetingInfo)
        if (meetingData != null) {
            val account = accountRepository.getAccount(message.accountId)?.toUiMapper()
            if (account != null) {
                val fromDisplayName = message.fromDisplayName ?: ""
                val fromAddress = message.fromAddress ?: ""
                val meetingResponseActions = getAvailableMeetingResponseMenu(meetingData, account)
                val repeatString = meetingData.recurrenceStr?.let {
                    // All-day events are expressed in UTC
                    val timezone = if (meetingData.allDay) "UTC" else ZoneId.systemDefault().id
                    val eventRecurrence = EventRecurrence.Builder()
                    eventRecurrence.parse(it)
                    getRepeatString(eventRecurrence, null, timezone)
                }
                val organizerEmail = meetingData.organizerEmail
                val responseStatus = message.convFlags.isFlaggedResponseAccepted ||
                    message.convFlags.isFlaggedResponseTentatively ||
                    message.convFlags.isFlaggedResponseDeclined
                val responseAble =
                    if (!responseStatus && (organizerEmail == null || organizerEmail != account.emailAddress)) {
                        if (meetingData.requiredAttendees.isEmpty() &&
                            meetingData.resourceAttendees.isEmpty() &&
                            meetingData.optionalAttendees.isEmpty()
                        ) {
                            true
                        } else {
                            meetingData.requiredAttendees.contains(account.emailAddress) ||
                                meetingData.resourceAttendees.contains(account.emailAddress) ||
                                meetingData.optionalAttendees.contains(account.emailAddress)
                        }
                    } else {
                        true
                    }
                meetingInfo = Thread.MeetingInfo.create(
                    meetingData,
                    fromDisplayName,
                    fromAddress,
                    message.convFlags,
                    account.isOwnerMeeting(message.fromAddress ?: ""),
                    repeatString,
                    meetingResponseActions,
                    responseAble
                )
            }
        }

        val type = if (meetingInfo != null) {
            "text/calendar"
        } else {
            "text/html"
        }

        return Thread.Body(
            type = type,
            rawHTML = body,
            attachments = attachmentsModel,
            meetingInfo = meetingInfo
        )
    }

    fun <T> useJavascript(call: (JsObject) -> T): T? {
        val ret = Ref.ObjectRef<T?>()
        browser.mainFrame().ifPresent { frame -> useJavascriptLambda(ret, call, frame) }
        return ret.element
    }

    @JsAccessible
    fun onReady() {
        if (!isReady) {
            threadMessageState.value?.let {
                coroutineScope.launch {
                    initThreadView(it, currentSelectionId?.rawId?.toString(), false)
                }
            }
            val useAiSummary = preferenceRepository.useAi ?: false
            val jsonData = JSONObject()
            jsonData.put("useAiSummary", useAiSummary)
            val dateFormat = appStateManager.dateFormat.value
            jsonData.put("dateFormat", dateFormat.momentFormat)
            jsonData.put(
                "timeFormat",
                appStateManager.timeFormat.value.toMomentFormat(
                    appStateManager.locale.value
                )
            )
            bgColor?.let {
                jsonData.put("defaultBgColor", it)
            }
            setSettings(jsonData.toString(), false)
        }
        isReady = true
    }

    private suspend fun initThreadView(
        threadState: ThreadMessageState,
        focusMessageId: String?,
        markRead: Boolean
    ) {
        val activeMessages = threadState.messages.toMutableList()
        activeMessages.sortByDescending { it.date }
        setUserEmail(threadState.account.emailAddress)
        setLanguage(appStateManager.locale.value)
        setThread(
            Thread.InitData(activeMessages, threadState.threadInfo),
            threadState.folder,
            focusMessageId,
            threadState.extractionEmailId
        )
        if (markRead && !focusMessageId.isNullOrBlank()) {
            threadComponent.get()?.scope?.launch {
                notifyEmailChanged(focusMessageId.toString(), "{\"read\": true}")
            }
        }
    }
}

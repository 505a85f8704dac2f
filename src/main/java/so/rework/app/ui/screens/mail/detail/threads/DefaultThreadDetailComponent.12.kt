package so.rework.app.ui.screens.mail.detail.threads

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.not_found_event
import app.rendavan.desktop.desktop.generated.resources.success_to_accept
import cafe.adriel.broker.GlobalBroker
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.utils.PackedString
import com.ninefolders.nfm.Time
import com.teamdev.jxbrowser.frame.Frame
import com.teamdev.jxbrowser.js.JsObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.attachments.AttachCloudFileHelper
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent
import so.rework.app.ui.screens.calendar.NewTimeProposalAcceptListener
import so.rework.app.ui.screens.calendar.OrganizerNewTimeAcceptHandler
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultEditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultProposeNewTimeComponent
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.DefaultCloudStoragePickerComponent
import so.rework.app.ui.screens.mail.detail.DetailDialogConfig
import so.rework.app.ui.screens.settings.services.directcloud.DefaultCloudStorageLoginComponent

class DefaultThreadDetailComponent(
    private val componentContext: ComponentContext,
    private val account: Account,
    val cloudAttachmentHelper: AttachCloudFileHelper
) : ThreadDetailComponent, BaseComponent(), AttachmentActionComponent,
    NewTimeProposalAcceptListener, WebActionComponent {

    override fun onAcceptFailed() {
        coroutineScope.launch(Dispatchers.Main, block = DefaultThreadDetailComponentOnAcceptFailedClosure())
    }

    override fun onAcceptSuccess(messageId: Int) {
        coroutineScope.launch(Dispatchers.Main) {
            requestCalendarSync(account)

            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = getString(Res.string.success_to_accept),
                    screenType = ScreenType(AppPane.MailPane)
                )
            )

            getWebComponent().newTimeProposalAccepted(messageId)
        }
    }

    private suspend fun acceptNewTimeProposal(
        messageId: Int,
        meetingInfo: PackedString,
        isCalDav: Boolean
    ) {
        val mailboxId = account.id
        val uid = meetingInfo.get("UID")
        if (uid.isNullOrEmpty()) {
            GlobalBroker.publish(
                EventNotification.ShowToastMessage(
                    message = getString(Res.string.not_found_event),
                    screenType = ScreenType(AppPane.MailPane)
                )
            )
            return
        }

        val method = meetingInfo.get("METHOD")
        if (isCalDav) {
            if (method.equals("COUNTER", ignoreCase = true)) {
                val newStartProposeTime: String? = meetingInfo.get("DTSTART")
                val newEndProposeTime: String? = meetingInfo.get("DTEND")
                val changedStart = parseRFC3339ToMillis(newStartProposeTime)
                val changedEnd = parseRFC3339ToMillis(newEndProposeTime)
                if (changedStart == null || changedEnd == null) {
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            message = getString(Res.string.not_found_event),
                            screenType = ScreenType(AppPane.MailPane)
                        )
                    )
                    return
                }

                val handler = OrganizerNewTimeAcceptHandler(
                    mailboxId = mailboxId,
                    domainFactory = ServiceLocator,
                    messageId = messageId,
                    newTimeProposalAcceptListener = this
                )
                handler.acceptNewTimeOnCalDAV(uid, changedStart, changedEnd)
            }
        } else {
            val newStartProposeTime: String? = meetingInfo.get("NPTSTART")
            val newEndProposeTime: String? = meetingInfo.get("NPTEND")
            val changedStart: Long
            val changedEnd: Long
            // Without a proposed time, fall back to the event's own start and end
            if (newStartProposeTime.isNullOrEmpty() && newEndProposeTime.isNullOrEmpty()) {
                val startTimeStr: String? = meetingInfo.get("DTSTART")
                val endTimeStr: String? = meetingInfo.get("DTEND")
                val parsedStart = parseRFC3339ToMillis(startTimeStr) ?: return
                changedStart = parsedStart
                val parsedEnd = parseRFC3339ToMillis(endTimeStr) ?: return
                changedEnd = parsedEnd
            } else {
                val startTime = Time()
                val parsedStart = newStartProposeTime?.toLongOrNull() ?: return
                startTime.set(parsedStart)
                changedStart = startTime.toMillis(true)
                val endTime = com.ninefolders.nfm.Time()
                val parsedEnd = newEndProposeTime?.toLongOrNull() ?: return
                endTime.set(parsedEnd)
                changedEnd = endTime.toMillis(true)
            }

            val handler = OrganizerNewTimeAcceptHandler(
                mailboxId = mailboxId,
                domainFactory = ServiceLocator,
                messageId = messageId,
                newTimeProposalAcceptListener = this
            )

            handler.acceptNewTimeProposal(mailboxId, uid, changedStart, changedEnd)
        }
    }

    fun requestCalendarSync(account: Account) {
        coroutineScope.launch(block = DefaultThreadDetailComponentRequestCalendarSyncClosure(account))
    }

    private fun parseRFC3339ToMillis(timeStr: String?): Long? {
        return if (timeStr.isNullOrEmpty()) {
            null
        } else {
            try {
                val instant = java.time.Instant.parse(timeStr)
                instant.toEpochMilli()
            } catch (ex: Exception) {
                LogTimber.e(ex)
                null
            }
        }
    }

    private fun uploadAttachmentToCloudStorage(attachment: Attachment?, cloudType: CloudType) {
        attachment?.let { attach ->
            cloudAttachmentHelper.onUploadAttachment(cloudType, attach)
        }
    }

    private fun onReadingPaneChanged(
        viewMode: StateFlow<ReadingPaneViewMode?>,
        readingPane: ReadingPane
    ) {
        coroutineScope.launch(block = DefaultThreadDetailComponentClosure3x1(viewMode, readingPane, this))
    }

    private fun createDialogComponent(
        config: DetailDialogConfig,
        childComponentContext: ComponentContext
    ): BaseComponent {
        when (config) {
            is DetailDialogConfig.CloudStorageLoginConfig -> {
                return DefaultCloudStorageLoginComponent(
                    childComponentContext,
                    config.type,
                    {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x1x1(this)
                        )
                    },
                    {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x2x1(this)
                        )
                    }
                )
            }

            is DetailDialogConfig.CloudStoragePickerConfig -> {
                return DefaultCloudStoragePickerComponent(
                    componentContext = childComponentContext,
                    accountEmail = "",
                    cloudType = config.type,
                    pickerMode = config.mode,
                    attachment = config.attachment,
                    onDoneRequested = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x3x1(this)
                        )
                    },
                    onDraftLoadResult = { _, _ ->
                        // no-op
                    },
                    onActionRequested = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x5x1(this, config)
                        )
                    },
                    onCloseRequested = {
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x6x1(this)
                        )
                    }
                )
            }

            is DetailDialogConfig.MeetingEditTheResponseConfig -> {
                val meetingResponseValue = config.meetingResponseValue
                return DefaultEditTheResponseComponent(
                    componentContext = childComponentContext,
                    writable = false,
                    response = meetingResponseValue,
                    onActionRequested = { action ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x7x1(this, action, config)
                        )
                    }
                )
            }

            is DetailDialogConfig.MeetingNewTimeProposeResponseConfig -> {
                val startTime = config.startTime
                val endTime = config.endTime
                val meetingResponseValue = config.meetingResponseValue
                return DefaultProposeNewTimeComponent(
                    childComponentContext,
                    startTime,
                    endTime,
                    meetingResponseValue,
                    onActionRequested = { action ->
                        coroutineScope.launch(
                            Dispatchers.Main,
                            block = DefaultThreadDetailComponentDialogClosure1x8x1(this, action, config)
                        )
                    }
                )
            }
        }
    }

    private fun handleOptimizeEnabled(frame: Frame) {
        coroutineScope.launch(block = DefaultThreadDetailComponentIsOptimizeEnabledClosure1x1(frame, this))
    }

    private fun disableAutoFit(frame: Frame) {
        val optimizeResult: JsObject? =
            frame.executeJavaScript("mvObj.setOptimized(false)")
        optimizeResult?.close()
    }
}

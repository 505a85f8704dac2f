package so.rework.app.ui.screens.calendar.details

import android.provider.CalendarContract.Attendees
import android.util.Patterns
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saving_event
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import java.net.URLEncoder
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.getString
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.MeetingResponseProcessor
import so.rework.app.ui.screens.calendar.editor.ReminderEntry

class DefaultEventDetailsComponent(
) : EventDetailsComponent, BaseComponent(), AttachmentActionComponent {

    private lateinit var preferenceRepository: PreferenceRepository
    private lateinit var calendarProvider: CalendarProviderHelper
    private lateinit var attachmentRepository: AttachmentRepository
    private lateinit var openUrlInBrowserUseCase: OpenUrlInBrowserUseCase

    // User input
    private var attendingResponse = 0
    private var whichEvents = MODIFY_SINGLE_EVENT
    private var deleteAction = false

    // Event data for updates
    private var originalAttendeeResponse = 0
    private lateinit var originalExtendResponse: MeetingExtendResponse

    internal lateinit var closeDialog: () -> Unit
    internal lateinit var requestFolderSync: (Account, Long) -> Unit
    internal var eventModel: EventDetailsModel? = null
    internal lateinit var accountRepository: AccountRepository

    private lateinit var calendarOwnerAccount: String
    private var calendarOwnerAttendeeId: Long = -1
    private lateinit var userExtendResponse: MeetingExtendResponse
    private lateinit var _meetingResponseActions: MutableStateFlow<List<MeetingResponseAction>?>
    private lateinit var _recurrenceActions: MutableStateFlow<List<RecurrenceModifyAction>?>
    private lateinit var _attachments: MutableStateFlow<List<Attachment>?>
    private lateinit var attachments: StateFlow<List<Attachment>?>

    override fun isValidWebLink(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches()
    }

    override fun isVideoCallLink(url: String): Boolean {
        return url.contains("meet.google.com") || url.contains(".zoom.us")
    }

    override fun openLocationInBrowser() {
        val location = getLocation().value ?: return
        if (isValidWebLink(location)) {
            openUrlInBrowserUseCase(location)
        } else {
            val encoded = URLEncoder.encode(location, "UTF-8")
            val baseUrl = preferenceRepository.calendarMapService.value
            openUrlInBrowserUseCase(baseUrl + encoded)
        }
    }

    override fun openConferenceInBrowser(url: String) {
        openUrlInBrowserUseCase(url)
    }

    private suspend fun loadRecurrenceResponseMenus(rrule: String?, isFirstEventInSeries : Boolean, originalSyncId: String?) {
        val list: List<RecurrenceModifyAction>? = when {
            rrule != null -> buildList {
                add(RecurrenceModifyAction.ThisOnly)
                if (!isFirstEventInSeries) {
                    add(RecurrenceModifyAction.ThisAndAllFollowing)
                }
                add(RecurrenceModifyAction.AllSeries)
            }

            originalSyncId != null -> buildList {
                add(RecurrenceModifyAction.ThisOnly)
                add(RecurrenceModifyAction.AllSeries)
            }

            else -> null
        }
        _recurrenceActions.emit(list)
    }

    override fun openAttachment(attach: Attachment) {
        val list = getAttachments().value?.toMutableList() ?: return
        val index = list.indexOf(attach)
        // copy with the seventh constructor property set to 2
        val newAttachment = attach.copy(
            attach.component1(), attach.component2(), attach.component3(),
            attach.component4(), attach.component5(), attach.component6(),
            2
        )
        list[index] = newAttachment
        _attachments.value = list
    }

    private suspend fun loadAttachments(): List<Attachment>? {
        val attachmentEntities = attachmentRepository.getAttachmentWithEventId(
            eventId = getEventId(),
            isOnline = false
        )
        return if (attachmentEntities.isNotEmpty())  {
            attachmentEntities.map { it.toAttachment(attachmentRepository) }
        } else {
            null
        }
    }

    private suspend fun loadMeetingResponseMenus(allowNewTimeProposal: Boolean, accountKey: Long) {
        val account = accountRepository.getAccount(accountKey) ?: return

        val hasCalDavSupport = account.isSupportCalDAV && account.protocolType == 1

        val list = mutableListOf<MeetingResponseAction>()
        if (hasCalDavSupport) {
            list.addAll(
                listOf(
                    MeetingResponseAction.SendComment,
                    MeetingResponseAction.SendNow,
                )
            )
        } else {
            list.addAll(
                listOf(
                    MeetingResponseAction.SendComment,
                    MeetingResponseAction.SendNow,
                    MeetingResponseAction.DoNotSend
                )
            )
            if (allowNewTimeProposal) {
                list.add(MeetingResponseAction.NewTimePropose)
            }
        }

        _meetingResponseActions.emit(list)
    }

    private suspend fun loadReminders(): List<ReminderEntry> {
        val list = calendarProvider.queryReminderByEventId(getEventId(), getOnlineEvent())
        return list.mapNotNull { remindersEntity ->
            val minutes = remindersEntity.minutes
            if (minutes != null) {
                ReminderEntry(minutes, remindersEntity.method)
            } else {
                // minutes is null, skip this reminder
                null
            }
        }.sorted()
    }

    suspend fun responseInvite(
        responseValue: MeetingResponseValue,
        comment: String,
        newTimeProposalStartTime: LocalDateTime? = null,
        newTimeProposalEndTime: LocalDateTime? = null
    ) {
        val sendEmail = responseValue.responseAction != MeetingResponseAction.DoNotSend
        val success = responseActionInternal(
            responseValue.responseType,
            responseValue.responseAction,
            responseValue.recurrenceModifyAction,
            sendEmail,
            comment,
            newTimeProposalStartTime,
            newTimeProposalEndTime
        )

        if (!success)
            return

        saveResponseAction()
    }

    private suspend fun saveResponseAction() {
        if (!saveResponse()) {
            // same response
            return
        }

        // send notification to main ui to show a toast message.
        val message = getString(Res.string.saving_event)
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                message = message,
                screenType = ScreenType(
                    appPane = AppPane.CalendarPane
                )
            )
        )

        eventModel?.let { model ->
            accountRepository.getAccount(model.accountKey)?.toUiMapper()?.let { account ->
                requestFolderSync(account, model.mailboxKey)
            }
        }
        closeDialog()
    }

    private suspend fun saveResponse(): Boolean {
        if (attendingResponse == Attendees.ATTENDEE_STATUS_NONE) {
            return false
        }

        if (attendingResponse == originalAttendeeResponse
            && (userExtendResponse == originalExtendResponse ||
                    userExtendResponse == MeetingExtendResponse.DEFAULT)
        ) {
            return false
        }

        if (!isRepeating()) {
            // Not repeat event
            updateAllEventResponse(
                eventId = getEventId(),
                response = attendingResponse,
                userExtendResponse = userExtendResponse,
                deleteAction = deleteAction,
                isOnlineEvent = getOnlineEvent()
            )
            originalAttendeeResponse = attendingResponse

            return true
        }

        if (updateRepeatEventResponse(
                whichEvents = whichEvents,
                eventId = getEventId(),
                response = attendingResponse,
                attendeeId = calendarOwnerAttendeeId,
                userExtendResponse = userExtendResponse,
                deleteAction,
                isOnline = getOnlineEvent()
            )
        ) {
            originalAttendeeResponse = attendingResponse
            return true
        }

        return false
    }

    private fun updateRepeatEventResponse(
        whichEvents: Int,
        eventId: Long,
        response: Int,
        attendeeId: Long,
        userExtendResponse: MeetingExtendResponse,
        deleteAction: Boolean,
        isOnline: Boolean
    ): Boolean {
        when (whichEvents) {
            MODIFY_SINGLE_EVENT -> {
                // only this
                createExceptionResponse(
                    eventId, response, userExtendResponse, deleteAction, isOnline
                )
                return true
            }

            MODIFY_ALL_EVENTS -> {
                // all series
                updateAllEventResponse(
                    eventId, response, userExtendResponse, deleteAction, isOnline
                )
                return true
            }

            else -> return false
        }
    }

    private fun updateAllEventResponse(
        eventId: Long,
        response: Int,
        userExtendResponse: MeetingExtendResponse,
        deleteAction: Boolean,
        isOnlineEvent: Boolean
    ) {
        val meetingResponseProcessor = MeetingResponseProcessor()
        meetingResponseProcessor.updateResponseEvent(
            eventId,
            calendarOwnerAccount,
            calendarOwnerAttendeeId,
            response,
            userExtendResponse,
            deleteAction,
            isOnlineEvent
        )
    }

    private fun createExceptionResponse(
        eventId: Long,
        response: Int,
        extendResponse: MeetingExtendResponse,
        deleteAction: Boolean,
        onlineEvent: Boolean
    ) {
        val meetingResponseProcessor = MeetingResponseProcessor()
        meetingResponseProcessor.createExceptionResponse(
            getStartMillis(), eventId,
            response, userExtendResponse, deleteAction, onlineEvent
        )
    }

    private fun isValidResponse(response: Int): Boolean {
        return when (response) {
            Attendees.ATTENDEE_STATUS_ACCEPTED, Attendees.ATTENDEE_STATUS_DECLINED, Attendees.ATTENDEE_STATUS_TENTATIVE -> true
            else -> false
        }
    }

    companion object {
        const val MODIFY_ALL_EVENTS = 1
        const val MODIFY_SINGLE_EVENT = 0
    }
}

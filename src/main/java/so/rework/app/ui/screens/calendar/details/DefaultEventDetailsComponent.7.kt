package so.rework.app.ui.screens.calendar.details

import android.text.TextUtils
import android.util.Log
import com.android.eascalendarcommon.DateException
import com.android.eascalendarcommon.Duration
import com.ninefolders.hd3.domain.entity.ViewEventsEntity
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import com.ninefolders.hd3.domain.entity.schema.LocationPackedString
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.model.calendar.ReminderTime
import com.ninefolders.hd3.domain.model.calendar.ReminderTimeForAllDay
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent

class DefaultEventDetailsComponent(
    componentContext: ComponentContext
): BaseComponent(componentContext), EventDetailsComponent, AttachmentActionComponent {

    private var whichEvents: Int = 0

    // true: delete action, false: don't have delete action
    private var deleteAction: Boolean = false

    private var originalAttendeeResponse: Int = 0 // server initial state
    private var userSetResponse: Int = 0          // default state(0)

    private var attendingResponse = 0

    private var originalExtendResponse: MeetingExtendResponse = MeetingExtendResponse()
    private var userExtendResponse: MeetingExtendResponse = MeetingExtendResponse()

    private var tentativeUserSetResponse: Int = 0
    private var tentativeUserSetExtendResponse: MeetingExtendResponse = MeetingExtendResponse()

    private val _location = MutableStateFlow<String?>(null)
    private val _availability = MutableStateFlow(0)
    private var _responseStatus = MutableStateFlow(0)

    private var eventModel: EventDetailsModel? = null

    private val packedString = LocationPackedString()

    private suspend fun responseActionInternal(
        type: MeetingResponseType,
        responseAction: MeetingResponseAction,
        action: RecurrenceModifyAction?,
        sendEmail: Boolean,
        note: String?,
        proposedStartTime: LocalDateTime?,
        proposedEndTime: LocalDateTime?
    ): Boolean {
        val isDelete = type == MeetingResponseType.Delete

        // a previous response is still pending
        if (tentativeUserSetResponse != 0) {
            return false
        }

        attendingResponse = when (type) {
            MeetingResponseType.Accept -> 1
            MeetingResponseType.Decline -> 2
            MeetingResponseType.Tentative -> 4
            else -> 0
        }

        deleteAction = isDelete

        if (isValidResponse(attendingResponse)) {
            // a declined response leaves the availability unchanged
            if (2 != attendingResponse) {
                _availability.emit(getShowAsStatusByResponseStatus(attendingResponse))
            }
        }

        val extendResponse = MeetingExtendResponse(
            sendEmail,
            proposedStartTime,
            proposedEndTime,
            getEventTimeZone(),
            note,
            System.currentTimeMillis()
        )

        if (!isRepeating()) {
            userSetResponse = attendingResponse
            userExtendResponse.set(extendResponse)
            return true
        }

        if (attendingResponse == originalAttendeeResponse && extendResponse == originalExtendResponse) {
            userSetResponse = attendingResponse
            userExtendResponse.set(extendResponse)
            return true
        }

        val eventModel = this.eventModel
        if (!ExchangeCalendarContract.isSupportResponseInException(eventModel?.capabilities ?: 0)) {
            userSetResponse = attendingResponse
            userExtendResponse.set(extendResponse)
            whichEvents = 1
            return true
        }

        if (extendResponse.newTimeProposalEndTime != null &&
            extendResponse.newTimeProposalStartTime != null
        ) {
            userSetResponse = attendingResponse
            userExtendResponse.set(extendResponse)
            whichEvents = 0
            return true
        }

        if (deleteAction && isCanceledMeeting(originalExtendResponse)) {
            userSetResponse = attendingResponse
            userExtendResponse.set(extendResponse)
            whichEvents = 1
            return true
        }

        tentativeUserSetExtendResponse.set(extendResponse)
        tentativeUserSetResponse = userSetResponse

        whichEvents = if (action == RecurrenceModifyAction.Series) {
            0
        } else {
            1
        }

        responseEvent()
        return true
    }

    private suspend fun responseEvent() {
        val status: Int

        if (whichEvents != -1) {
            userSetResponse = tentativeUserSetResponse
            userExtendResponse.set(tentativeUserSetExtendResponse)
            tentativeUserSetResponse = 0
            tentativeUserSetExtendResponse.clear()

            saveResponseAction()
            return
        }

        deleteAction = false
        val extendedResponse = MeetingExtendResponse()
        val response: Int

        if (userSetResponse != 0) {
            response = userSetResponse
            extendedResponse.set(userExtendResponse)
        } else {
            response = originalAttendeeResponse
            extendedResponse.set(tentativeUserSetExtendResponse)
        }

        status = response
        this.attendingResponse = response
        userExtendResponse = extendedResponse
        
        // 관련 상태 업데이트
        _responseStatus.emit(status)
        
        if (!isValidResponse(response)) {
            whichEvents = -1
        }

        tentativeUserSetResponse = 0
        tentativeUserSetExtendResponse.clear()
    }

    fun getShowAsStatusByResponseStatus(response: Int): Int {
        return when (response) {
            1 -> 0
            4 -> 2
            else -> -1
        }
    }

    // allowedMethods는 "4,5,1,10,2"와 같은 형태의 콤마로 구분된 문자열입니다.
    private fun parseAllowedMethods(allowedMethods: String): Set<Int> {
        return allowedMethods
            .split(",")
            .mapNotNull { it.toIntOrNull() }
            .toSet()
    }

    // reminderDefaultReminders 리스트에서 allowedValues에 없는 값은 제거합니다.
    private fun filterReminders(
        reminderDefaultReminders: MutableList<Int>,
        allowedValues: Set<Int>
    ) {
        // 인덱스를 먼저 수집한 후 역순으로 제거합니다.
        val indicesToRemove = mutableListOf<Int>()

        // reminderDefaultReminders의 각 항목에 대해 인덱스를 확인합니다.
        reminderDefaultReminders.forEachIndexed { index, value ->
            if (!allowedValues.contains(value)) {
                indicesToRemove.add(index)
            }
        }

        // 역순으로 제거하여 인덱스 변화를 피합니다.
        indicesToRemove.reversed().forEach { index ->
            reminderDefaultReminders.removeAt(index)
        }
    }

    /**
     * 리마인더 관련 설정값을 계산합니다.
     */
    private fun prepareReminder() {
        val reminderDefaultReminders: MutableList<Int> = if (isAllDay()) {
            ReminderTimeForAllDay.entries.map { it.value }.toMutableList()
        } else {
            ReminderTime.entries.map { it.value }.toMutableList()
        }

        eventModel?.let { it ->
            it.calendarAllowedReminders?.let {
                val allowedValues = parseAllowedMethods(it)
                filterReminders(reminderDefaultReminders, allowedValues)
            }
        }
    }

    private suspend fun loadEndTimeMillis(
        loadedEvent: ViewEventsEntity,
        startTime: Long,
    ): Long {
        var endTimeMillis = loadedEvent.dtend

        if (endTimeMillis == null) {
            // find the duration
            val eventDuration = loadedEvent.duration
            //TextUtils.isEmpty()も使ってチェックします
            if (!TextUtils.isEmpty(eventDuration)) {
                try {
                    val duration = Duration()
                    duration.parse(eventDuration)
                    val d = duration.millis + startTime
                    if (d >= startTime) {
                        endTimeMillis = d
                    } else {
                        Log.d("EventDetailsComponent", "Invalid duration string: $eventDuration")
                    }
                } catch (e: DateException) {
                    Log.d("EventDetailsComponent", "Error parsing duration string $eventDuration", e)
                }
            }
        }

        if (endTimeMillis == null) {
            endTimeMillis = startTime
        }

        return endTimeMillis
    }

    private suspend fun setEventLocation(value: String?) {
        if (value == null) {
            return
        }

        packedString.packedString = value

        if (value.isEmpty()) {
            _location.emit(null)
            return
        }

        if (!TextUtils.isEmpty(packedString.displayName) && packedString.displayName.trim().isNotEmpty()) {
            _location.emit(packedString.displayName)
            return
        }

        if (!packedString.isValid(value)) {
            _location.emit(value.trim())
            return
        }
    }
}

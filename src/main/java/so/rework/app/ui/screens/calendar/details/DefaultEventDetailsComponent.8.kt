package so.rework.app.ui.screens.calendar.details

import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.editor.Attendee
import so.rework.app.ui.screens.calendar.editor.toAttendee
import so.rework.app.ui.screens.calendar.meetingResponse.CancelEventComponent
import so.rework.app.ui.screens.calendar.meetingResponse.EditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.ProposeNewTimeComponent

class DefaultEventDetailsComponent : BaseComponent(), EventDetailsComponent, AttachmentActionComponent {
    internal lateinit var closeDialog: () -> Unit

    private lateinit var calendarProvider: CalendarProviderHelper

    var startMillis: Long = 0
        private set
    var endMillis: Long = 0
        private set

    var isOrganizer = false
        private set
    var onlineEvent = false
        private set
    var isAllDay: Boolean = false
        private set
    private lateinit var calendarOwnerAccount: String
    private var numOfAttendees: Int = 0
    private var calendarOwnerAttendeeId: Long = 0
    private lateinit var userExtendResponse: MeetingExtendResponse

    private lateinit var originalExtendResponse: MeetingExtendResponse
    private var attendingResponse: Int = 0

    private lateinit var _eventTime: MutableStateFlow<String>
    private lateinit var _attendeeList: MutableStateFlow<List<Attendee>>
    private lateinit var _responseStatus: MutableStateFlow<Int>
    private lateinit var _responseVisible: MutableStateFlow<Boolean>

    override val eventTime: StateFlow<String> get() = _eventTime
    override val attendeeList: StateFlow<List<Attendee>> get() = _attendeeList
    override val responseStatus: StateFlow<Int> get() = _responseStatus
    override val responseVisible: StateFlow<Boolean> get() = _responseVisible

    private var eventModel: EventDetailsModel? = null
    private var organizer: Attendee? = null
    private var tentativeUserSetResponse: Int = 0

    private lateinit var tentativeUserSetExtendResponse: MeetingExtendResponse

    private var attendeeResponseFromIntent: Int = 0
    private var originalAttendeeResponse: Int = 0
    private var userSetResponse = 0

    private val appStateManager: AppStateManager = ServiceLocator.appStateManager

    fun loadAttendees(eventId: Long, eventOrganizerDisplayName: String?): List<Attendee>? {
        numOfAttendees = 0

        val attList = calendarProvider.queryAttendeesByEventId(
            eventId,
            onlineEvent,
        )
        if (attList.isEmpty()) {
            _attendeeList.value = emptyList()
            return null
        }

        numOfAttendees = attList.size
        val accepnted = ArrayList<Attendee>()
        val declined = ArrayList<Attendee>()
        val tentative = ArrayList<Attendee>()
        val notResponded = ArrayList<Attendee>()
        originalAttendeeResponse = 0
        calendarOwnerAttendeeId = -1
        for (attendeeEntity in attList) {
            if (attendeeEntity.attendeeEmail.equals(eventOrganizerDisplayName, ignoreCase = true)) {
                // Mark this entry as the organizer
                organizer = attendeeEntity.toAttendee().copy(status = 1, relationship = 2)
                continue
            }
            if (calendarOwnerAttendeeId == -1L && calendarOwnerAccount == attendeeEntity.attendeeEmail) {
                calendarOwnerAttendeeId = attendeeEntity.id
                originalAttendeeResponse = attendeeEntity.attendeeStatus ?: 0
            }
            // 1: accepted, 2: declined, 4: tentative
            when (attendeeEntity.attendeeStatus ?: 0) {
                1 -> accepnted.add(attendeeEntity.toAttendee())
                2 -> declined.add(attendeeEntity.toAttendee())
                4 -> tentative.add(attendeeEntity.toAttendee())
                else -> notResponded.add(attendeeEntity.toAttendee())
            }
        }

        if (accepnted.isEmpty() && declined.isEmpty() && tentative.isEmpty() && notResponded.isEmpty()) {
            return null
        }

        val list = ArrayList<Attendee>()
        organizer?.let {
            list.add(it)
        }

        list.addAll(accepnted)
        list.addAll(declined)
        list.addAll(tentative)
        list.addAll(notResponded)

        _attendeeList.value = list
        return list
    }

    private suspend fun updateResponse() {
        val response: Int
        val extendedResponse: MeetingExtendResponse
        val model = eventModel ?: return
        if (!model.canModifyCalendar ||
            model.hasAttendeeData &&
            isOrganizer && numOfAttendees <= 1 ||
            isOrganizer && !model.ownerCanRespond ||
            model.attendeeSize == 0 ||
            model.canceled ||
            isCanceledMeeting(originalExtendResponse) ||
            isOneAttendeeIsAOrganizer(originalExtendResponse)
        ) {
            _responseVisible.emit(false)
            return
        }

        _responseVisible.emit(true)

        if (tentativeUserSetResponse != 0) {
            response = tentativeUserSetResponse
            extendedResponse = tentativeUserSetExtendResponse
        } else if (userSetResponse != 0) {
            response = userSetResponse
            extendedResponse = userExtendResponse
        } else if (attendeeResponseFromIntent != 0) {
            response = attendeeResponseFromIntent
            extendedResponse = userExtendResponse
        } else {
            response = originalAttendeeResponse
            extendedResponse = userExtendResponse
        }

        attendingResponse = response
        userExtendResponse = extendedResponse.copy()
        _responseStatus.emit(response)
    }

    fun isCanceledMeeting(extendResponse: MeetingExtendResponse?): Boolean {
        val response = extendResponse ?: return false
        // Meeting status values of a canceled meeting
        return response.meetingStatus == 7 ||
            response.meetingStatus == 15
    }

    fun isOneAttendeeIsAOrganizer(extendResponse: MeetingExtendResponse?): Boolean {
        val response = extendResponse ?: return false
        return response.meetingStatus == 1
    }

    fun getEventInstanceId(): Long {
        if ((eventModel?.isRepeating == false) ||
            !ExchangeCalendarContract.isSupportMeetingForwardInException(eventModel?.capabilities ?: 0)) {
            return -1L
        }

        return startMillis
    }

    private suspend fun loadCalendar(calendarId: Long) {
        val calendar = calendarProvider.getCalendar(calendarId)
        if (calendar == null) {
            closeDialog()
        }
    }

    override fun onDismissClicked() {
        closeDialog()
    }

    private suspend fun createEventDateTimeTitle(
        startTime: Long,
        endTime: Long,
        startTZ: String,
        endTZ: String,
        isAllDay: Boolean,
        rrule: String?,
        timeformat: TimeFormatOption
    ): String {
        return ServiceLocator.dateTimeController.getEventTimeFormat(
            startMillis = startTime,
            endMillis = endTime,
            startTimeZone = startTZ,
            endTimeZone = endTZ,
            allDay = isAllDay,
            rruleStr = rrule,
            timeFormat = timeformat,
            locale = appStateManager.locale.value
        )
    }

    suspend fun updateTimeFormat(timeFormat: TimeFormatOption) {
        if (eventModel == null) {
            return
        }

        val startMillis = eventModel?.startMillis ?: 0L
        val endMillis = eventModel?.endMillis ?: 0L
        val startTimeZone = eventModel?.timeZone ?: ""
        val endTimeZone = eventModel?.timeZone2 ?: ""
        val isAllDay = eventModel?.isAllDay ?: false
        val rruleResult = eventModel?.rrule

        val eventTitleTime = createEventDateTimeTitle(
            startMillis,
            endMillis,
            startTimeZone,
            endTimeZone,
            isAllDay,
            rruleResult,
            timeFormat
        )

        _eventTime.emit(eventTitleTime)
    }

    private fun onEditResponseSelected(action: EditTheResponseComponent.Action) {
        coroutineScope.launch(Dispatchers.Main) {
            handleEditResponse(action)
        }
    }

    private fun onProposeNewTimeSelected(action: ProposeNewTimeComponent.Action) {
        coroutineScope.launch(Dispatchers.Main) {
            handleProposeNewTime(action)
        }
    }

    private fun onCancelEventSelected(action: CancelEventComponent.Action) {
        coroutineScope.launch(Dispatchers.Main) {
            handleCancelEvent(action)
        }
    }
}

package so.rework.app.ui.screens.calendar.details

import com.ninefolders.hd3.domain.entity.values.MeetingExtendResponse
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.EventDeleteProcessor
import so.rework.app.ui.utils.subscribe

class DefaultEventDetailsComponent : BaseComponent(), EventDetailsComponent, AttachmentActionComponent {
    override val windowTitle: StateFlow<String> = MutableStateFlow("")

    private var eventModel: EventDetailsModel? = null

    private val _attachments = MutableStateFlow<List<Attachment>>(emptyList())
    private val attachments: StateFlow<List<Attachment>> = _attachments.asStateFlow()

    private var originalExtendResponse: MeetingExtendResponse? = null
    private var onlineEvent: Boolean = false
    internal lateinit var closeDialog: () -> Unit

    private var numOfAttendees: Int = 1

    private val isEventReceived: Boolean
        get() {
            val event = eventModel ?: return false
            if (!event.canModifyCalendar) {
                return false
            }
            if (event.hasAttendeeData && isOrganizer && numOfAttendees <= 1) {
                return false
            }
            return if (isOrganizer && !event.ownerCanRespond) {
                return false
            } else {
                true
            }
        }

    private val isOrganizerEvent: Boolean
        get() {
            var enable = isEventReceived

            if (!enable && numOfAttendees > 1) {
                enable = true
            }

            if (enable && isCanceledMeeting(originalExtendResponse)) {
                enable = false
            }

            return eventModel?.let {
                enable
                    && it.hasAttendeeData
                    && it.canModifyEvent && (numOfAttendees > 0)
            } ?: false
        }

    private val appStateManager by injectNow<AppStateManager>()

    private suspend fun processDeleteEvent(
        recurrenceModifyAction: RecurrenceModifyAction,
        comment: String,
        isCancel: Boolean,
    ) {
        withContext(Dispatchers.IO) {
            EventDeleteProcessor(
                eventId = eventId,
                startTime = startMillis,
                endTime = endMillis,
                listener = EventDeleteListenerImpl(this@DefaultEventDetailsComponent)
            ).delete(
                recurrenceModifyAction,
                comment,
                isCancel,
                onlineEvent,
            )
        }
    }

    override fun onClose() {
        closeDialog()
    }

    fun getAppStateManager(): AppStateManager {
        return appStateManager
    }

    private fun watchAppChange() {
        subscribe<EventNotification.RefreshEvent>(
            coroutineScope,
            singleDispatcher
        ) {
            if (it.isException()) {
                if (it.id == eventId) {
                    onClose()
                }
            } else {
                // Reset the time range before the event is loaded again
                startMillis = -62135769600000L
                endMillis = -62135769600000L
                loadEventDetails()
            }
        }

        subscribe<EventNotification.AttachmentListChange>(
            coroutineScope,
            singleDispatcher
        ) {
            if (it.parentItemId == eventId) {
                val list = loadAttachments()
                _attachments.emit(list)
            }
        }
    }

    private suspend fun loadEventDetails() {
        eventModel = loadEvent()
        if (eventModel == null) {
            closeDialog()
        }

        updateResponse()
    }
}

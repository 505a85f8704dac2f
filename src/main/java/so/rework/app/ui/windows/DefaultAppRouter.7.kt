package so.rework.app.ui.windows

import app.rendavan.desktop.webview.WebViewEngine
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import java.time.LocalDateTime
import java.time.ZoneOffset
import so.rework.app.ui.model.ExtractedEventData
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.contacts.details.EntryMode
import so.rework.app.ui.screens.contacts.editor.ContactEditMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DefaultAppRouter(
    private val webViewEngine: WebViewEngine,
    private val appScope: CoroutineScope
) : AppRouter {
    private val _windows = MutableStateFlow<List<AppWindow<*>>>(emptyList())

    override fun addEvent(startTime: LocalDateTime, endTime: LocalDateTime) {
        appScope.launch {
            val newList = _windows.value.toMutableList()

            newList.add(
                EventEditWindow(
                    webViewEngine = webViewEngine,
                    arg = EventEditWindowArg(
                        0,
                        isAllDay = false,
                        null,
                        startTime = startTime.toInstant(ZoneOffset.UTC).toEpochMilli(),
                        endTime = endTime.toInstant(ZoneOffset.UTC).toEpochMilli(),
                        null,
                        false,
                        false
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    override fun addEventWithExtractedData(
        account: Account,
        eventData: ExtractedEventData,
        screenType: ScreenType
    ) {
        appScope.launch {
            val newList = _windows.value.toMutableList()
            newList.add(
                EventEditWindow(
                    webViewEngine = webViewEngine,
                    arg = EventEditWindowArg(
                        0,
                        isAllDay = eventData.allDay,
                        null,
                        startTime = eventData.startDateTime?.millis,
                        endTime = eventData.endDateTime?.millis,
                        null,
                        false,
                        false,
                        title = eventData.title,
                        location = eventData.location,
                        description = eventData.description,
                        attendees = eventData.attendees,
                        virtualMeetingLink = eventData.meetingLink,
                        screenType = screenType
                    ),
                    router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }


    override fun editEvent(
        account: Account,
        eventId: Long,
        eventStartMillis: Long?,
        eventEndMillis: Long?,
        recurrenceModifyAction: RecurrenceModifyAction,
        onlineEvent: Boolean,
        duplicate: Boolean
    ) {
        appScope.launch {
            val newList = _windows.value.toMutableList()

            newList.add(
                EventEditWindow(
                    webViewEngine = webViewEngine,
                    arg = EventEditWindowArg(
                        eventId,
                        isAllDay = false,
                        null,
                        startTime = eventStartMillis,
                        endTime = eventEndMillis,
                        recurrenceModifyAction,
                        onlineEvent,
                        duplicate
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    override fun addContact(account: Account, contact: Contact?, entryMode: EntryMode) {
        appScope.launch {
            val newList = _windows.value.toMutableList()
            newList.add(
                ContactEditWindow(
                    arg = ContactEditWindowArg(
                        account = account,
                        contact = contact,
                        entryMode = entryMode,
                        isAdd = true,
                        contactEditMode = ContactEditMode.NORMAL,
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

    override fun editContact(
        account: Account,
        contact: Contact?,
        entryMode: EntryMode,
        editMode: ContactEditMode
    ) {
        appScope.launch {
            // Reuse an already open editor for the same contact instead of opening a second one
            val existingWindow =
                windows.value.find { it is ContactEditWindow && it.arg.contact?.serverId == contact?.serverId }

            if (existingWindow != null) {
                existingWindow.bringToFront()
                return@launch
            }

            val newList = _windows.value.toMutableList()
            newList.add(
                ContactEditWindow(
                    arg = ContactEditWindowArg(
                        account = account,
                        contact = contact,
                        entryMode = entryMode,
                        isAdd = false,
                        contactEditMode = editMode
                    ), router = this@DefaultAppRouter
                )
            )
            _windows.emit(newList)
        }
    }

}

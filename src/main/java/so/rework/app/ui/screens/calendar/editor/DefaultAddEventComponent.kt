/*
 * A window-level component, built on BaseAppWindowComponent, for adding or editing a calendar
 * event. It creates one DefaultEventEditComponent under the child context key "EventEdit" and
 * passes the values from EventEditWindowArg straight through to it. When that editor asks to
 * close, the window is closed with setOpen(false).
 */
package so.rework.app.ui.screens.calendar.editor

import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType

import kotlinx.coroutines.launch

import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.EventEditWindowArg

class DefaultAddEventComponent(
    componentContext: ComponentContext,
    engine: WebViewEngine,
    val arg: EventEditWindowArg,
    val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
) :
    BaseAppWindowComponent(
        appRouter,
        componentContext,
        appWindowClass
    ), AddEventComponent {


    /**
     * Decompose requires child context keys to be unique within this component. The attachment
     * component gets accountId -1, a missing currentScreenType falls back to the calendar pane,
     * and onChanged does nothing here.
     */
    override val eventEditComponent: EventEditComponent = DefaultEventEditComponent(
        componentContext = childContext("EventEdit"),
        attachmentActionComponent = DefaultAttachmentActionComponent(
            accountId = -1,
            appRouter = appRouter,
            screenType = ScreenType(windowClass = AppWindowClass.EventEdit)
        ),
        appRouter = appRouter,
        engine = engine,
        eventId = arg.eventId,
        initDateTime = arg.eventTime,
        initAllDay = arg.isAllDay,
        initDtStart = arg.eventStartMillis,
        initDtEnd = arg.eventEndMillis,
        recurrenceModifyAction = arg.recurrenceModifyAction,
        onlineEvent = arg.onlineEvent,
        currentScreenType = arg.currentScreenType
            ?: ScreenType(AppPane.CalendarPane), // TODO 만일 currentScreenType이 없다면 에러를 발생하는게 어떨까?
        onChanged = {
                    },
        onClose = {
            coroutineScope.launch {
                // This runs in a coroutine launched on the component's coroutineScope, so onClose
                // returns at once and the window closes when that coroutine runs.
                setOpen(false)
            }
        },
        initTitle = arg.eventTitle,
        initLocation = arg.eventLocation,
        initNote = arg.eventNote,
        initAttendees = arg.attendees,
        initConferenceUrl = arg.meetingLink,
        duplicate = arg.duplicate,
    )
}

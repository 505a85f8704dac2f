package so.rework.app.ui.screens.calendar.details

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.calendar.details.section.attendee.DefaultEventAttendeesViewComponent
import so.rework.app.ui.screens.calendar.details.section.note.DefaultEventNoteViewComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultCancelEventComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultEditTheResponseComponent
import so.rework.app.ui.screens.calendar.meetingResponse.DefaultProposeNewTimeComponent
import so.rework.app.ui.windows.AppRouter

class DefaultEventDetailsComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
) : BaseComponent(componentContext), EventDetailsComponent, AttachmentActionComponent {

    // Builds the child component shown for the given event detail dialog configuration.
    private fun createDialog(
        webViewEngine: WebViewEngine,
        config: EventDetailDialogConfig,
        componentContext: ComponentContext,
    ): BaseComponent {
        return when (config) {
            is EventDetailDialogConfig.AttendeeViewerConfig -> {
                DefaultEventAttendeesViewComponent(
                    componentContext = componentContext,
                    attendees = config.attendees,
                    onClosed = {
                        coroutineScope.launch(Dispatchers.Main) {
                            onAttendeeViewerClosed(this@DefaultEventDetailsComponent)
                        }
                    }
                )
            }

            is EventDetailDialogConfig.NoteViewerConfig -> {
                val actionComponent = DefaultWebActionComponent(
                    appRouter = appRouter,
                    parentScreen = ScreenType(
                        screen = AppWindowClass.NoteViewer
                    ),
                    accountId = config.accountId
                )

                DefaultEventNoteViewComponent(
                    componentContext = componentContext,
                    webViewEngine = webViewEngine,
                    note = config.note,
                    actionComponent = actionComponent,
                    attachmentActionComponent = DefaultAttachmentActionComponent(
                        accountId = config.accountId,
                        appRouter = appRouter,
                        parentScreen = ScreenType(
                            screen = AppWindowClass.NoteViewer,
                        )
                    ),
                    onClosed = {
                        coroutineScope.launch(Dispatchers.Main) {
                            onNoteViewerClosed(this@DefaultEventDetailsComponent)
                        }
                    }
                )
            }
            is EventDetailDialogConfig.EditTheResponseConfig -> DefaultEditTheResponseComponent(
                componentContext = componentContext,
                isOrganizer = isOrganizer,
                meetingResponseValue = config.meetingResponseValue,
                editTheResponseActionHandler = ::onEditTheResponseAction,
            )

            is EventDetailDialogConfig.ProposeNewTimeConfig -> DefaultProposeNewTimeComponent(
                componentContext = componentContext,
                startTime = config.startTime,
                endTime = config.endTime,
                meetingResponseValue = config.meetingResponseValue,
                proposeNewTimeActionHandler = ::onProposeNewTimeAction,
            )

            is EventDetailDialogConfig.CancelEventConfig -> DefaultCancelEventComponent(
                componentContext = componentContext,
                meetingResponseValue = config.meetingResponseValue,
                cancelEventActionHandler = ::onCancelEventAction,
            )
        }
    }

    companion object {
        val utcZoneId: ZoneId = ZoneId.of("UTC")
    }
}

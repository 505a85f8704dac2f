package so.rework.app.ui.screens.calendar.details

import androidx.compose.ui.graphics.Color
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.exclamation_circle
import app.rendavan.desktop.desktop.generated.resources.cancel_event_dialog_message
import app.rendavan.desktop.desktop.generated.resources.cancel_event_dialog_title
import app.rendavan.desktop.desktop.generated.resources.delete_all_events_in_series
import app.rendavan.desktop.desktop.generated.resources.delete_event
import app.rendavan.desktop.desktop.generated.resources.delete_this_and_future_events_in_series
import app.rendavan.desktop.desktop.generated.resources.delete_this_event_title
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.calendar.editor.Attendee

internal class DefaultEventDetailsComponent(
    componentContext: ComponentContext,
    private val repository: AppDataRepository,
    private val commandRepository: CommandRepository,
    private val timeLabelCreator: TimeLabelCreator,
    private val recurrenceRuleCreator: RecurrenceRuleCreator,
    private val textMapper: TextMapper,
    private val accountFetcher: AccountFetcher,
    private val navigateToRecipientSearch: (recipient: RecipientViewModel) -> Unit,
    private val navigateToInviteSearch: (addedAttendees: List<Attendee>) -> Unit,
    private val onNavigateToMail: (messageId: Long, mailboxId: Long, accountId: Long, conversationId: Long) -> Unit,
    private val onEditEvent: (eventId: Long, startMillis: Long, endMillis: Long, recurrenceModifyAction: RecurrenceModifyAction?, isAllDay: Boolean, forceDuplicate: Boolean) -> Unit,
    private val onNavigateToMeetingSchedule: () -> Unit,
    private val onBack: () -> Unit,
    args: EventDetailsArgs
) : BaseComponent(), EventDetailsComponent, AttachmentActionComponent {

    companion object {
        val utcZoneId: ZoneId = ZoneId.of("UTC")
    }

    val eventId = args.eventId
    val startMillis = args.startMillis
    val endMillis = args.endMillis
    val onlineEvent = args.onlineEvent

    var eventModel: EventDetailsModel? = null

    private var calendarAccount: AccountEntity? = null

    private val dialogNavigation = SlotNavigation<EventDetailDialogConfig>()
    val dialogSlot: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        key = "event_details_dialog",
        serializer = null,
        handleBackButton = true,
    ) { config, childComponentContext ->
        createDialogComponent(config, childComponentContext)
    }

    private fun createDialogComponent(
        config: EventDetailDialogConfig,
        componentContext: ComponentContext,
    ): DialogComponent {
        return when (config) {
            is EventDetailDialogConfig.UpgradeConfig -> {
                UpgradeDialogComponentImpl(componentContext)
            }

            is EventDetailDialogConfig.RequestUpgrade -> {
                RequestUpgradeDialogComponentImpl(componentContext)
            }

            is EventDetailDialogConfig.NoteViewerConfig -> NoteViewerDialogComponentImpl(
                componentContext = componentContext,
                note = config.note,
                accountId = config.accountId,
                repository = repository,
                commandRepository = commandRepository,
                assetStorageRepository = assetStorageRepository,
                onCloseDialog = {
                    dialogNavigation.dismiss()
                },
            )

            is EventDetailDialogConfig.EditTheResponseConfig -> {
                MeetingResponseDialogComponentImpl(
                    componentContext = componentContext,
                    responseValue = config.response,
                    navigateToInviteSearch = {
                        navigateToInviteSearch(it)
                    },
                    onCloseDialog = {
                        it?.let {
                            meetingResponseSendNow(it)
                        } ?: run {
                            dialogNavigation.dismiss()
                        }
                    },
                )
            }

            is EventDetailDialogConfig.ProposeNewTimeConfig -> {
                ProposeNewTimeDialogComponentImpl(
                    componentContext = componentContext,
                    startTime = config.startTime,
                    endTime = config.endTime,
                    responseValue = config.responseValue,
                    timeZone = getEventTimeZone(),
                    navigateToInviteSearch = {
                        navigateToInviteSearch(it)
                    },
                    navigateToScheduleAssistant = {
                        onNavigateToMeetingSchedule()
                    },
                    onCloseDialog = {
                        it?.let {
                            eventModel?.apply {
                                this.startDateTime = it.newStartTime ?: startDateTime
                                this.endDateTime = it.newEndTime ?: endDateTime
                            }
                        }

                        if (it?.sendResponseValue != null) {
                            meetingResponseSendNow(it.sendResponseValue)
                        } else {
                            dialogNavigation.dismiss()
                        }
                    },
                )
            }

            is EventDetailDialogConfig.CancelEventConfig -> {
                CancelEventDialogComponentImpl(
                    componentContext = componentContext,
                    recurrenceModifyAction = config.recurrenceModifyAction,
                    onCloseDialog = {
                        it?.let {
                            getCoroutineScope().launch {
                                processCancelMeeting(config.recurrenceModifyAction, it.comment)
                            }
                        }

                        dialogNavigation.dismiss()
                    }
                )
            }
        }
    }

    override fun showNoteViewer() {
        val account = calendarAccount ?: return
        val accountId = account.id
        val note = note.value
        if (note != null) {
            val nextConfig = EventDetailDialogConfig.NoteViewerConfig(note, accountId)
            dialogNavigation.activate(nextConfig)
        }
    }

    override fun showMeetingResponseDialog(meetingResponseValue: MeetingResponseValue) {
        val eventModel = eventModel ?: return

        val nextDialogConfig = when (meetingResponseValue.responseAction) {
            MeetingResponseAction.SendComment -> {
                EventDetailDialogConfig.EditTheResponseConfig(meetingResponseValue)
            }

            MeetingResponseAction.NewTimePropose -> {
                EventDetailDialogConfig.ProposeNewTimeConfig(
                    startTime = eventModel.startDateTime,
                    endTime = eventModel.endDateTime,
                    responseValue = meetingResponseValue
                )
            }

            else -> null
        }

        if (nextDialogConfig != null) {
            dialogNavigation.activate(nextDialogConfig)
        }
    }

    override fun showCancelEventDialog(meetingResponseValue: RecurrenceModifyAction) {
        val nextDialogConfig = EventDetailDialogConfig.CancelEventConfig(meetingResponseValue)
        dialogNavigation.activate(nextDialogConfig)
    }

    fun getEventTimeZone(): String {
        return eventModel?.timeZone ?: ZoneId.systemDefault().id
    }


    override fun getStartTime(): LocalDateTime {
        return eventModel?.startDateTime ?: LocalDateTime.now()
    }

    override fun isAllDay(): Boolean {
        return eventModel?.isAllDay() ?: false
    }

    override fun isRepeating(): Boolean {
        return eventModel?.isRepeating() ?: false
    }

    override fun disallowNewTimeProposal(): Boolean {
        return eventModel?.disallowNewTimeProposal ?: true
    }

    override fun isOrganizer(): Boolean {
        return eventModel?.isOrganizer ?: false
    }

    override fun responseRequested(): Boolean {
        return eventModel?.responseRequested ?: false
    }

    private val _forceDelete = MutableStateFlow(false)
    override val forceDelete: StateFlow<Boolean> = _forceDelete.asStateFlow()
    override fun setForceDelete(value: Boolean) {
        getCoroutineScope().launch {
            _forceDelete.emit(value)
        }
    }

    override fun onDuplicate() {
        onEditEvent(
            eventId,
            startMillis,
            endMillis,
            RecurrenceModifyAction.AllSeries,
            false,
            true
        )
    }

    override fun meetingResponseSendNow(responseValue: MeetingResponseValue) {
        getCoroutineScope().launch(Dispatchers.Main) {
            responseInvite(responseValue, null)
        }
    }

    override fun onEdit(recurrenceModifyAction: RecurrenceModifyAction) {
        onEditEvent(eventId, startMillis, endMillis, recurrenceModifyAction, onlineEvent, false)
    }

    override fun onDelete(recurrenceModifyAction: RecurrenceModifyAction) {
        if (eventModel == null) return

        // Relationship 2 is the organizer.
        val attendees = eventModel!!.attendeeList.filter {
            it.relationship != 2
        }.size

        val isMeeting = attendees > 0

        getCoroutineScope().launch {
            val hasOriginalSyncId = eventModel?.originalSyncId != null
            val info = if (isOrganizerEvent()) {
                DialogInfo(
                    title = StringValue.Res(Res.string.cancel_event_dialog_title),
                    message = StringValue.Res(Res.string.cancel_event_dialog_message),
                    icon = DrawableValue(
                        res = Res.drawable.exclamation_circle,
                        tint = Color(0xFFFD4C45)
                    )
                )
            } else {
                val title =
                    StringValue(text = getString(Res.string.delete_event))

                val message = when {
                    hasOriginalSyncId && recurrenceModifyAction == RecurrenceModifyAction.AllSeries -> {
                        StringValue(Res.string.delete_all_events_in_series)
                    }

                    eventModel?.rrule != null && recurrenceModifyAction == RecurrenceModifyAction.AllSeries -> {
                        StringValue(Res.string.delete_all_events_in_series)
                    }

                    eventModel?.rrule != null && recurrenceModifyAction == RecurrenceModifyAction.ThisAndAllFollowing -> {
                        StringValue(Res.string.delete_this_and_future_events_in_series)
                    }

                    else -> {
                        StringValue(Res.string.delete_this_event_title)
                    }
                }

                DialogInfo(
                    title = title,
                    message = message,
                    icon = DrawableValue(
                        res = Res.drawable.exclamation_circle,
                        tint = Color(0xFFFD4C45)
                    )
                )
            }

            val userAction = showUserActionDialogAndWait(info)

            when (userAction) {
                DialogUserAction.Ok -> {
                    if (isOrganizerEvent()) {
                        if (ExchangeCalendarContract.isSupportCanceledEventComment(eventModel!!.calendarCapabilities)) {
                            showCancelEventDialog(recurrenceModifyAction)
                        } else {
                            // cancel the meeting.
                            processCancelMeeting(recurrenceModifyAction, null)
                        }
                    } else {
                        // Process delete event.
                        processDeleteEvent(recurrenceModifyAction, null, false)
                    }
                }

                else -> Unit
            }
        }
    }

}

/*
 * Backs the event editor: each editable field lives in a private MutableStateFlow exposed as a
 * read-only StateFlow, and editEventModel receives those values whenever applyToModel copies them
 * in. The init block follows the date and time format settings and recomputes isChanged from a
 * combine over the field flows. On the IO dispatcher it then loads the time-zone list, the event
 * or new-event defaults, and the writable calendars. The note, recipient and custom-recurrence
 * dialogs share one Decompose slot driven by dialogNavigation. onSave runs saveEvent on the IO
 * dispatcher, which writes the event row through the calendar provider and then replaces its
 * reminders and attendees.
 */
package so.rework.app.ui.screens.calendar.editor

import android.content.ContentValues

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.invalid_email_message1
import app.rendavan.desktop.desktop.generated.resources.new_event
import app.rendavan.desktop.desktop.generated.resources.no_data_calendar_info
import app.rendavan.desktop.desktop.generated.resources.organizer
import app.rendavan.desktop.desktop.generated.resources.schedule_error_dialog_title
import app.rendavan.desktop.webview.WebViewEngine

import com.android.eascalendarcommon.EventRecurrence
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.BodyType
import com.ninefolders.hd3.domain.model.DateFormatOption
import com.ninefolders.hd3.domain.model.OnlineMeetingType
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.TimeFormatOption
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.utils.EmailAddress

import java.nio.file.Path
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.EnumSet
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.toTimeZoneInfo
import so.rework.app.ui.components.chiptextfield.AddressChip
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldState
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.components.date.OxTimeState
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.calendar.TimeZoneInfo
import so.rework.app.ui.screens.calendar.TimeZoneRepository
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.editor.section.RecurrenceMenu
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.DefaultCustomRecurrenceComponent
import so.rework.app.ui.screens.calendar.editor.section.note.DefaultEventNoteComponent
import so.rework.app.ui.screens.contacts.picker.DefaultContactPickerComponent
import so.rework.app.ui.windows.AppRouter

/**
 * Every AttachmentActionComponent member is forwarded to attachmentActionComponent. A positive
 * eventId opens that event; duplicate keeps the loaded fields but gives the model id -1, so saving
 * inserts a new row.
 */
class DefaultEventEditComponent(
    componentContext: ComponentContext,
    private val attachmentActionComponent: AttachmentActionComponent,
    private val appRouter: AppRouter,
    private val engine: WebViewEngine,
    private val eventId: Long,
    private val initDateTime: LocalDate? = null,
    private val initAllDay: Boolean = false,
    private val initDtStart: Long? = null,
    private val initDtEnd: Long? = null,
    private val recurrenceModifyAction: RecurrenceModifyAction = RecurrenceModifyAction.AllSeries,
    private val onlineEvent: Boolean = false,
    private val currentScreenType: ScreenType? = null,
    private val onChanged: () -> Unit = {},
    private val onClose: () -> Unit = {},
    private val initTitle: String? = null,
    private val initLocation: String? = null,
    private val initNote: String? = null,
    private val initAttendees: List<EmailAddress>? = null,
    private val initConferenceUrl: String? = null,
    private val duplicate: Boolean = false,
) : BaseComponent(componentContext), EventEditComponent, AttachmentActionComponent by attachmentActionComponent {

    // An edit with isEdit false becomes eventId -1, so the new-event path runs. isTemplate becomes
    // duplicate and requestDismiss becomes the close callback; the primary parameters it does not
    // pass keep their defaults.
    constructor(
        componentContext: ComponentContext,
        attachmentActionComponent: AttachmentActionComponent,
        appRouter: AppRouter,
        engine: WebViewEngine,
        eventId: Long,
        initialTitle: String?,
        isEdit: Boolean,
        initialStartAt: Long,
        initialEndAt: Long,
        initialRecurrenceAction: RecurrenceModifyAction,
        isTemplate: Boolean,
        skipBouncePrompt: Boolean,
        requestFocusChange: () -> Unit,
        requestDismiss: () -> Unit,
    ) : this(
        componentContext = componentContext,
        attachmentActionComponent = attachmentActionComponent,
        appRouter = appRouter,
        engine = engine,
        eventId = if (isEdit) eventId else -1L,
        initDtStart = initialStartAt,
        initDtEnd = initialEndAt,
        recurrenceModifyAction = initialRecurrenceAction,
        onClose = requestDismiss,
        initTitle = initialTitle,
        duplicate = isTemplate,
    )

    // Taken from the ServiceLocator during construction; appStateManager must already be usable
    // then, because the format flows below read its current values.
    private val calendarProvider: CalendarProviderHelper = ServiceLocator.calendarProvider
    private val calendarRepository = ServiceLocator.calendarRepository
    private val accountRepository = ServiceLocator.accountRepository
    private val appStateManager = ServiceLocator.appStateManager

    // Exposes the same delegate that the class forwards its AttachmentActionComponent members to.
    internal val attachmentComponent: AttachmentActionComponent get() = attachmentActionComponent

    /** The event as loaded (or as a new event starts); compared against [editEventModel] to tell a change. */
    private var originalEventModel = CalendarEventModel()
    // The working copy. applyToModel writes the field flows into it in place, while loading and
    // saving replace it outright. Collectors of eventModel only ever receive copies made by
    // publishModel.
    internal var editEventModel = CalendarEventModel()

    // Starts as the empty model; the loaded model or the new-event defaults arrive later through
    // publishModel.
    private val _eventModel = MutableStateFlow(editEventModel)
    override val eventModel: StateFlow<CalendarEventModel> = _eventModel.asStateFlow()

    // A duplicate counts as new even with a real eventId, so saveEvent inserts instead of
    // updating.
    override val isNewEvent: Boolean = eventId <= 0L || duplicate

    private val _sizeChanged = MutableSharedFlow<Boolean>()
    override val sizeChanged: SharedFlow<Boolean> = _sizeChanged.asSharedFlow()

    // Starts true for a new event, and forceChangeCheck keeps it true for one. For an existing
    // event it starts false until a field differs from the baseline.
    private val _isChanged = MutableStateFlow(isNewEvent)
    override val isChanged: StateFlow<Boolean> = _isChanged.asStateFlow()

    private val _isMeeting = MutableStateFlow(false)
    override val isMeeting: StateFlow<Boolean> = _isMeeting.asStateFlow()

    // Seeded with the current setting; the collectors started in init keep it current afterwards.
    internal val _dateFormatType = MutableStateFlow(appStateManager.dateFormat.value)
    override val dateFormatType: StateFlow<DateFormatOption> = _dateFormatType.asStateFlow()
    internal val _timeFormatType = MutableStateFlow(appStateManager.timeFormat.value)
    override val timeFormatType: StateFlow<TimeFormatOption> = _timeFormatType.asStateFlow()

    private val _title = MutableStateFlow(initTitle.orEmpty())
    override val title: StateFlow<String> = _title.asStateFlow()

    // calendars returns this same mutable list rather than a snapshot, so readers see later
    // changes. saveEvent falls back to its first entry when the current calendar has no id.
    internal val calendarFolders = mutableListOf<CalendarFolderWithLabel>()
    override val calendars: List<CalendarFolderWithLabel> get() = calendarFolders

    private val _currentCalendar = MutableStateFlow(emptyCalendar())
    override val currentCalendar: StateFlow<CalendarFolderWithLabel> = _currentCalendar.asStateFlow()
    // Not a flow: it holds the colour of the last calendar passed to setCurrentCalendar and is
    // read through calendarColor.
    private var currentCalendarColor: Int? = null
    override val calendarColor: Int? get() = currentCalendarColor

    private val _eventDisplayColor = MutableStateFlow(0)
    override val eventDisplayColor: StateFlow<Int> = _eventDisplayColor.asStateFlow()
    // Turned on by selectEventColor. From then on, calendar changes no longer repaint the event,
    // and saveEvent writes the eventColor column.
    private val _useEventColor = MutableStateFlow(false)
    override val useEventColor: StateFlow<Boolean> = _useEventColor.asStateFlow()

    private val _editableTitle = MutableStateFlow(true)
    override val editableTitle: StateFlow<Boolean> = _editableTitle.asStateFlow()
    private val _editableLocation = MutableStateFlow(true)
    override val editableLocation: StateFlow<Boolean> = _editableLocation.asStateFlow()
    private val _editableCalendar = MutableStateFlow(true)
    override val editableCalendar: StateFlow<Boolean> = _editableCalendar.asStateFlow()
    // Editing a single occurrence cannot change the series rule, so the rule editor starts locked
    // for ThisOnly.
    private val _editableRrule = MutableStateFlow(recurrenceModifyAction != RecurrenceModifyAction.ThisOnly)
    override val editableRrule: StateFlow<Boolean> = _editableRrule.asStateFlow()
    private val _editableTimeZone = MutableStateFlow(true)
    override val editableTimeZone: StateFlow<Boolean> = _editableTimeZone.asStateFlow()
    private val _editableAttendee = MutableStateFlow(true)
    override val editableAttendee: StateFlow<Boolean> = _editableAttendee.asStateFlow()
    internal val _editableRequestResponse = MutableStateFlow(true)
    override val editableRequestResponse: StateFlow<Boolean> = _editableRequestResponse.asStateFlow()
    private val _editableAccessLevel = MutableStateFlow(true)
    override val editableAccessLevel: StateFlow<Boolean> = _editableAccessLevel.asStateFlow()
    private val _editableColor = MutableStateFlow(true)
    override val editableColor: StateFlow<Boolean> = _editableColor.asStateFlow()
    private val _editableCategory = MutableStateFlow(true)
    override val editableCategory: StateFlow<Boolean> = _editableCategory.asStateFlow()
    private val _editableNote = MutableStateFlow(true)
    override val editableNote: StateFlow<Boolean> = _editableNote.asStateFlow()
    private val _addableReminder = MutableStateFlow(true)
    override val addableReminder: StateFlow<Boolean> = _addableReminder.asStateFlow()

    // Both values are worked out during construction from the init arguments; initialEnd is
    // derived from initialStart, so initialStart must come first.
    private val initialStart: LocalDateTime = initialStartTime()
    private val initialEnd: LocalDateTime = initialEndTime(initialStart)

    private val _startTime = MutableStateFlow(initialStart)
    override val startTime: StateFlow<LocalDateTime> = _startTime.asStateFlow()
    // The date and time pickers start on the same values as the flows; setStartAndEndTime and
    // loadEvent keep them in step afterwards.
    override val startDateState = OxCalendarState(initialDate = initialStart.toLocalDate())
    override val startTimeState = OxTimeState(initialTime = initialStart.toLocalTime())

    private val _endTime = MutableStateFlow(initialEnd)
    override val endTime: StateFlow<LocalDateTime> = _endTime.asStateFlow()
    override val endDateState = OxCalendarState(initialDate = initialEnd.toLocalDate())
    override val endTimeState = OxTimeState(initialTime = initialEnd.toLocalTime())

    private val _allDay = MutableStateFlow(initAllDay)
    override val allDay: StateFlow<Boolean> = _allDay.asStateFlow()

    // Captured once at construction, so later changes to the JVM default zone are not seen. It
    // also serves as the fallback for the zone list and for all-day events.
    private val systemZone: TimeZoneInfo = TimeZone.getDefault().toTimeZoneInfo()
    private val _timeZoneList = MutableStateFlow<List<TimeZoneInfo>>(emptyList())
    override val timeZoneList: StateFlow<List<TimeZoneInfo>> = _timeZoneList.asStateFlow()
    private val _timeZone = MutableStateFlow(systemZone)
    override val timeZone: StateFlow<TimeZoneInfo> = _timeZone.asStateFlow()
    private val _endTimeZone = MutableStateFlow(systemZone)
    override val endTimeZone: StateFlow<TimeZoneInfo> = _endTimeZone.asStateFlow()
    private val _systemTimeZone = MutableStateFlow(systemZone)
    override val systemTimeZone: StateFlow<TimeZoneInfo> = _systemTimeZone.asStateFlow()

    /** The start time zone, as the recurrence formatter reads it. */
    internal val timeZoneId: TimeZoneInfo get() = _timeZone.value

    // Null until an account is known. While it is null, saveEvent writes no organizer column and
    // adds no organizer attendee row.
    internal val _currentAccount = MutableStateFlow<Account?>(null)
    override val currentAccount: StateFlow<Account?> = _currentAccount.asStateFlow()

    private val _location = MutableStateFlow(initLocation.orEmpty())
    override val location: StateFlow<String> = _location.asStateFlow()

    private val _bodyType = MutableStateFlow(BodyType.Text)
    override val bodyType: StateFlow<BodyType> = _bodyType.asStateFlow()
    // The note may be null. The snippet holds at most its first 200 characters and is never null.
    private val _note = MutableStateFlow(initNote)
    override val note: StateFlow<String?> = _note.asStateFlow()
    private val _snippet = MutableStateFlow(initNote.orEmpty())
    override val snippet: StateFlow<String> = _snippet.asStateFlow()

    private val _rrule = MutableStateFlow<String?>(null)
    override val rrule: StateFlow<String?> = _rrule.asStateFlow()
    internal val _repeatString = MutableStateFlow("")
    override val rruleString: StateFlow<String> = _repeatString.asStateFlow()
    // The parsed form of the rule. A failed parse while loading keeps the previous builder,
    // whereas setRruleAndStartTime falls back to an empty builder.
    internal var eventRecurrence = EventRecurrence.Builder()

    internal val _accessLevelSupport = MutableStateFlow(true)
    override val accessLevelSupport: StateFlow<Boolean> = _accessLevelSupport.asStateFlow()
    private val _accessLevel = MutableStateFlow(false)
    override val accessLevel: StateFlow<Boolean> = _accessLevel.asStateFlow()

    // New events start busy. The availability values are the companion's constants, which match
    // Android CalendarContract's busy, free and tentative values.
    private val _availability = MutableStateFlow(AVAILABILITY_BUSY)
    override val availability: StateFlow<Int> = _availability.asStateFlow()
    override val allowedAvailabilityValues: List<Int> = listOf(AVAILABILITY_BUSY, AVAILABILITY_FREE, AVAILABILITY_TENTATIVE)

    private val _reminders = MutableStateFlow<List<ReminderEntry>>(emptyList())
    override val reminders: StateFlow<List<ReminderEntry>> = _reminders.asStateFlow()
    // Offsets in minutes, from 0 (at the start) up to 10080 (one week). addReminder takes the
    // first value in this order that is not already used.
    override val reminderDefaultValues: List<Int> = listOf(0, 5, 10, 15, 30, 60, 120, 1440, 2880, 10080)

    internal val _attachmentSupport = MutableStateFlow(false)
    override val attachmentSupport: StateFlow<Boolean> = _attachmentSupport.asStateFlow()
    internal val _attachments = MutableStateFlow<List<Attachment>>(emptyList())
    override val attachments: StateFlow<List<Attachment>> = _attachments.asStateFlow()

    // Seeded from initAttendees. Each chip shows the friendly form as its label, while its Address
    // keeps the name and the address apart.
    override val requiredAttendeesChipTextFieldState = OxChipTextFieldState<AddressChip>(
        initAttendees.orEmpty().map { AddressChip(it.toFriendly(), Address(it.name, it.address)) }
    )
    override val optionalAttendeesChipTextFieldState = OxChipTextFieldState<AddressChip>()
    private val _isShowOptionalAttendees = MutableStateFlow(false)
    override val isShowOptionalAttendees: StateFlow<Boolean> = _isShowOptionalAttendees.asStateFlow()

    private val _moreOptionVisibility = MutableStateFlow(false)
    override val moreOptionVisibility: StateFlow<Boolean> = _moreOptionVisibility.asStateFlow()
    private val _timeChangeEnable = MutableStateFlow(true)
    override val timeChangeEnable: StateFlow<Boolean> = _timeChangeEnable.asStateFlow()
    private val _showTimeZone = MutableStateFlow(false)
    override val showTimeZone: StateFlow<Boolean> = _showTimeZone.asStateFlow()
    private val _allDayChangeEnable = MutableStateFlow(true)
    override val allDayChangeEnable: StateFlow<Boolean> = _allDayChangeEnable.asStateFlow()

    override val isCalDavEventColor: Boolean get() = editEventModel.isCalDav()
    override val isGoogleEventColor: Boolean get() = currentAccount.value?.isGmail == true

    private val _showConferenceButton = MutableStateFlow(false)
    override val showConferenceButton: StateFlow<Boolean> = _showConferenceButton.asStateFlow()
    // Starts checked when an initial conference URL is given and is not blank.
    private val _conferenceChecked = MutableStateFlow(!initConferenceUrl.isNullOrBlank())
    override val conferenceChecked: StateFlow<Boolean> = _conferenceChecked.asStateFlow()
    private val _enabledConferenceButton = MutableStateFlow(false)
    override val enabledConferenceButton: StateFlow<Boolean> = _enabledConferenceButton.asStateFlow()
    private val _conferenceWillBeAdded = MutableStateFlow(false)
    override val conferenceWillBeAdded: StateFlow<Boolean> = _conferenceWillBeAdded.asStateFlow()
    private val _onlineMeetingType = MutableStateFlow(OnlineMeetingType.Teams)
    override val onlineMeetingType: StateFlow<OnlineMeetingType> = _onlineMeetingType.asStateFlow()

    // Drives the single dialog slot. Activating a config replaces whatever dialog is showing,
    // because a slot holds at most one child.
    internal val dialogNavigation = SlotNavigation<EventEditDialogConfig>()
    // With handleBackButton set, the back button dismisses the open dialog. A null serializer
    // means the slot configuration is not saved with the component state.
    override val dialog: Value<ChildSlot<*, DialogComponent>> = childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = true,
    ) { config, childContext ->
        when (config) {
            is EventEditDialogConfig.NoteEditor -> DefaultEventNoteComponent(
                componentContext = childContext,
                initialNote = config.note,
                onSaved = { newNote ->
                    setNote(newNote)
                    coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x4x1(this))
                },
                onDismiss = { coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x4x1(this)) },
            )

            is EventEditDialogConfig.RecipientPicker -> EventContactPickerComponent(DefaultContactPickerComponent(
                componentContext = childContext,
                title = "",
                currentAccountEmail = currentAccount.value?.emailAddress,
                selectedEmailAddresses = attendeeChips(config.optional).map { it.address.address },
                dismiss = { coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x5x5(this)) },
                onSelect = { contacts ->
                    val state = if (config.optional) optionalAttendeesChipTextFieldState else requiredAttendeesChipTextFieldState
                    val organizer = currentAccount.value?.emailAddress
                    contacts.forEach { contact ->
                        val email = contact.email
                        // Contacts without an email are skipped. After the loop, forceChangeCheck
                        // runs because chip edits are not among the flows combined in init.
                        if (email.isNullOrBlank()) return@forEach
                        val name = contact.name.orEmpty()
                        // The account's own address, compared ignoring case, never becomes a chip;
                        // a closure is launched on coroutineScope instead.
                        if (organizer != null && email.equals(organizer, ignoreCase = true)) {
                            coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x5x1x1(this))
                        } else if (state.chips.none { it.address.address.equals(email, ignoreCase = true) }) {
                            // A chip is added only when no chip in the chosen field already has
                            // this address, compared ignoring case. A blank name falls back to the
                            // email as the label, while the Address keeps the contact's name as
                            // given.
                            state.addChip(AddressChip(name.ifBlank { email }, Address(contact.name, email)))
                        }
                    }
                    forceChangeCheck()
                    coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x5x5(this))
                },
            ))

            is EventEditDialogConfig.CustomRecurrencePicker -> DefaultCustomRecurrenceComponent(
                componentContext = childContext,
                startTime = config.startTime,
                rrule = config.rrule,
                zoneId = config.zoneId,
                onApply = { start, newRrule ->
                    coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x6x1x1(this, start, newRrule))
                    coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x6x1x2(this))
                },
                onRemove = { coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x7x1(this)) },
                onDismiss = { coroutineScope.launch(block = DefaultEventEditComponentDialogClosure1x8x1(this)) },
            )
        }
    }

    // Every coroutine started here lives in coroutineScope, so it stops with the component.
    init {
        coroutineScope.launch {
            // Follows the app's date format setting for the component's whole lifetime; the next
            // collector does the same for the time format.
            appStateManager.dateFormat.collect(DefaultEventEditComponentClosure1x2x1(this@DefaultEventEditComponent))
        }
        coroutineScope.launch {
            appStateManager.timeFormat.collect(DefaultEventEditComponentClosure1x3x1(this@DefaultEventEditComponent))
        }
        coroutineScope.launch {
            // These are the fields that can mark the event as changed. Each emission of the
            // combine sets isChanged and calls the onChanged callback, even when the value is
            // false. The end time zone, the event-colour flag and the attendee chips are not in
            // this list, so changes to them only show after forceChangeCheck.
            val flows: Array<Flow<Any?>> = arrayOf(
                _title, _location, _note, _startTime, _endTime, _allDay, _timeZone, _rrule,
                _reminders, _availability, _accessLevel, _currentCalendar, _attachments, _eventDisplayColor,
            )
            DefaultEventEditComponentSpecialInlinedCombineClosure(flows, this@DefaultEventEditComponent).collect {
                _isChanged.value = it
                onChanged()
            }
        }
        // The order matters: loadEvent sets editEventModel.calendarId, which loadCalendars reads
        // to pick the current calendar. The formatter runs last so that it sees the loaded rule.
        coroutineScope.launch(Dispatchers.IO) {
            val zones = TimeZoneRepository().apply { loadTimezones() }.getTimeZones()
            // An empty zone list falls back to the system zone alone, so the picker has at least
            // one entry.
            _timeZoneList.value = zones.ifEmpty { listOf(systemZone) }
            // A positive eventId loads that event; zero or a negative id starts a blank one.
            if (eventId > 0L) loadEvent() else initNewEvent()
            loadCalendars()
            setRecurrenceFormatter(_rrule.value)
        }
    }

    // Loading

    private fun initialStartTime(): LocalDateTime {
        // Start millis passed in take precedence. Otherwise the date is initDateTime or today, at
        // midnight when the event is all-day.
        val zone = ZoneId.systemDefault()
        initDtStart?.let { return toLocal(it, initAllDay, zone) }
        val now = LocalDateTime.now()
        val date = initDateTime ?: now.toLocalDate()
        return if (initAllDay) {
            date.atStartOfDay()
        } else {
            // Adds 30 minutes, then drops to the lower half hour. At 10:14 the sum is 10:44, which
            // gives 10:30; at 10:40 the sum is 11:10, which gives 11:00.
            val next = now.toLocalTime().plusMinutes(30).let { LocalTime.of(it.hour, if (it.minute < 30) 0 else 30) }
            LocalDateTime.of(date, next)
        }
    }

    private fun initialEndTime(start: LocalDateTime): LocalDateTime {
        // All-day ends arrive as the next midnight, so one day is taken off for display. An event
        // running from midnight of day 5 to midnight of day 6 shows as ending on day 5. An end
        // that is not after the start is kept as it is.
        initDtEnd?.let { end ->
            val value = toLocal(end, initAllDay, ZoneId.systemDefault())
            return if (initAllDay && value.isAfter(start)) value.minusDays(1) else value
        }
        // Without an end, an all-day event ends on its start day and a timed event ends one hour
        // after its start.
        return if (initAllDay) start else start.plusHours(1)
    }

    // All-day times are read in UTC, matching toMillis, which writes them as UTC midnights. This
    // keeps the day from shifting with the local zone.
    private fun toLocal(millis: Long, allDay: Boolean, zone: ZoneId): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), if (allDay) ZoneOffset.UTC else zone)

    private fun initNewEvent() {
        editEventModel = CalendarEventModel(
            title = _title.value,
            location = _location.value,
            note = _note.value,
            allDay = _allDay.value,
        )
        // The baseline equals the new model, so checkChanged reports no difference until a field
        // is edited.
        originalEventModel = editEventModel.copy()
        // One default reminder: 1440 minutes (a day) for an all-day event, 15 minutes otherwise.
        _reminders.value = listOf(ReminderEntry(if (initAllDay) 1440 else 15))
        publishModel()
    }

    private suspend fun loadEvent() {
        val event = calendarProvider.queryEventById(eventId, onlineEvent)
        // When the provider returns no row for the id, the editor falls back to a blank new event.
        if (event == null) {
            initNewEvent()
            return
        }
        val allDay = (event.allDay ?: 0) != 0
        // All-day events ignore their stored zone and use the system zone id. An id that ZoneId
        // cannot parse falls back to the system default.
        val zoneId = event.eventTimezone?.takeIf { !allDay } ?: systemZone.id
        val zone = runCatching { ZoneId.of(zoneId) }.getOrDefault(ZoneId.systemDefault())
        // Start and end values passed in override the stored row; with neither available, the
        // start is now.
        val dtStart = initDtStart ?: event.dtstart ?: System.currentTimeMillis()
        // The length in milliseconds. With dtend missing it is one hour (3,600,000); with dtstart
        // missing it is zero, because dtend is subtracted from itself.
        val duration = event.dtend?.let { it - (event.dtstart ?: it) } ?: 3_600_000L
        val dtEnd = initDtEnd ?: (dtStart + duration)
        val start = toLocal(dtStart, allDay, zone)
        var end = toLocal(dtEnd, allDay, zone)
        // This is the same one-day shift as initialEndTime, so all-day ends display as the last
        // day rather than the next midnight.
        if (allDay && end.isAfter(start)) end = end.minusDays(1)

        // Reminders without minutes are dropped; the method is carried over as stored.
        val reminders = calendarProvider.queryReminderByEventId(eventId, onlineEvent).mapNotNull { r -> r.minutes?.let { ReminderEntry(it, r.method) } }
        val attendees = calendarProvider.queryAttendeesByEventId(eventId, onlineEvent).map { it.toAttendee() }

        // A duplicate gets id -1, so saveEvent takes the insert branch.
        editEventModel = CalendarEventModel(
            id = if (duplicate) -1L else event.id,
            calendarId = event.calendarId,
            title = event.title.orEmpty(),
            location = event.eventLocation,
            allDay = allDay,
            startMillis = dtStart,
            endMillis = dtEnd,
            timezone = zoneId,
            timezone2 = event.eventEndTimezone ?: zoneId,
            note = event.description,
            rrule = event.rrule,
            availability = event.availability ?: AVAILABILITY_BUSY,
            accessLevel = event.accessLevel ?: 0,
            organizer = event.organizer,
            eventColor = event.eventColor,
            reminders = reminders,
            attendeeList = ArrayList(attendees),
            syncId = event.syncId,
            originalSyncId = event.originalSyncId,
            isRepeating = !event.rrule.isNullOrEmpty(),
        )
        // The baseline gets its own attendee list, so edits to the working list do not reach what
        // checkChanged compares against.
        originalEventModel = editEventModel.copy(attendeeList = ArrayList(attendees), reminders = reminders)

        _title.value = if (duplicate) editEventModel.title else editEventModel.title
        _location.value = event.eventLocation.orEmpty()
        _note.value = event.description
        // The snippet is the first 200 characters of the description, the same cut that setNote
        // makes.
        _snippet.value = event.description.orEmpty().take(200)
        _allDay.value = allDay
        _startTime.value = start
        _endTime.value = end
        // The pickers are set to match the flows so that the view opens on the loaded times.
        startDateState.applyDate(start.toLocalDate())
        startTimeState.applyTime(start.toLocalTime())
        endDateState.applyDate(end.toLocalDate())
        endTimeState.applyTime(end.toLocalTime())
        val info = TimeZone.getTimeZone(zone).toTimeZoneInfo()
        _timeZone.value = info
        // With no stored end zone, the end follows the start zone.
        _endTimeZone.value = event.eventEndTimezone?.let { TimeZone.getTimeZone(it).toTimeZoneInfo() } ?: info
        // The zone row is shown only when the event's zone differs from the system zone.
        _showTimeZone.value = info.id != systemZone.id
        // When only one occurrence is edited, the rule starts empty, because that save writes a
        // single exception row.
        _rrule.value = if (recurrenceModifyAction == RecurrenceModifyAction.ThisOnly) null else event.rrule
        // On a parse failure the assignment never happens and the previous builder stays.
        event.rrule?.let { rule -> runCatching { eventRecurrence = EventRecurrence.Builder().parse(rule) } }
        _availability.value = editEventModel.availability
        // The flag is true only when the stored access level is ACCESS_PRIVATE (2). Every other
        // level reads as not private and is saved back as 0.
        _accessLevel.value = editEventModel.accessLevel == ACCESS_PRIVATE
        _reminders.value = reminders.sorted()
        event.eventColor?.let { _eventDisplayColor.value = it }
        val organizer = event.organizer
        // The organizer is not shown as a chip; saveEvent writes the current account back as
        // organizer. With no organizer on the event, every attendee becomes a chip.
        attendees.filter { organizer == null || !it.email.equals(organizer, ignoreCase = true) }.forEach { attendee ->
            val chip = AddressChip(attendee.name.ifBlank { attendee.email }, Address(attendee.name, attendee.email))
            if (attendee.type == ATTENDEE_TYPE_OPTIONAL) {
                optionalAttendeesChipTextFieldState.addChip(chip)
                // The optional field is revealed as soon as any optional attendee is loaded.
                _isShowOptionalAttendees.value = true
            } else {
                requiredAttendeesChipTextFieldState.addChip(chip)
            }
        }
        // Any attendee row, including the organizer's, marks the event as a meeting.
        _isMeeting.value = attendees.isNotEmpty()
        publishModel()
    }

    // Only calendars with at least contributor access (500) are offered. Each account lookup is a
    // suspending call per calendar.
    private suspend fun loadCalendars() {
        val folders = calendarRepository.getCalendarFolders()
            .filter { it.calendarAccessLevel >= CAL_ACCESS_CONTRIBUTOR }
            .map { entity ->
                val account = entity.accountKey?.let { accountRepository.getAccount(it) }
                // Primary calendars get mailboxType 65 and all others 70; the choice of current
                // calendar below prefers 65.
                CalendarFolderWithLabel(
                    name = entity.calendarDisplayName,
                    mailboxType = if (entity.isPrimary == 1L) 65 else 70,
                    accountName = account?.displayName ?: entity.accountName,
                    accountKey = entity.accountKey,
                    accountEmailAddress = entity.accountName,
                    calendarId = entity.id,
                    mailboxId = entity.mailboxKey,
                    isSync = entity.sync_events == 1L,
                    isVisible = entity.visible == 1L,
                    color = entity.calendarColor?.toInt() ?: 0,
                    calendarEntity = entity,
                    isEditable = true,
                )
            }
        // Prefers the event's own calendar when its id is not -1, then the first calendar of type
        // 65, then the first of any kind. With no calendars, current is null.
        val current = folders.firstOrNull { it.calendarId == editEventModel.calendarId && editEventModel.calendarId != -1L }
            ?: folders.firstOrNull { it.mailboxType == 65 }
            ?: folders.firstOrNull()
        DefaultEventEditComponentLoadCalendarsClosure2(folders, this, duplicate, isNewEvent, current).invoke(coroutineScope)
    }

    // A placeholder until calendars load: an entity with id -1, no name and colour 0.
    private fun emptyCalendar(): CalendarFolderWithLabel = CalendarFolderWithLabel(
        name = null,
        mailboxType = 70,
        accountName = null,
        accountKey = null,
        accountEmailAddress = null,
        color = 0,
        calendarEntity = com.ninefolders.hd3.domain.entity.CalendarEntity(id = -1L),
    )

    // Waits until the user dismisses the message, which has no negative button. It then calls the
    // member onClose, which also dismisses any open dialog.
    internal suspend fun notSupportCalendar() {
        showUserActionDialogAndWait(
            DialogInfo(
                title = StringValue(Res.string.new_event),
                message = StringValue(Res.string.no_data_calendar_info),
                negative = null,
            )
        )
        onClose()
    }

    // Publishes a copy, so later field assignments on editEventModel do not alter the object that
    // collectors already hold.
    private fun publishModel() {
        _eventModel.value = editEventModel.copy()
    }

    // Changes

    internal fun checkChanged(): Boolean {
        // This mutates editEventModel first, so the comparison uses the current field values.
        applyToModel(editEventModel)
        return !editEventModel.isUnchanged(originalEventModel)
    }

    override fun forceChangeCheck() {
        _isChanged.value = isNewEvent || checkChanged()
    }

    // The times come from startMillis and endMillis, so all-day rules and the end-day shift apply
    // here as well.
    private fun applyToModel(model: CalendarEventModel) {
        model.title = _title.value
        model.location = _location.value
        model.note = _note.value
        model.allDay = _allDay.value
        model.timezone = _timeZone.value.id
        model.timezone2 = _endTimeZone.value.id
        model.rrule = _rrule.value
        model.availability = _availability.value
        // Private maps to 2; anything else maps to 0.
        model.accessLevel = if (_accessLevel.value) ACCESS_PRIVATE else 0
        model.reminders = _reminders.value
        model.startMillis = startMillis()
        model.endMillis = endMillis()
        // A calendar without an id leaves the model's calendarId as it was.
        _currentCalendar.value.calendarId?.let { model.calendarId = it }
    }

    private fun startMillis(): Long = toMillis(_startTime.value, _allDay.value, _timeZone.value.id)

    private fun endMillis(): Long {
        // The all-day end is stored as the next midnight: an end shown on day 9 becomes midnight
        // at the start of day 10.
        val end = if (_allDay.value) _endTime.value.toLocalDate().plusDays(1).atStartOfDay() else _endTime.value
        return toMillis(end, _allDay.value, _endTimeZone.value.id)
    }

    private fun toMillis(value: LocalDateTime, allDay: Boolean, zoneId: String): Long {
        // All-day values ignore the zone and use the UTC midnight of their date.
        if (allDay) return value.toLocalDate().atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        // An id that ZoneId cannot parse falls back to the system default rather than failing the
        // save.
        val zone = runCatching { ZoneId.of(zoneId) }.getOrDefault(ZoneId.systemDefault())
        return value.atZone(zone).toInstant().toEpochMilli()
    }

    // Title, calendar, colours

    override fun setEventTitle(newTitle: String) {
        _title.value = newTitle
    }

    // With setCurrentCalendar false, only the colour is taken over. The display colour follows the
    // calendar unless an event colour has been chosen.
    override fun setCurrentCalendar(calendar: CalendarFolderWithLabel, setCurrentCalendar: Boolean) {
        if (setCurrentCalendar) _currentCalendar.value = calendar
        currentCalendarColor = calendar.color
        if (!_useEventColor.value) _eventDisplayColor.value = calendar.color
    }

    override suspend fun setCalendarFolder(calendar: CalendarFolderWithLabel, byUser: Boolean) {
        setCurrentCalendar(calendar)
        editEventModel.calendar = calendar
        // A calendar without an id is stored as -1, the same marker loadCalendars checks for.
        editEventModel.calendarId = calendar.calendarId ?: -1L
        editEventModel.setCalendarColorValue(calendar.color)
        editEventModel.calendarAccessLevel = calendar.calendarEntity.calendarAccessLevel.toInt()
        editEventModel.sharedFlags = calendar.calendarEntity.shareFlags.toInt()
        editEventModel.calendarExtraFlags = calendar.calendarEntity.extraFlags.toInt()
        val accountEntity = calendar.accountKey?.let { accountRepository.getAccount(it) }
        val account = accountEntity?.toUiMapper()
        // Attachments are considered only for Exchange-protocol accounts; without an account,
        // response requests are not supported.
        val supportAttachment = accountEntity?.isExchangeProtocolType == true
        DefaultEventEditComponentSetCalendarFolderClosure2(
            byUser = byUser,
            component = this,
            supportFreeBusy = true,
            supportResponseRequested = accountEntity != null,
            account = account,
            supportAttachment = supportAttachment,
        ).invoke(coroutineScope)
        // On a load rather than a user choice, attachments are enabled only for an Exchange
        // account and an event that is not CalDAV.
        if (!byUser) _attachmentSupport.value = supportAttachment && !editEventModel.isCalDav()
    }

    internal fun updateFreeBusyState(enabled: Boolean) {
        // Acts only when free/busy is unsupported and the event is both all-day and busy,
        // switching it to free. Every other state is left alone.
        if (!enabled && _availability.value == AVAILABILITY_BUSY && _allDay.value) {
            _availability.value = AVAILABILITY_FREE
        }
    }

    // True for shared or public calendars, or when the owner account and the calendar's account
    // address are both known and differ, ignoring case.
    internal fun isSharedOrOtherCalendar(model: CalendarEventModel): Boolean =
        model.isShareCalendar() || model.isPublicCalendar() ||
            (model.ownerAccount != null && model.calendar?.accountEmailAddress != null &&
                !model.ownerAccount.equals(model.calendar?.accountEmailAddress, ignoreCase = true))

    override fun setEventDisplayColor(newColor: Int) {
        _eventDisplayColor.value = newColor
    }

    override fun selectEventColor(newColor: Int) {
        // Marking the colour as chosen stops setCurrentCalendar from overriding it and makes
        // saveEvent write it.
        _useEventColor.value = true
        _eventDisplayColor.value = newColor
        editEventModel.setEventColorValue(newColor)
    }

    // Date and time

    override fun updateStartDateTime() {
        // All-day events take midnight and ignore the time picker. The end then moves with the
        // start so the length stays the same.
        val newStart = LocalDateTime.of(startDateState.defaultDate, if (_allDay.value) LocalTime.MIDNIGHT else startTimeState.time)
        setStartAndEndTime(newStart)
    }

    override fun updateEndDateTime() {
        // Sets only the end: the length is not kept, and the pickers are not re-synced.
        _endTime.value = LocalDateTime.of(endDateState.defaultDate, if (_allDay.value) LocalTime.MIDNIGHT else endTimeState.time)
    }

    /** Moves the start to [newStartTime], keeping the event's length. */
    override fun setStartAndEndTime(newStartTime: LocalDateTime) {
        // For example, 9:00 to 10:30 moved to 13:00 ends at 14:30. A negative length becomes zero,
        // so the end equals the new start.
        val length = java.time.Duration.between(_startTime.value, _endTime.value)
        val newEnd = newStartTime.plus(if (length.isNegative) java.time.Duration.ZERO else length)
        _startTime.value = newStartTime
        _endTime.value = newEnd
        // The pickers are rewritten so they show the moved start and end.
        startDateState.applyDate(newStartTime.toLocalDate())
        startTimeState.applyTime(newStartTime.toLocalTime())
        endDateState.applyDate(newEnd.toLocalDate())
        endTimeState.applyTime(newEnd.toLocalTime())
    }

    override fun setShowTimeZone(show: Boolean) {
        _showTimeZone.value = show
    }

    override fun setAllDay(isAllDay: Boolean) {
        _allDay.value = isAllDay
        if (isAllDay) {
            // Turning all-day on snaps both ends to midnight of their own days.
            _startTime.value = _startTime.value.toLocalDate().atStartOfDay()
            _endTime.value = _endTime.value.toLocalDate().atStartOfDay()
        } else {
            // Turning it off takes the times from the pickers; an end that is not after the start
            // becomes the start plus one hour.
            val start = LocalDateTime.of(_startTime.value.toLocalDate(), startTimeState.time)
            _startTime.value = start
            _endTime.value = LocalDateTime.of(_endTime.value.toLocalDate(), endTimeState.time).let {
                if (it.isAfter(start)) it else start.plusHours(1)
            }
        }
        // A default reminder is added only when there is none: 1440 minutes for all-day, 15
        // minutes otherwise.
        _reminders.value = _reminders.value.ifEmpty { listOf(ReminderEntry(if (isAllDay) 1440 else 15)) }
    }

    override fun setTimeZone(newTimeZone: TimeZoneInfo) {
        // Changing the start zone also resets the end zone; setEndTimeZone changes only the end.
        _timeZone.value = newTimeZone
        _endTimeZone.value = newTimeZone
    }

    override fun setEndTimeZone(newTimeZone: TimeZoneInfo) {
        _endTimeZone.value = newTimeZone
    }

    // Looks the id up in the loaded list first, then builds the text from TimeZone; if that
    // throws, the raw id itself is returned.
    override fun getTimezoneInfoString(timezone: String): String =
        _timeZoneList.value.firstOrNull { it.id == timezone }?.timeZoneString
            ?: runCatching { TimeZone.getTimeZone(timezone).toTimeZoneInfo().timeZoneString }.getOrDefault(timezone)

    // Location and note

    override fun setLocation(newLocation: String) {
        _location.value = newLocation
    }

    override fun setNote(newNote: String) {
        _note.value = newNote
        _snippet.value = newNote.take(200)
    }

    override fun showNoteHtml() {
        // Opens the note dialog with the current note, or an empty string when there is none.
        dialogNavigation.activate(EventEditDialogConfig.NoteEditor(_note.value.orEmpty()))
    }

    // Recurrence

    override fun setRruleAndStartTime(newRrule: String?, startTime: LocalDateTime) {
        // A blank rule is stored as null, so a cleared rule and no rule look the same everywhere.
        _rrule.value = newRrule?.ifBlank { null }
        // An unparsable rule still sets the rrule flow while resetting the builder to empty.
        eventRecurrence = newRrule?.takeIf { it.isNotBlank() }
            ?.let { runCatching { EventRecurrence.Builder().parse(it) }.getOrNull() }
            ?: EventRecurrence.Builder()
        // The start moves only when it differs, and the event keeps its length.
        if (startTime != _startTime.value) setStartAndEndTime(startTime)
    }

    override fun setRruleString(newRrule: String) {
        _repeatString.value = newRrule
    }

    internal fun setRecurrenceFormatter(rruleString: String?) {
        // Returns at once; the launched closure receives the rule and this component.
        coroutineScope.launch(block = DefaultEventEditComponentSetRecurrenceFormatterClosure(rruleString, this))
    }

    override fun setDefaultRrule(item: RecurrenceMenu) {
        val start = _startTime.value
        // Rules follow the start: weekly repeats on its weekday, monthly on its day of month,
        // yearly on its month and day. A start on a Tuesday that is day 14 of month 3 gives weekly
        // on Tuesday, monthly on day 14, and yearly on month 3, day 14.
        val day = EventRecurrence.WeekDay.of(start.dayOfWeek)
        val builder = EventRecurrence.Builder()
        val rule: String? = when (item) {
            RecurrenceMenu.Never -> null
            RecurrenceMenu.Daily -> builder.setDaily().toString()
            RecurrenceMenu.Weekly -> builder.setWeekly(EnumSet.of(day)).toString()
            RecurrenceMenu.Biweekly -> builder.setWeekly(EnumSet.of(day)).setInterval(2).toString()
            RecurrenceMenu.Monthly -> builder.setMonthly(start.dayOfMonth).toString()
            RecurrenceMenu.Every3months -> builder.setMonthly(start.dayOfMonth).setInterval(3).toString()
            RecurrenceMenu.Every6months -> builder.setMonthly(start.dayOfMonth).setInterval(6).toString()
            RecurrenceMenu.Yearly -> builder.setYearly(start.monthValue, start.dayOfMonth).toString()
            RecurrenceMenu.Custom -> {
                // Custom only opens the picker and returns, leaving the rule and its text
                // unchanged.
                showCustomRecurrencePicker()
                return
            }
        }
        // The start is passed unchanged, so only the rule and its builder change before the text
        // is refreshed.
        setRruleAndStartTime(rule, start)
        setRecurrenceFormatter(rule)
    }

    override fun showCustomRecurrencePicker() {
        // The picker receives the start, the current rule and the start zone id.
        dialogNavigation.activate(
            EventEditDialogConfig.CustomRecurrencePicker(_startTime.value, _rrule.value, _timeZone.value.id)
        )
    }

    // Access level, availability

    override fun setAccessLevel(newAccessLevel: Boolean) {
        _accessLevel.value = newAccessLevel
    }

    override fun setAvailability(newAvailability: Int) {
        _availability.value = newAvailability
    }

    // Reminders

    override fun setReminders(reminder: StateFlow<List<ReminderEntry>>) {
        // Copies the current value once; later emissions of the passed flow are not followed.
        _reminders.value = reminder.value
    }

    override fun addReminder() {
        val used = _reminders.value.map { it.minutes }.toSet()
        // With 0 and 5 already in use, 10 is added. When every default is taken, nothing happens.
        val next = reminderDefaultValues.firstOrNull { it !in used } ?: return
        _reminders.value = (_reminders.value + ReminderEntry(next)).sorted()
    }

    override fun removeReminder(reminder: ReminderEntry) {
        _reminders.value = _reminders.value - reminder
    }

    override fun setReminder(min: Int, index: Int) {
        val list = _reminders.value.toMutableList()
        // An index out of range does nothing.
        if (index !in list.indices) return
        list[index] = list[index].copy(minutes = min)
        // When the new minutes equal another entry, distinctBy keeps the first one in list order:
        // with entries 5 and 15, setting index 1 to 5 leaves only 5.
        _reminders.value = list.distinctBy { it.minutes }.sorted()
    }

    // Attachments

    override fun addFiles(paths: List<Path>) {
        // Files are handled by a closure on the IO dispatcher; this call returns at once.
        coroutineScope.launch(Dispatchers.IO, block = DefaultEventEditComponentAddFilesClosure(paths, this))
    }

    override fun removeAttachment(attachment: Attachment) {
        // Removes by equality, so every entry equal to the given attachment goes.
        _attachments.value = _attachments.value - attachment
    }

    // Attendees

    private fun attendeeChips(optional: Boolean): List<AddressChip> =
        if (optional) optionalAttendeesChipTextFieldState.chips else requiredAttendeesChipTextFieldState.chips

    override fun showOptionalAttendees() {
        _isShowOptionalAttendees.value = true
    }

    override fun showRequiredRecipientPicker() {
        dialogNavigation.activate(EventEditDialogConfig.RecipientPicker(optional = false))
    }

    override fun showOptionalRecipientPicker() {
        dialogNavigation.activate(EventEditDialogConfig.RecipientPicker(optional = true))
    }

    override suspend fun showCannotAddOrganizerEmailAttendee() {
        showUserActionDialogAndWait(
            DialogInfo(
                title = StringValue(Res.string.organizer),
                message = StringValue(Res.string.invalid_email_message1),
                negative = null,
            )
        )
    }

    // More options, conference

    override fun showMoreOption() {
        _moreOptionVisibility.value = !_moreOptionVisibility.value
        // The shared flow has no replay or buffer, so emit waits for subscribers; with none, the
        // value is dropped.
        coroutineScope.launch { _sizeChanged.emit(_moreOptionVisibility.value) }
    }

    override suspend fun setConferenceChecked(checked: Boolean) {
        _conferenceChecked.emit(checked)
        // A conference is added only when it is checked and the button is enabled.
        _conferenceWillBeAdded.emit(checked && _enabledConferenceButton.value)
    }

    // Save and close

    override fun onClose() {
        // Any open dialog is dismissed first. The explicit invoke reaches the constructor callback
        // rather than this method.
        dialogNavigation.dismiss()
        onClose.invoke()
    }

    override fun onSave() {
        coroutineScope.launch {
            // The save runs on the IO dispatcher, and the editor closes only when saveEvent
            // reports success.
            val saved = withContext(Dispatchers.IO) { saveEvent() }
            if (saved) onClose()
        }
    }

    /** Checks the entries the way the editor does and stores the event; false when refused. */
    internal suspend fun saveEvent(): Boolean {
        // The working model is brought up to date before validating so that a successful save's
        // baseline matches the fields.
        applyToModel(editEventModel)
        if (!isValidTimeRange()) {
            // The error dialog is launched without waiting, so false is returned at once.
            coroutineScope.launch {
                showUserActionDialogAndWait(
                    DialogInfo(
                        title = StringValue(Res.string.schedule_error_dialog_title),
                        message = StringValue(rawString = END_BEFORE_START),
                        negative = null,
                    )
                )
            }
            return false
        }
        // Falls back to the first loaded calendar; with none, it returns false without showing any
        // message.
        val calendarId = _currentCalendar.value.calendarId ?: calendarFolders.firstOrNull()?.calendarId ?: return false

        // The keys are Android CalendarContract.Events column names.
        val values = ContentValues().apply {
            put("calendar_id", calendarId)
            put("title", _title.value)
            put("eventLocation", _location.value)
            put("description", _note.value.orEmpty())
            put("dtstart", startMillis())
            put("allDay", if (_allDay.value) 1 else 0)
            // All-day events are stored in UTC, matching the UTC midnights from toMillis.
            put("eventTimezone", if (_allDay.value) "UTC" else _timeZone.value.id)
            put("eventEndTimezone", if (_allDay.value) "UTC" else _endTimeZone.value.id)
            put("availability", _availability.value)
            put("accessLevel", if (_accessLevel.value) ACCESS_PRIVATE else 0)
            // hasAlarm is 1 whenever at least one reminder exists.
            put("hasAlarm", if (_reminders.value.isEmpty()) 0 else 1)
            // The colour is written only once the user has picked one; otherwise the column is
            // left out.
            if (_useEventColor.value) put("eventColor", _eventDisplayColor.value)
            val rule = _rrule.value
            if (rule.isNullOrBlank()) {
                // A non-recurring event stores an empty rule and a fixed end.
                put("rrule", "")
                put("dtend", endMillis())
            } else {
                put("rrule", rule)
                // A recurring event also gets a duration in whole minutes: 10:00 to 11:30 gives
                // PT90M, and integer division drops the seconds.
                put("duration", "PT${(endMillis() - startMillis()) / 60_000}M")
                put("dtend", endMillis())
            }
            // The organizer column is written only when the account has a non-blank address.
            _currentAccount.value?.emailAddress?.takeIf { it.isNotBlank() }?.let { put("organizer", it) }
        }

        // A new event, or a model whose id is -1, is always inserted.
        val id = if (isNewEvent || editEventModel.id == -1L) {
            calendarProvider.insertEvent(values, onlineEvent)
        } else if (recurrenceModifyAction == RecurrenceModifyAction.ThisOnly && !originalEventModel.rrule.isNullOrEmpty()) {
            values.put("original_id", editEventModel.id)
            originalEventModel.syncId?.let { values.put("original_sync_id", it) }
            // The instance time is the baseline start, which for a series occurrence is the start
            // passed in when the editor opened.
            values.put("originalInstanceTime", originalEventModel.startMillis)
            values.put("originalAllDay", if (originalEventModel.allDay) 1 else 0)
            calendarProvider.insertEvent(values, onlineEvent)
        } else {
            // Otherwise the existing row is updated and keeps its id.
            calendarProvider.updateEvents(values, editEventModel.id, false, true, true, onlineEvent)
            editEventModel.id
        }
        // An id of zero or below means the write failed, and nothing more is written.
        if (id <= 0L) return false

        // Reminders and attendees are replaced wholesale: the old rows are deleted and the current
        // ones inserted.
        calendarProvider.deleteRemindersByEventId(id, onlineEvent)
        _reminders.value.forEach { calendarProvider.insertReminder(id, it.minutes, it.method, onlineEvent) }

        calendarProvider.deleteAttendeesByEventId(id, onlineEvent)
        val required = requiredAttendeesChipTextFieldState.chips
        val optional = optionalAttendeesChipTextFieldState.chips
        // The organizer row, taken from the current account and marked accepted, is written only
        // when there are attendees.
        if (required.isNotEmpty() || optional.isNotEmpty()) {
            _currentAccount.value?.let { account ->
                calendarProvider.insertAttendee(id, account.displayName, account.emailAddress, ATTENDEE_STATUS_ACCEPTED, RELATIONSHIP_ORGANIZER, ATTENDEE_TYPE_REQUIRED, onlineEvent)
            }
            // Invitees are written with status 0; required and optional chips differ only in their
            // type.
            required.forEach { calendarProvider.insertAttendee(id, it.address.name, it.address.address, 0, RELATIONSHIP_ATTENDEE, ATTENDEE_TYPE_REQUIRED, onlineEvent) }
            optional.forEach { calendarProvider.insertAttendee(id, it.address.name, it.address.address, 0, RELATIONSHIP_ATTENDEE, ATTENDEE_TYPE_OPTIONAL, onlineEvent) }
        }
        editEventModel.id = id
        // The saved state becomes the new baseline, and isChanged is cleared.
        originalEventModel = editEventModel.copy()
        publishModel()
        _isChanged.value = false
        return true
    }

    /** The end may not come before the start (for an all-day event: the end day before the start day). */
    internal fun isValidTimeRange(): Boolean =
        if (_allDay.value) {
            // An end on the same day as the start is valid.
            !_endTime.value.toLocalDate().isBefore(_startTime.value.toLocalDate())
        } else {
            // Compared as instants, so different zones count: 10:00 in one zone with 9:30 in a
            // zone one hour behind is 10:30 in the first, which is valid. Equal instants pass.
            endMillis() >= startMillis()
        }

    // These values match the matching Android CalendarContract constants for availability, access,
    // attendee type, status and relationship.
    companion object {
        const val AVAILABILITY_BUSY = 0
        const val AVAILABILITY_FREE = 1
        const val AVAILABILITY_TENTATIVE = 2
        const val ACCESS_PRIVATE = 2
        const val CAL_ACCESS_CONTRIBUTOR = 500L
        const val ATTENDEE_TYPE_REQUIRED = 1
        const val ATTENDEE_TYPE_OPTIONAL = 2
        const val ATTENDEE_STATUS_ACCEPTED = 1
        const val RELATIONSHIP_ATTENDEE = 1
        const val RELATIONSHIP_ORGANIZER = 2
        /**
         * Passed as a raw string to the error dialog in saveEvent.
         */
        const val END_BEFORE_START = "The event's end is before its start."
    }
}

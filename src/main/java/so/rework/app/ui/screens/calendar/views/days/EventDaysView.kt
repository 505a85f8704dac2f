/*
 * Draws the day and week grids: a row of day names, an all-day row, and a scrolling 24-hour body
 * with one column per date. Events come from the component's day-grouped lists. Timed events are
 * split into overlap groups by EventWrapper and placed side by side by layoutEventRects; all-day
 * events stack in AllDayCell, with a "+n" popup for the rest. Drop targets on hour columns and
 * all-day cells report the date and time under the pointer to the component, and the
 * dragTempEvents it fills are drawn as previews over the real events. Clicks and double clicks,
 * whether real or requested from elsewhere through EventRequestEffects, open the details popup or
 * go through openEditor.
 */
package so.rework.app.ui.screens.calendar.views.days

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.draganddrop.dragAndDropSource
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.draganddrop.DragAndDropTransferable
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.close
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import java.awt.dnd.DropTargetDragEvent
import java.awt.dnd.DropTargetDropEvent
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.launch
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.dropdrop.CalendarEventCreateTransferable
import so.rework.app.ui.dropdrop.DragCreateCalendarEvent
import so.rework.app.ui.dropdrop.OxDataFlavor
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.model.calendar.uiBackgroundColor
import so.rework.app.ui.model.calendar.uiBorderColor
import so.rework.app.ui.model.calendar.uiTitleTextColor
import so.rework.app.ui.screens.calendar.details.EventDetailsComponent
import so.rework.app.ui.screens.calendar.details.OxEventListPopupPositionProvider
import so.rework.app.ui.screens.calendar.details.OxEventPopupMenuBox
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.screens.calendar.views.EventWrapper
import so.rework.app.ui.screens.calendar.views.month.calendarEvent
import so.rework.app.ui.screens.calendar.views.month.calendarEventTransferData
import so.rework.app.ui.screens.calendar.views.month.eventStartTimeText
import so.rework.app.ui.screens.calendar.views.month.eventTitleText
import so.rework.app.ui.screens.calendar.views.month.hasCalendarEvent
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Shared by the header spacer, the all-day label and the hour labels, so the day columns of all
 * three rows start at the same x.
 */
internal val timeColumnWidth = 56.dp
/**
 * Minimum height of the all-day row and of each all-day cell; cells grow past it as events stack.
 */
private val allDayRowHeight = 22.dp
/**
 * Line count of an all-day cell before it overflows. Above this count it shows one event fewer
 * plus a "+n" line, so the cell still fills this many lines.
 */
private const val ALL_DAY_ROWS = 3

/** The day view: the focused day with its all-day row and its hours. */
@Composable
fun EventDaysView(component: CalendarViewComponent, modifier: Modifier = Modifier) {
    // The day view is the shared grid with a one-element date list and isWeek false; a new focus
    // date recomposes it with that day.
    val focusDate by component.focusDate.collectAsState()
    EventTimedDaysView(component, listOf(focusDate), isWeek = false, modifier = modifier) { props, date ->
        DayEventView(component, props, date)
    }
}

/**
 * The grid of the day and week views: day names, the all-day row, and the hours of each of [dates] with their
 * events laid out side by side where they overlap. An event is dragged to another day or time, an empty stretch of
 * a day dragged over creates an event there.
 */
@Composable
internal fun EventTimedDaysView(
    component: CalendarViewComponent,
    dates: List<LocalDate>,
    isWeek: Boolean,
    modifier: Modifier = Modifier,
    eventView: @Composable (EventRectAndTextOfDayViewProps, LocalDate) -> Unit,
) {
    // Each flow is collected as state, so any change recomposes the whole grid; the per-day lists
    // are indexed in the same order as dates.
    val dayGroupedEvents by component.dayGroupedEvents.collectAsState()
    val dragTempEvents by component.dragTempEvents.collectAsState()
    val highlightedDay by component.highlightedDay.collectAsState()
    val currentTime by component.currentTime.collectAsState()
    val timeFormatOption by component.timeFormatOption.collectAsState()
    val locale by component.locale.collectAsState()
    val density = LocalDensity.current
    // The day view's lists hold the focused day only; the week view's hold its seven days.
    fun eventsOf(lists: List<List<Event>>, index: Int): List<Event> = lists.getOrNull(index).orEmpty()
    // Only timed events go to the hour columns; all-day events are filtered out here and handed to
    // AllDayCell below.
    val timedEvents = dates.indices.map { index -> eventsOf(dayGroupedEvents, index).filter { !it.allDay } }
    // The grouping is based on the first date, and its result is indexed by day like timedEvents.
    // It is read with getOrNull further down, so a missing day gets no groups.
    val groups = EventWrapper.groupOverlappingEvents(timedEvents, dates.first())
    // Drag previews are grouped separately, so they get their own columns and never narrow the
    // real events of the same day.
    val dragGroups = EventWrapper.groupOverlappingEvents(
        dates.indices.map { index -> eventsOf(dragTempEvents, index).filter { !it.allDay } },
        dates.first(),
    )
    val scrollState = rememberScrollState()
    // Keyed on Unit, this scroll runs once when the grid enters composition, and later date
    // changes keep the user's position. 8 * 60 = 480 minutes is turned into pixels by the
    // component.
    LaunchedEffect(Unit) {
        // Open at eight in the morning.
        scrollState.scrollTo(component.getPositionOfMin(density, 8 * 60).toInt())
    }

    Column(modifier = modifier.fillMaxSize()) {
        // The empty box of timeColumnWidth keeps each day name above its own column; the name uses
        // the component's locale, for example "Mon 3" in English.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            Box(modifier = Modifier.width(timeColumnWidth))
            dates.forEach { date ->
                Text(
                    text = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.forLanguageTag(locale)) + " " + date.dayOfMonth,
                    modifier = Modifier.weight(1f).padding(start = 4.dp),
                    style = RendaVanTheme.typography.labelMedium,
                    color = if (date == highlightedDay) RendaVanTheme.colorScheme.primaryHighlight else RendaVanTheme.colorScheme.primaryText,
                    maxLines = 1,
                )
            }
        }
        // The all-day row lines its cells up with the day columns below by using the same label
        // width and the same weight(1f) per day.
        Row(modifier = Modifier.fillMaxWidth().heightIn(min = allDayRowHeight)) {
            Text(
                text = "all-day",
                modifier = Modifier.width(timeColumnWidth).padding(start = 4.dp),
                style = RendaVanTheme.typography.labelSmall,
                color = RendaVanTheme.colorScheme.secondaryText,
            )
            // Each cell gets only its own day's all-day events and previews, picked by the day's
            // index.
            dates.forEachIndexed { index, date ->
                AllDayCell(
                    component = component,
                    date = date,
                    isWeek = isWeek,
                    events = eventsOf(dayGroupedEvents, index).filter { it.allDay },
                    dragEvents = eventsOf(dragTempEvents, index).filter { it.allDay },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        HorizontalDivider()
        // Hour labels and day columns sit in one scrolled Row, so they scroll together; weight(1f)
        // gives this Row the height left under the header rows.
        Row(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(scrollState)) {
            Column(modifier = Modifier.width(timeColumnWidth)) {
                // is24Hour comes from the time format option and the locale, while labels are
                // always formatted with Locale.US, so 13:00 reads "13:00" or "1 PM".
                val is24Hour = timeFormatOption.is24Hour(locale)
                for (hour in 0 until 24) {
                    // Each label box is hourHeight + divider tall, the same pitch as the hour rows
                    // in TimedDayColumn, so label n sits at the top of hour n.
                    Box(modifier = Modifier.height(hourHeight + divider)) {
                        Text(
                            text = LocalTime.of(hour, 0).format(DateTimeFormatter.ofPattern(if (is24Hour) "HH:mm" else "h a", Locale.US)),
                            modifier = Modifier.padding(start = 4.dp),
                            style = RendaVanTheme.typography.labelSmall,
                            color = RendaVanTheme.colorScheme.secondaryText,
                        )
                    }
                }
            }
            // currentTime reaches only the column whose date is today, so only that column draws
            // the now line.
            dates.forEachIndexed { index, date ->
                TimedDayColumn(
                    component = component,
                    date = date,
                    isWeek = isWeek,
                    groups = groups.getOrNull(index).orEmpty(),
                    dragGroups = dragGroups.getOrNull(index).orEmpty(),
                    currentTime = currentTime.takeIf { date == LocalDate.now() },
                    modifier = Modifier.weight(1f),
                    eventView = eventView,
                )
            }
        }
    }
}

/** The places of a day's timed events: each overlapping group shares the day's width in columns. */
internal fun layoutEventRects(
    component: CalendarViewComponent,
    density: Density,
    groups: List<List<EventWrapper>>,
    widthPx: Float,
): List<EventRectAndTextOfDayViewProps> = groups.flatMap { group ->
    val columnEnds = mutableListOf<Int>()
    // Columns are assigned greedily, in the group's order: an event takes the first column whose
    // last end is at or before its start, or opens a new one. For example, A 540–600 takes column
    // 0 and B 570–660 opens column 1. C 600–630 then reuses column 0, because 600 ≤ 600.
    val columnOf = group.map { wrapper ->
        val column = columnEnds.indexOfFirst { it <= wrapper.startMinute }.let { if (it < 0) columnEnds.size else it }
        if (column == columnEnds.size) columnEnds.add(wrapper.endMinute) else columnEnds[column] = wrapper.endMinute
        column
    }
    // Every event in the group gets the same width, the day width divided by the group's column
    // count, so two columns give half the width each; coerceAtLeast(1) keeps the divisor above
    // zero.
    val eventWidth = widthPx / columnEnds.size.coerceAtLeast(1)
    // xOffset is the column index times the width, and top and bottom are the start and end
    // minutes turned into pixels by the component.
    group.mapIndexed { i, wrapper ->
        EventRectAndTextOfDayViewProps(
            eventWidth = eventWidth,
            xOffset = eventWidth * columnOf[i],
            topPosition = component.getPositionOfMin(density, wrapper.startMinute),
            bottomPosition = component.getPositionOfMin(density, wrapper.endMinute),
            wrapper = wrapper,
        )
    }
}

/**
 * Minutes since midnight become a time, so 570 gives 09:30. The hour is clamped to 0..23, so 1500
 * gives 23:00, and the minute is minutes % 60.
 */
private fun minuteTime(minutes: Int): LocalTime = LocalTime.of((minutes / 60).coerceIn(0, 23), minutes % 60)

/** The drop target of a day's hours: an event dragged over it is shown at that time, dropped it moves there. */
private class TimedDayDropTarget(
    private val component: CalendarViewComponent,
    private val date: LocalDate,
    private val isWeek: Boolean,
    private val density: Density,
    private val columnTopInRoot: () -> Float,
) : DragAndDropTarget {
    // The pointer's y in root pixels, minus the column's top, gives y inside the column, which is
    // then turned into minutes and a time. A null at any step makes the callers ignore the event.
    private fun timeAt(event: DragAndDropEvent): LocalTime? {
        val y = (event.positionInRootY(density) ?: return null) - columnTopInRoot()
        return offsetToMinutes(Offset(0f, y), density, hourHeight, divider)?.let(::minuteTime)
    }

    // Called on each move over the column. A create-drag, started on an empty stretch, is checked
    // first, then an existing event; each move reports the hovered date and time to the component
    // again.
    override fun onMoved(event: DragAndDropEvent) {
        val time = timeAt(event) ?: return
        val created = event.createEvent()
        if (created != null) {
            // The create-drag's start date and time, together with this column's date and the
            // hovered time, tell the component where the new event spans.
            component.onDragCreateEvent(isWeek, created.startDate, created.startTime, date, time)
            return
        }
        val dragged = event.calendarEvent() ?: return
        val dateTime = LocalDateTime.of(date, time)
        // The week and day views have separate handlers for moving an event.
        if (isWeek) {
            component.onDragWeekEvent(dragged.event, dragged.dragType, dateTime)
        } else {
            component.onDragDayEvent(dragged.event, dragged.dragType, dateTime)
        }
    }

    // Returns true only when the drop carried a create-drag or an event. A create drop is handed
    // on and the previews are cleared, while a move drop goes to onDropDayCompleted with this date
    // and time.
    override fun onDrop(event: DragAndDropEvent): Boolean {
        val time = timeAt(event) ?: return false
        val created = event.createEvent()
        if (created != null) {
            component.onDropCreateEvent(created.startDate, created.startTime, date, time)
            component.onClearDragTempEvents()
            return true
        }
        val dragged = event.calendarEvent() ?: return false
        component.onDropDayCompleted(dragged.event, LocalDateTime.of(date, time))
        return true
    }
}

// Where the pointer is, in the root's pixels: the window's drop event holds it in the window's points.
private fun DragAndDropEvent.positionInRootY(density: Density): Float? {
    // Only AWT drag and drop events carry a location; any other native event gives null, and the
    // move or drop is ignored.
    val location = when (val native = nativeEvent) {
        is DropTargetDragEvent -> native.location
        is DropTargetDropEvent -> native.location
        else -> return null
    }
    // Points times density gives pixels, so y 150 at density 2.0 is 300 px, comparable with
    // positionInRoot.
    return location.y * density.density
}

/**
 * Reads the create-drag payload only when the transferable supports its flavor; any other payload,
 * or a failed cast, gives null.
 */
private fun DragAndDropEvent.createEvent(): DragCreateCalendarEvent? =
    awtTransferable.takeIf { it.isDataFlavorSupported(OxDataFlavor.calendarCreateEventFlavor) }
        ?.getTransferData(OxDataFlavor.calendarCreateEventFlavor) as? DragCreateCalendarEvent

@Composable
private fun TimedDayColumn(
    component: CalendarViewComponent,
    date: LocalDate,
    isWeek: Boolean,
    groups: List<List<EventWrapper>>,
    dragGroups: List<List<EventWrapper>>,
    currentTime: LocalTime?,
    modifier: Modifier,
    eventView: @Composable (EventRectAndTextOfDayViewProps, LocalDate) -> Unit,
) {
    val density = LocalDensity.current
    // The column's top in root pixels, updated on every layout. It is kept in state so the
    // remembered drop target reads the current value through its lambda instead of being rebuilt.
    val columnTop = remember { mutableStateOf(0f) }
    // Rebuilt only when the component, date, view kind or density changes, so one target lasts
    // through the recompositions a drag causes.
    val dropTarget = remember(component, date, isWeek, density) {
        TimedDayDropTarget(component, date, isWeek, density) { columnTop.value }
    }
    // The column is 24 rows of hourHeight + divider, the same height as the hour label column
    // beside it.
    BoxWithConstraints(
        modifier = modifier
            .height((hourHeight + divider) * 24)
            .border(0.5.dp, RendaVanTheme.colorScheme.dividerColor)
            .onGloballyPositioned { columnTop.value = it.positionInRoot().y }
            .dragAndDropTarget(
                shouldStartDragAndDrop = { it.hasCalendarEvent() || it.createEvent() != null },
                target = dropTarget,
            )
            .pointerInput(date) {
                // A tap selects the day. A double tap rounds the minute under the pointer down to
                // the half hour before passing it on: 565 / 30 * 30 = 540, which is 09:00.
                detectTapGestures(
                    onTap = { component.onDayClicked(date) },
                    onDoubleTap = { offset ->
                        val minutes = offsetToMinutes(offset, this, hourHeight, divider) ?: return@detectTapGestures
                        component.onTimeDoubleClicked(date, minuteTime(minutes / 30 * 30))
                    },
                )
            }
            .dragAndDropSource { offset: Offset ->
                val minutes = offsetToMinutes(offset, density, hourHeight, divider) ?: return@dragAndDropSource null
                // A drag on empty space starts a create-drag carrying the date, the start rounded
                // down to the half hour and the grab offset. If the transfer ends with a null
                // action, the previews are cleared.
                DragAndDropTransferData(
                    transferable = DragAndDropTransferable(
                        CalendarEventCreateTransferable(DragCreateCalendarEvent(date, minuteTime(minutes / 30 * 30), offset))
                    ),
                    supportedActions = listOf(DragAndDropTransferAction.Copy),
                    onTransferCompleted = { action -> if (action == null) component.onClearDragTempEvents() },
                )
            }
    ) {
        // Lines are drawn for hours 1 to 23 only, since the border draws the edges; each is raised
        // by one divider so it sits at the end of the previous hour's row.
        for (hour in 1 until 24) {
            HorizontalDivider(modifier = Modifier.offset(y = (hourHeight + divider) * hour - divider))
        }
        // One pixel width serves both layouts, so real events and previews split the same width.
        val widthPx = with(density) { maxWidth.toPx() }
        // Real events are drawn first and previews after, so the previews lie on top.
        layoutEventRects(component, density, groups, widthPx).forEach { props ->
            eventView(props, date)
        }
        layoutEventRects(component, density, dragGroups, widthPx).forEach { props ->
            TimedEventBox(props, dragging = true) {}
        }
        // For example, 14:05 gives 14 * 60 + 5 = 845 minutes, which the component turns into this
        // line's y offset.
        if (currentTime != null) {
            val y = component.getPositionOfMin(density, currentTime.hour * 60 + currentTime.minute)
            HorizontalDivider(
                modifier = Modifier.offset { IntOffset(0, y.toInt()) },
                thickness = 2.dp,
                color = RendaVanTheme.colorScheme.danger,
            )
        }
    }
}

/** The coloured box of a timed event at its place, with its time and title. */
@Composable
internal fun TimedEventBox(
    props: EventRectAndTextOfDayViewProps,
    dragging: Boolean,
    modifier: Modifier = Modifier,
    text: String? = null,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val event = props.wrapper.event
    // The outer box takes its place and size from props, and padding(1.dp) leaves a gap between
    // neighbouring boxes.
    Box(
        modifier = Modifier
            .offset { IntOffset(props.xOffset.toInt(), props.topPosition.toInt()) }
            .width(props.eventWidthDp(density))
            .height(props.eventHeightDp(density))
            .padding(1.dp)
    ) {
        // The inner box takes the caller's modifier, so pointer and drag handlers cover only the
        // coloured area inside the padding.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(event.uiBackgroundColor(false, dragging, false), RoundedCornerShape(3.dp))
                .border(1.dp, event.uiBorderColor(false, dragging, false), RoundedCornerShape(3.dp))
                .padding(horizontal = 4.dp, vertical = 2.dp)
        ) {
            // A given text replaces the plain title; TimedEventView passes the start time followed
            // by the title.
            Text(
                text = text ?: eventTitleText(event),
                style = RendaVanTheme.typography.labelSmall,
                color = event.uiTitleTextColor(false, dragging, false),
                overflow = TextOverflow.Ellipsis,
            )
        }
        // content follows the coloured box inside the same Box, so it is laid over it; previews
        // pass an empty lambda.
        content()
    }
}

/** Drag starts on a timed event: held long enough, not a click. */
internal val timedDragConfig = TimedDragConfig(logTag = "EventDaysView", minDistancePx = 0f, minHoldDurationMs = 100L)

/**
 * A timed event of the day or week view: click opens its details beside it, double click its editor (asking which
 * events of a series first), a drag moves it (the grabbed point stays under the pointer).
 */
@Composable
internal fun TimedEventView(
    component: CalendarViewComponent,
    props: EventRectAndTextOfDayViewProps,
    pointerBlock: (MutableState<Long?>) -> (suspend AwaitPointerEventScope.() -> Unit),
    detailsContent: (EventDetailsComponent?, FocusRequester, MutableState<Boolean>) -> (@Composable (ColumnScope) -> Unit),
    recurrenceContent: (MutableState<List<RecurrenceModifyAction>>, Event, MutableState<Boolean>) -> (@Composable (ColumnScope) -> Unit),
) {
    val event = props.wrapper.event
    // These flags open the details popup and the series popup below, one pair per event box.
    val clickEvent = remember { mutableStateOf(false) }
    val doubleClickEvent = remember { mutableStateOf(false) }
    val recurrenceModifyActions = remember { mutableStateOf(emptyList<RecurrenceModifyAction>()) }
    // Handed only to pointerBlock, so only that block can set it. The drag source reads it to work
    // out how long the press has lasted.
    val pointerDownTimestamp = remember { mutableStateOf<Long?>(null) }
    val focusRequester = remember { FocusRequester() }
    val dialogSlot by component.dialog.subscribeAsState()
    val timeFormatOption by component.timeFormatOption.collectAsState()
    val locale by component.locale.collectAsState()
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Lets clicks and double clicks requested from search or reminders open the same popups as a
    // real click.
    EventRequestEffects(component, event, clickEvent, doubleClickEvent, recurrenceModifyActions)
    // A details child counts only for this exact instance, matched by event id and start millis,
    // so other occurrences of a series keep their popups closed.
    val detailsComponent = (dialogSlot.child?.instance as? EventDetailsComponent)
        ?.takeIf { it.eventId == event.id && it.startMillis == event.startMillis }

    // The caller's pointer block runs in its own pointerInput, next to tap detection, and both
    // restart when the event changes.
    TimedEventBox(
        props = props,
        dragging = false,
        text = eventStartTimeText(event, timeFormatOption.is24Hour(locale)) + " " + eventTitleText(event),
        modifier = Modifier
            .pointerInput(event) { awaitPointerEventScope(pointerBlock(pointerDownTimestamp)) }
            .pointerInput(event) {
                // A tap sets the click flag and asks for details, but the popup opens only once
                // the dialog slot holds the matching child. A double tap runs openEditor in a
                // coroutine because it loads the series menu.
                detectTapGestures(
                    onTap = {
                        clickEvent.value = true
                        component.showEventDetail(event)
                    },
                    onDoubleTap = {
                        scope.launch { openEditor(component, event, clickEvent, doubleClickEvent, recurrenceModifyActions) }
                    },
                )
            }
            .dragAndDropSource { offset: Offset ->
                val holdDurationMs = pointerDownTimestamp.value?.let { System.currentTimeMillis() - it }
                // The hold time is now minus the recorded press time, or null when none was
                // recorded. This call returns null to refuse the drag, and it is given the event's
                // length, for example 630 − 540 = 90 minutes for 09:00–10:30.
                val start = shouldStartTimedDrag(
                    timedDragConfig, component, event, offset, holdDurationMs, density, hourHeight, divider,
                    props.wrapper.endMinute - props.wrapper.startMinute,
                ) ?: return@dragAndDropSource null
                // Keeps the grabbed point in minutes, so the component can keep that point under
                // the pointer while the event moves.
                component.rememberDragPointerOffset(event.id, start.offsetMinutes)
                // When the transfer finishes, onDropDayCompleted is called with nulls.
                calendarEventTransferData(event) { component.onDropDayCompleted(null, null) }
            },
    ) {
        OxEventPopupMenuBox {
            // An invisible box filling the event is the menu anchor, so both popups open beside
            // the event box.
            Box(modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable).fillMaxSize())
            // Shown only while the click flag is set and the matching details child exists;
            // dismissing it clears the flag and the details dialog.
            OxEventDetailHorizontalPopupMenu(
                expanded = clickEvent.value && detailsComponent != null,
                onDismissRequest = {
                    clickEvent.value = false
                    component.dismissEventDetail()
                },
                offset = null,
                properties = PopupProperties(focusable = true),
                matchAnchorWidth = false,
                shape = RoundedCornerShape(8.dp),
                containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
                modifier = Modifier.widthIn(min = 280.dp).focusRequester(focusRequester).focusable(),
                content = detailsContent(detailsComponent, focusRequester, clickEvent),
            )
            // The series menu, whose items are filled in by openEditor or a double-click request
            // before its flag is set.
            OxEventDetailHorizontalPopupMenu(
                expanded = doubleClickEvent.value,
                onDismissRequest = { doubleClickEvent.value = false },
                offset = null,
                properties = PopupProperties(focusable = true),
                matchAnchorWidth = false,
                shape = RoundedCornerShape(8.dp),
                containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
                content = recurrenceContent(recurrenceModifyActions, event, doubleClickEvent),
            )
        }
    }
}

/** A click or double click asked for from elsewhere (search, reminders) that targets [event]. */
@Composable
internal fun EventRequestEffects(
    component: CalendarViewComponent,
    event: Event,
    clickEvent: MutableState<Boolean>,
    doubleClickEvent: MutableState<Boolean>,
    recurrenceModifyActions: MutableState<List<RecurrenceModifyAction>>,
) {
    // Keyed by event, so the collector restarts for a new event. A null instanceTime matches every
    // instance with the id; otherwise only the instance starting at that time matches.
    LaunchedEffect(event) {
        component.eventClickRequest.collect { eventId ->
            if (eventId.id == event.id && (eventId.instanceTime == null || eventId.instanceTime == event.startMillis)) {
                clickEvent.value = true
                component.showEventDetail(event)
                // The request is cleared once this instance has taken it.
                component.clearEventClickRequest()
            }
        }
    }
    LaunchedEffect(event) {
        component.eventDoubleClickRequest.collect { eventId ->
            if (eventId.id == event.id && (eventId.instanceTime == null || eventId.instanceTime == event.startMillis)) {
                // The menus are loaded before the flag is set, so the popup opens with its items.
                recurrenceModifyActions.value = component.loadRecurrenceResponseMenus(event)
                doubleClickEvent.value = true
                component.clearEventDoubleClickRequest()
            }
        }
    }
}

/** Opens the editor of [event]: its details where it cannot be edited, first the series menu for a repeating one. */
internal suspend fun openEditor(
    component: CalendarViewComponent,
    event: Event,
    clickEvent: MutableState<Boolean>,
    doubleClickEvent: MutableState<Boolean>,
    recurrenceModifyActions: MutableState<List<RecurrenceModifyAction>>,
) {
    // An event that cannot be edited shows its details instead, as a single click would.
    if (!component.canEventEditable(event)) {
        clickEvent.value = true
        component.showEventDetail(event)
        return
    }
    val actions = component.loadRecurrenceResponseMenus(event)
    // An empty series choice opens the editor directly, with null for the choice; otherwise the
    // series popup asks first.
    if (actions.isEmpty()) {
        component.showEventEditor(event, null)
    } else {
        recurrenceModifyActions.value = actions
        doubleClickEvent.value = true
    }
}

/** A timed event of the day view. */
@Composable
internal fun DayEventView(component: CalendarViewComponent, props: EventRectAndTextOfDayViewProps, date: LocalDate) {
    // Wires TimedEventView with the day view's pointer, details and series-menu blocks, each built
    // from the states TimedEventView passes in.
    TimedEventView(
        component = component,
        props = props,
        pointerBlock = { pointerDownTimestamp -> EventDaysViewDayEventViewClosure1x2x1(component, pointerDownTimestamp) },
        detailsContent = { details, focusRequester, clickEvent ->
            EventDaysViewDayEventViewClosure1x3x5x1x13(details, focusRequester, clickEvent)
        },
        recurrenceContent = { actions, event, doubleClickEvent ->
            EventDaysViewDayEventViewClosure1x3x5x1x15(actions, component, event, doubleClickEvent)
        },
    )
}

/** The all-day events of a day: as many as fit, "+n" opening the rest. Events dropped here become all-day. */
@Composable
private fun AllDayCell(
    component: CalendarViewComponent,
    date: LocalDate,
    isWeek: Boolean,
    events: List<Event>,
    dragEvents: List<Event>,
    modifier: Modifier,
) {
    // Per-cell flag for the overflow popup.
    val showMore = remember { mutableStateOf(false) }
    // Uses onEntered, not onMoved, because an all-day cell has no time to track, so the component
    // hears once per entry.
    val dropTarget = remember(component, date, isWeek) {
        object : DragAndDropTarget {
            override fun onEntered(event: DragAndDropEvent) {
                val dragged = event.calendarEvent() ?: return
                component.onDragAllDayEvent(dragged.event, dragged.dragType, date, isWeek)
            }

            override fun onDrop(event: DragAndDropEvent): Boolean {
                val dragged = event.calendarEvent() ?: return false
                component.onDropAllDayCompleted(dragged.event, date)
                return true
            }
        }
    }
    // Three events are all shown, while five show two and a "+3" line, so the cell stays at three
    // lines.
    val shown = if (events.size > ALL_DAY_ROWS) events.take(ALL_DAY_ROWS - 1) else events
    // Accepts existing-event drags only, so create-drags from the hour columns are refused here; a
    // double tap passes true to onDayDoubleClicked.
    Column(
        modifier = modifier
            .heightIn(min = allDayRowHeight)
            .border(0.5.dp, RendaVanTheme.colorScheme.dividerColor)
            .dragAndDropTarget(shouldStartDragAndDrop = { it.hasCalendarEvent() }, target = dropTarget)
            .pointerInput(date) { detectTapGestures(onDoubleTap = { component.onDayDoubleClicked(date, true) }) }
            .padding(1.dp)
    ) {
        shown.forEach { AllDayBackgroundAndTextView(component, it, isWeek, dragging = false) }
        // Drag previews follow the real events and are not counted in the overflow.
        dragEvents.forEach { AllDayBackgroundAndTextView(component, it, isWeek, dragging = true) }
        if (events.size > shown.size) {
            Box {
                Text(
                    text = "+${events.size - shown.size}",
                    modifier = Modifier
                        .fillMaxWidth()
                        .pointerInput(date) { detectTapGestures(onTap = { showMore.value = true }) }
                        .padding(horizontal = 4.dp),
                    style = RendaVanTheme.typography.labelSmall,
                    color = RendaVanTheme.colorScheme.secondaryText,
                )
                // The popup is placed inside the same Box as the "+n" text, which is the parent it
                // is positioned from.
                if (showMore.value) {
                    AllDayMoreEventsPopup(component, date, events, isWeek, showMore)
                }
            }
        }
    }
}

@Composable
private fun AllDayMoreEventsPopup(
    component: CalendarViewComponent,
    date: LocalDate,
    events: List<Event>,
    isWeek: Boolean,
    showMore: MutableState<Boolean>,
) {
    val density = LocalDensity.current
    val locale by component.locale.collectAsState()
    // A focusable popup, so a click outside and the close button both clear showMore.
    Popup(
        popupPositionProvider = remember(density) { OxEventListPopupPositionProvider(density, 0) },
        onDismissRequest = { showMore.value = false },
        properties = PopupProperties(focusable = true),
    ) {
        Surface(shape = RoundedCornerShape(8.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground, shadowElevation = 4.dp) {
            Column(modifier = Modifier.width(220.dp).padding(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The header uses the "EEE d" pattern in the component's locale.
                    Text(
                        text = date.format(DateTimeFormatter.ofPattern("EEE d", Locale.forLanguageTag(locale))),
                        modifier = Modifier.weight(1f),
                        style = RendaVanTheme.typography.titleMedium,
                    )
                    OxIconButton(onClick = { showMore.value = false }, word = stringResource(Res.string.close), icon = ComposableSingletonsEventDaysViewKtClosure)
                }
                // Lists all of the day's all-day events, not only the hidden ones, each with the
                // full click and drag handling.
                events.forEach { AllDayBackgroundAndTextView(component, it, isWeek, dragging = false) }
            }
        }
    }
}

/** An all-day event in the all-day row: click opens its details, double click its editor, a drag moves it. */
@Composable
internal fun AllDayBackgroundAndTextView(component: CalendarViewComponent, event: Event, isWeek: Boolean, dragging: Boolean) {
    val clickEvent = remember { mutableStateOf(false) }
    val doubleClickEvent = remember { mutableStateOf(false) }
    val recurrenceModifyActions = remember { mutableStateOf(emptyList<RecurrenceModifyAction>()) }
    val focusRequester = remember { FocusRequester() }
    val dialogSlot by component.dialog.subscribeAsState()
    val scope = rememberCoroutineScope()
    // Previews get no request effects, so only the real box answers requests for the event.
    if (!dragging) EventRequestEffects(component, event, clickEvent, doubleClickEvent, recurrenceModifyActions)
    // Matched by event id and start millis, as in TimedEventView.
    val detailsComponent = (dialogSlot.child?.instance as? EventDetailsComponent)
        ?.takeIf { it.eventId == event.id && it.startMillis == event.startMillis }

    OxEventPopupMenuBox {
        // The last colour argument is true while this instance's details child is open.
        Text(
            text = eventTitleText(event),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = RendaVanTheme.typography.labelSmall,
            color = event.uiTitleTextColor(false, dragging, detailsComponent != null),
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth()
                .padding(vertical = 1.dp)
                .background(event.uiBackgroundColor(false, dragging, detailsComponent != null), RoundedCornerShape(3.dp))
                .then(
                    if (dragging) {
                        // Previews get no handlers, so they cannot be clicked or dragged.
                        Modifier
                    } else {
                        // Taps work as on timed events. The drag carries the event with no grab
                        // offset, and when the transfer finishes, onDropAllDayCompleted is called
                        // with nulls.
                        Modifier
                            .pointerInput(event) {
                                detectTapGestures(
                                    onTap = {
                                        clickEvent.value = true
                                        component.showEventDetail(event)
                                    },
                                    onDoubleTap = {
                                        scope.launch { openEditor(component, event, clickEvent, doubleClickEvent, recurrenceModifyActions) }
                                    },
                                )
                            }
                            .dragAndDropSource { _: Offset ->
                                calendarEventTransferData(event) { component.onDropAllDayCompleted(null, null) }
                            }
                    }
                )
                .padding(horizontal = 4.dp, vertical = 1.dp),
        )
        // Details popup, open only while the click flag is set and this instance's details child
        // exists.
        OxEventDetailHorizontalPopupMenu(
            expanded = clickEvent.value && detailsComponent != null,
            onDismissRequest = {
                clickEvent.value = false
                component.dismissEventDetail()
            },
            offset = null,
            properties = PopupProperties(focusable = true),
            matchAnchorWidth = false,
            shape = RoundedCornerShape(8.dp),
            containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
            modifier = Modifier.widthIn(min = 280.dp).focusRequester(focusRequester).focusable(),
            content = EventDaysViewAllDayBackgroundAndTextViewClosure5x5(detailsComponent, focusRequester, clickEvent),
        )
        // Series popup, opened by openEditor or a double-click request once its items are loaded.
        OxEventDetailHorizontalPopupMenu(
            expanded = doubleClickEvent.value,
            onDismissRequest = { doubleClickEvent.value = false },
            offset = null,
            properties = PopupProperties(focusable = true),
            matchAnchorWidth = false,
            shape = RoundedCornerShape(8.dp),
            containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
            content = EventDaysViewAllDayBackgroundAndTextViewClosure5x7(recurrenceModifyActions, component, event, doubleClickEvent),
        )
    }
}

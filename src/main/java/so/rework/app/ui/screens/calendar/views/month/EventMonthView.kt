/*
 * Draws a month as a grid of week rows where each cell is a day showing as many event rows as fit,
 * plus a "+n" label that opens a popup with all of that day's events. EventMonthView reads the
 * focus date, first weekday, per-day event lists and drag previews from the component's flows, and
 * maps grid index i to firstDay plus i days. The per-day lists are read with that same index. Each
 * event row opens details on a tap, the editor or a recurrence choice menu on a double tap, and
 * can be dragged. A day cell's drop target reports drag entry and drop back to the component, and
 * a drag that lands on no target clears the preview through onDropMonthCompleted(null, null).
 */
package so.rework.app.ui.screens.calendar.views.month

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.draganddrop.dragAndDropSource
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.rendavan.desktop.desktop.generated.resources.close
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.launch
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_title_label
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.dropdrop.CalendarEventTransferable
import so.rework.app.ui.dropdrop.DragCalendarEvent
import so.rework.app.ui.dropdrop.OxDataFlavor
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.model.calendar.uiBackgroundColor
import so.rework.app.ui.model.calendar.uiTitleTextColor
import so.rework.app.ui.screens.calendar.details.EventDetailsComponent
import so.rework.app.ui.screens.calendar.details.OxEventListPopupPositionProvider
import so.rework.app.ui.screens.calendar.details.OxEventPopupMenuBox
import so.rework.app.ui.screens.calendar.details.RecurrenceModifyAction
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The day number's height is subtracted from a cell's height before counting how many event rows
 * fit.
 */
private val dayNumberHeight = 20.dp
/**
 * Every event row and the "+n" label take this height, so it is the unit for how many rows a cell
 * can hold.
 */
private val eventRowHeight = 20.dp

/** The month grid: a row a week, each day with as many of its events as fit and "+n" for the rest. */
@Composable
fun EventMonthView(component: CalendarViewComponent, modifier: Modifier = Modifier) {
    val focusDate by component.focusDate.collectAsState()
    val highlightedDay by component.highlightedDay.collectAsState()
    val startDayOfWeek by component.startDayOfWeek.collectAsState()
    val dayGroupedEvents by component.dayGroupedEvents.collectAsState()
    val dragTempEvents by component.dragTempEvents.collectAsState()
    val locale by component.locale.collectAsState()

    val yearMonth = YearMonth.from(focusDate)
    val firstDay = yearMonth.getAlignedStartDay(startDayOfWeek)
    val lastDay = yearMonth.getAlignedEndDay(startDayOfWeek)
    // The span from firstDay to lastDay is inclusive, hence the +1. For example, Sunday Mar 29 to
    // Saturday May 2 gives 34 + 1 = 35 days, which is 5 week rows.
    val weeks = (ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1) / 7

    Column(modifier = modifier.fillMaxSize()) {
        // The component keeps the locale as a language tag string, so it is parsed here for the
        // weekday names.
        WeekDayNames(startDayOfWeek, Locale.forLanguageTag(locale))
        for (week in 0 until weeks) {
            Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                for (dayIndex in 0 until 7) {
                    // Both per-day lists are looked up with this index, so their element i belongs
                    // to firstDay plus i days. getOrNull with orEmpty gives the cell no events
                    // when a list is shorter than the grid.
                    val index = week * 7 + dayIndex
                    val date = firstDay.plusDays(index.toLong())
                    EventMonthDayView(
                        component = component,
                        date = date,
                        inMonth = date.month == yearMonth.month,
                        highlighted = date == highlightedDay,
                        events = dayGroupedEvents.getOrNull(index).orEmpty(),
                        dragEvents = dragTempEvents.getOrNull(index).orEmpty(),
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                    )
                }
            }
        }
    }
}

@Composable
private fun WeekDayNames(startDayOfWeek: DayOfWeek, locale: Locale) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        for (i in 0 until 7) {
            // DayOfWeek.plus wraps around the week, so the header starts at the configured day;
            // SATURDAY plus 2 gives MONDAY.
            Text(
                text = startDayOfWeek.plus(i.toLong()).getDisplayName(TextStyle.SHORT, locale),
                modifier = Modifier.weight(1f).padding(start = 4.dp),
                style = RendaVanTheme.typography.labelMedium,
                color = RendaVanTheme.colorScheme.secondaryText,
                maxLines = 1,
            )
        }
    }
}

/** The drop target of a day: an event dragged over it is shown there, dropped it moves there. */
private class EventMonthDayDropTarget(
    private val component: CalendarViewComponent,
    private val date: LocalDate,
) : DragAndDropTarget {
    /**
     * Runs when a drag enters this cell. It passes the dragged event, or null when the data holds
     * no calendar event, together with this cell's date.
     */
    override fun onEntered(event: DragAndDropEvent) {
        component.onDragMonthEvent(event.calendarEvent()?.event, date)
    }

    /**
     * Returning false refuses a drop that carries no readable calendar event. Otherwise the event
     * and this cell's date go to the component and the drop is accepted.
     */
    override fun onDrop(event: DragAndDropEvent): Boolean {
        val dragged = event.calendarEvent()?.event ?: return false
        component.onDropMonthCompleted(dragged, date)
        return true
    }
}

/**
 * The transfer data is read only when the AWT transferable declares the calendar event flavor, and
 * the as? cast gives null for data of any other type.
 */
internal fun DragAndDropEvent.calendarEvent(): DragCalendarEvent? =
    awtTransferable.takeIf { it.isDataFlavorSupported(OxDataFlavor.calendarEventFlavor) }
        ?.getTransferData(OxDataFlavor.calendarEventFlavor) as? DragCalendarEvent

/**
 * Serves as shouldStartDragAndDrop, so only drags carrying the calendar event flavor make a day
 * cell a target; it checks the flavor without reading the data.
 */
internal fun DragAndDropEvent.hasCalendarEvent(): Boolean =
    awtTransferable.isDataFlavorSupported(OxDataFlavor.calendarEventFlavor)

/** What a dragged event carries: the event, and what dropping it nowhere does (the view drops its preview). */
internal fun calendarEventTransferData(event: Event, onDroppedNowhere: () -> Unit): DragAndDropTransferData? {
    // A null result from the dragAndDropSource block starts no drag, so events failing
    // canDragAndDrop cannot be moved.
    if (!event.canDragAndDrop()) return null
    // Only Move is offered. A completed transfer with a null action means no target took the
    // event, and only then does onDroppedNowhere run.
    return DragAndDropTransferData(
        transferable = DragAndDropTransferable(CalendarEventTransferable(DragCalendarEvent(event))),
        supportedActions = listOf(DragAndDropTransferAction.Move),
        onTransferCompleted = { action -> if (action == null) onDroppedNowhere() },
    )
}

@Composable
private fun EventMonthDayView(
    component: CalendarViewComponent,
    date: LocalDate,
    inMonth: Boolean,
    highlighted: Boolean,
    events: List<Event>,
    dragEvents: List<Event>,
    modifier: Modifier,
) {
    // Opens the popup listing all of the day's events. Tapping "+n" sets it, and both the popup's
    // dismiss and its close button clear it.
    val showMore = remember { mutableStateOf(false) }
    // Keyed on component and date, so a cell that is reused for another date gets a target
    // reporting the new date instead of the old one.
    val dropTarget = remember(component, date) { EventMonthDayDropTarget(component, date) }
    BoxWithConstraints(
        modifier = modifier
            .border(0.5.dp, RendaVanTheme.colorScheme.dividerColor)
            .background(if (highlighted) RendaVanTheme.colorScheme.blindBackground.copy(alpha = 0.1f) else Color.Transparent)
            .dragAndDropTarget(shouldStartDragAndDrop = { it.hasCalendarEvent() }, target = dropTarget)
            .pointerInput(date) {
                // The detector restarts when the date changes, so taps always report this cell's
                // current date. A tap calls onDayClicked, and a double tap calls
                // onDayDoubleClicked with true.
                detectTapGestures(
                    onTap = { component.onDayClicked(date) },
                    onDoubleTap = { component.onDayDoubleClicked(date, true) },
                )
            }
            .padding(2.dp)
    ) {
        // Counts how many event rows fit below the day number, with a minimum of one. For example,
        // 100dp gives (100 − 20) / 20 = 4 rows, while 30dp gives 0.5, which truncates to 0 and is
        // raised to 1.
        val rows = ((maxHeight - dayNumberHeight) / eventRowHeight).toInt().coerceAtLeast(1)
        // On overflow, one row is left for the "+n" label. With 4 rows and 6 events, 3 are shown
        // with "+3"; with 4 events, all are shown and there is no label; with 1 row and 3 events,
        // none are shown and the label reads "+3".
        val shown = if (events.size > rows) events.take(rows - 1) else events
        Column(modifier = Modifier.fillMaxSize()) {
            Text(
                text = date.dayOfMonth.toString(),
                modifier = Modifier.height(dayNumberHeight).padding(start = 2.dp),
                style = RendaVanTheme.typography.labelMedium,
                color = if (inMonth) RendaVanTheme.colorScheme.primaryText else RendaVanTheme.colorScheme.hintText,
            )
            shown.forEach { event ->
                EventBackgroundAndTextView(component, event, date, dragging = false)
            }
            // Drag previews are drawn after the shown events and are not counted against rows.
            dragEvents.forEach { event ->
                EventBackgroundAndTextView(component, event, date, dragging = true)
            }
            // The label appears only when events were cut, and it shows how many were cut.
            if (events.size > shown.size) {
                Box {
                    Text(
                        text = "+${events.size - shown.size}",
                        modifier = Modifier
                            .height(eventRowHeight)
                            .fillMaxWidth()
                            .pointerInput(date) { detectTapGestures(onTap = { showMore.value = true }) }
                            .padding(horizontal = 4.dp),
                        style = RendaVanTheme.typography.labelSmall,
                        color = RendaVanTheme.colorScheme.secondaryText,
                    )
                    if (showMore.value) {
                        // The popup receives the full events list, not only the cut ones, so the
                        // day's earlier events appear there again.
                        EventMonthMoreEventsPopup(component, date, events, showMore)
                    }
                }
            }
        }
    }
}

/** All events of a day, over the day, with a close button. */
@Composable
private fun EventMonthMoreEventsPopup(
    component: CalendarViewComponent,
    date: LocalDate,
    events: List<Event>,
    showMore: MutableState<Boolean>,
) {
    // The position provider is rebuilt only when density changes. The popup is focusable, and
    // dismissing it clears showMore just like the close button does.
    val density = LocalDensity.current
    val locale by component.locale.collectAsState()
    Popup(
        popupPositionProvider = remember(density) { OxEventListPopupPositionProvider(density, 0) },
        onDismissRequest = { showMore.value = false },
        properties = PopupProperties(focusable = true),
    ) {
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = RendaVanTheme.colorScheme.dropdownMenuBackground,
            shadowElevation = 4.dp,
        ) {
            Column(modifier = Modifier.width(220.dp).padding(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // "EEE d" gives the short weekday name and day of month in the app locale, for
                    // example "Tue 7" in English.
                    Text(
                        text = date.format(DateTimeFormatter.ofPattern("EEE d", Locale.forLanguageTag(locale))),
                        modifier = Modifier.weight(1f),
                        style = RendaVanTheme.typography.titleMedium,
                    )
                    // The close button clears the same flag as the dismiss request.
                    OxIconButton(onClick = { showMore.value = false }, word = stringResource(Res.string.close), icon = ComposableSingletonsEventMonthViewKtClosure)
                }
                // These rows are built with dragging = false, so they open details, open the
                // editor and start drags just like the rows in the cell.
                events.forEach { event -> EventBackgroundAndTextView(component, event, date, dragging = false) }
            }
        }
    }
}

/** An event's title, or the "no title" label for an event saved without one. */
@Composable
internal fun eventTitleText(event: Event): String =
    event.title?.takeIf { it.isNotBlank() } ?: stringResource(Res.string.no_title_label)

internal fun eventStartTimeText(event: Event, is24Hour: Boolean): String {
    // The start instant is shown in the system default zone, not in the event's own zone.
    val time = Instant.ofEpochMilli(event.startMillis).atZone(ZoneId.systemDefault()).toLocalTime()
    // Locale.US keeps the am/pm marker in English whatever the app locale is. For example, 14:05
    // prints as "14:05" or as "2:05 PM".
    return time.format(DateTimeFormatter.ofPattern(if (is24Hour) "HH:mm" else "h:mm a", Locale.US))
}

/**
 * One event in a day of the month: a bar for all-day and multi-day events, a dot and its start time for the others.
 * A click opens its details beside it, a double click its editor (asking which events of a series first), a drag
 * moves it to another day.
 */
@Composable
internal fun EventBackgroundAndTextView(
    component: CalendarViewComponent,
    event: Event,
    date: LocalDate,
    dragging: Boolean,
) {
    // clickEvent marks that this row asked for details, and doubleClickEvent opens the recurrence
    // menu whose entries recurrenceModifyActions holds. Each row keeps its own copies.
    val clickEvent = remember { mutableStateOf(false) }
    val doubleClickEvent = remember { mutableStateOf(false) }
    val recurrenceModifyActions = remember { mutableStateOf(emptyList<RecurrenceModifyAction>()) }
    val focusRequester = remember { FocusRequester() }
    // The component's dialog slot is read to find out whether the open details belong to this row.
    val dialogSlot by component.dialog.subscribeAsState()
    val timeFormatOption by component.timeFormatOption.collectAsState()
    val locale by component.locale.collectAsState()
    val scope = rememberCoroutineScope()

    // Keyed on event, so the collector restarts with the new event. Each requested id is handed,
    // along with this row's event and state, to the handler.
    LaunchedEffect(event) {
        component.eventClickRequest.collect { eventId ->
            EventMonthViewEventBackgroundAndTextViewClosure1x1(eventId, event, component, clickEvent)(this)
        }
    }
    LaunchedEffect(event) {
        component.eventDoubleClickRequest.collect { eventId ->
            EventMonthViewEventBackgroundAndTextViewClosure2x1(eventId, event, component, doubleClickEvent)(this)
            // When the handler has set the double-click flag, the recurrence actions are loaded so
            // the menu opened by the request has entries.
            if (doubleClickEvent.value) {
                recurrenceModifyActions.value = component.loadRecurrenceResponseMenus(event)
            }
        }
    }

    // The details popup belongs to this row only when the open dialog is an EventDetailsComponent
    // with the same id and start time. Comparing startMillis keeps rows that share an id but start
    // at different times from all matching.
    val detailsComponent = (dialogSlot.child?.instance as? EventDetailsComponent)
        ?.takeIf { it.eventId == event.id && it.startMillis == event.startMillis }
    // A bar is drawn for all-day events and for events isConsecutiveDay accepts; the others get a
    // dot and their start time.
    val bar = event.allDay || event.isConsecutiveDay()
    // Alpha is forced to 1, so the dot and the drag border are opaque whatever alpha the stored
    // ARGB color has.
    val color = Color(event.color).copy(alpha = 1f)

    OxEventPopupMenuBox {
        // menuAnchor makes this row the anchor of both popup menus below.
        Row(
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth()
                .height(eventRowHeight)
                .padding(vertical = 1.dp)
                .background(
                    if (bar) event.uiBackgroundColor(false, dragging, detailsComponent != null) else Color.Transparent,
                    RoundedCornerShape(3.dp),
                )
                .border(if (dragging) 1.dp else 0.dp, if (dragging) color else Color.Transparent, RoundedCornerShape(3.dp))
                .then(
                    if (dragging) {
                        // A drag preview gets no gestures and no drag source, so it can be neither
                        // clicked nor dragged again.
                        Modifier
                    } else {
                        // Taps and drags apply only to real rows. A drag that ends on no target
                        // calls onDropMonthCompleted(null, null) to clear the preview.
                        Modifier
                            .pointerInput(event) {
                                detectTapGestures(
                                    onTap = {
                                        clickEvent.value = true
                                        component.showEventDetail(event)
                                    },
                                    onDoubleTap = {
                                        scope.launch {
                                            // An event that is not editable opens its details on a
                                            // double tap instead of the editor.
                                            if (!component.canEventEditable(event)) {
                                                clickEvent.value = true
                                                component.showEventDetail(event)
                                                return@launch
                                            }
                                            // An empty action list opens the editor directly with
                                            // null. Otherwise the actions are stored before the
                                            // flag is set, so the menu opens with its entries
                                            // already in place.
                                            val actions = component.loadRecurrenceResponseMenus(event)
                                            if (actions.isEmpty()) {
                                                component.showEventEditor(event, null)
                                            } else {
                                                recurrenceModifyActions.value = actions
                                                doubleClickEvent.value = true
                                            }
                                        }
                                    },
                                )
                            }
                            .dragAndDropSource { _: Offset ->
                                calendarEventTransferData(event) { component.onDropMonthCompleted(null, null) }
                            }
                    }
                )
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only timed events get the colored dot, since bars already carry the event color as
            // their background.
            if (!bar) {
                Box(modifier = Modifier.size(8.dp).background(color, CircleShape))
                Spacer(modifier = Modifier.width(4.dp))
            }
            // A bar shows only the title, while a timed event shows time and title, e.g. "9:30 AM
            // Standup". is24Hour picks the format from the option and the locale.
            Text(
                text = if (bar) {
                    eventTitleText(event)
                } else {
                    eventStartTimeText(event, timeFormatOption.is24Hour(locale)) + " " + eventTitleText(event)
                },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = RendaVanTheme.typography.labelSmall,
                color = if (bar) event.uiTitleTextColor(false, dragging, detailsComponent != null) else RendaVanTheme.colorScheme.primaryText,
            )
        }

        // The details popup opens only when this row was clicked and the open details match this
        // row. Dismissing it clears the flag and asks the component to dismiss the details.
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
            content = EventMonthViewEventBackgroundAndTextViewClosure5x3(detailsComponent, focusRequester, clickEvent),
        )
        // The recurrence menu follows only doubleClickEvent. Dismissing it clears the flag but
        // keeps the loaded actions.
        OxEventDetailHorizontalPopupMenu(
            expanded = doubleClickEvent.value,
            onDismissRequest = { doubleClickEvent.value = false },
            offset = null,
            properties = PopupProperties(focusable = true),
            matchAnchorWidth = false,
            shape = RoundedCornerShape(8.dp),
            containerColor = RendaVanTheme.colorScheme.dropdownMenuBackground,
            content = EventMonthViewEventBackgroundAndTextViewClosure5x5(recurrenceModifyActions, component, event, doubleClickEvent),
        )
    }
}

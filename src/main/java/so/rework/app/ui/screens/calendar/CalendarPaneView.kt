package so.rework.app.ui.screens.calendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.paging.compose.collectAsLazyPagingItems
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.all_day
import app.rendavan.desktop.desktop.generated.resources.day
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.month
import app.rendavan.desktop.desktop.generated.resources.search
import app.rendavan.desktop.desktop.generated.resources.week
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.EventId
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.calendar.Event
import so.rework.app.ui.screens.calendar.details.EventDetailsComponent
import so.rework.app.ui.screens.calendar.details.EventDetailsView
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedEndDayOfWeek
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDayOfWeek
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.ComposableSingletonsCalendarToolbarViewKtClosure
import so.rework.app.ui.screens.calendar.toolbar.ComposableSingletonsCalendarToolbarViewKtClosure2
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.screens.calendar.views.days.divider
import so.rework.app.ui.screens.calendar.views.days.hourHeight
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun CalendarPaneView(component: CalendarPaneComponent) {
    val isFolderPopupMenuState = remember { mutableStateOf(DrawerValue.Closed) }
    val screenType by component.calendarScreenType.collectAsState()
    val viewSlot by component.calendarViewSlot.subscribeAsState()
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RendaVanTheme.colorScheme.mainContainerBackground)
            .onPreviewKeyEvent { keyEvent ->
                scope.launch { component.onShortcut(keyEvent) }
                false
            }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(onClick = { isFolderPopupMenuState.value = DrawerValue.Open }) {
                    Text("☰")
                }
                CalendarSearchBar(component, Modifier.weight(1f))
            }
            CalendarToolbarView(component, screenType)
            HorizontalDivider()
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                val viewComponent = viewSlot.child?.instance
                if (screenType == CalendarScreenType.SEARCH) {
                    CalendarSearchResultView(component)
                } else if (viewComponent != null) {
                    CalendarView(viewComponent, screenType)
                }
            }
        }

        AnimatedVisibility(
            visible = isFolderPopupMenuState.value == DrawerValue.Open,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            val backdrop = remember { CalendarPaneViewCalendarPaneViewClosure4x3x1x1x2(isFolderPopupMenuState) }
            backdrop(this)
        }
        AnimatedVisibility(
            visible = isFolderPopupMenuState.value == DrawerValue.Open,
            enter = slideInHorizontally { -it },
            exit = slideOutHorizontally { -it },
        ) {
            Box(modifier = Modifier.width(280.dp).fillMaxHeight().background(RendaVanTheme.colorScheme.mainContainerBackground)) {
                val drawer = remember { CalendarPaneViewCalendarPaneViewClosure4x3x1x2x1(component, isFolderPopupMenuState) }
                drawer(this@AnimatedVisibility)
            }
        }
    }
}

@Composable
private fun CalendarSearchBar(component: CalendarPaneComponent, modifier: Modifier) {
    val scope = rememberCoroutineScope()
    val state by component.searchState.collectAsState()
    val queryStr = remember { mutableStateOf(state?.query.orEmpty()) }
    val current = state
    OutlinedTextField(
        value = queryStr.value,
        onValueChange = { queryStr.value = it },
        singleLine = true,
        placeholder = { Text(stringResource(Res.string.search)) },
        modifier = modifier
            .onFocusChanged { focus ->
                if (focus.isFocused) {
                    scope.launch(block = CalendarSearchBarViewCalendarSearchBarClosure1x1x4x1x1(component))
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                if (current != null) {
                    CalendarSearchBarViewCalendarSearchBarClosure1x1x4x2(scope, component, current, queryStr)(keyEvent)
                } else {
                    false
                }
            },
    )
    if (current != null && current.activate && current.calendarList.isNotEmpty()) {
        Row(modifier = Modifier.padding(start = 8.dp)) {
            current.calendarList.forEach { folder ->
                val selected = current.selectedCalendar == folder
                TextButton(onClick = {
                    scope.launch(block = CalendarSearchBarViewCalendarSearchBarClosure1x1x2x1x1(component, folder))
                }) {
                    Text(text = (if (selected) "• " else "") + folder.name.orEmpty(), maxLines = 1)
                }
            }
        }
    }
}

@Composable
private fun CalendarToolbarView(component: CalendarPaneComponent, screenType: CalendarScreenType) {
    val toolbar = component.toolbarMenuComponent
    val isSyncing by toolbar.isSyncing.collectAsState()
    val focusDate by component.focusDate.collectAsState()
    val locale by component.locale.collectAsState()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        OutlinedButton(onClick = { component.addEvent() }) {
            ComposableSingletonsCalendarToolbarViewKtClosure2(this)
        }
        OutlinedButton(onClick = { component.onToday() }) {
            ComposableSingletonsCalendarToolbarViewKtClosure(this)
        }
        TextButton(onClick = { component.onPreviousDateView() }) { Text("<") }
        TextButton(onClick = { component.onNextDateView() }) { Text(">") }
        Text(
            text = rangeTitle(focusDate, screenType, Locale.forLanguageTag(locale)),
            style = RendaVanTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.weight(1f))
        TextButton(onClick = { component.onSyncNow() }, enabled = !isSyncing) {
            Text(stringResource(Res.string.menu_sync))
        }
        listOf(
            CalendarScreenType.DAY to Res.string.day,
            CalendarScreenType.WEEK to Res.string.week,
            CalendarScreenType.MONTH to Res.string.month,
        ).forEach { (type, label) ->
            val selected = type == screenType
            TextButton(onClick = { component.changeViewType(type) }) {
                Text(
                    text = stringResource(label),
                    color = if (selected) RendaVanTheme.colorScheme.primaryHighlight else Color.Unspecified,
                )
            }
        }
    }
}

private fun rangeTitle(date: LocalDate, screenType: CalendarScreenType, locale: Locale): String = when (screenType) {
    CalendarScreenType.MONTH -> YearMonth.from(date).format(DateTimeFormatter.ofPattern("MMMM yyyy", locale))
    CalendarScreenType.WEEK -> date.format(DateTimeFormatter.ofPattern("MMMM yyyy", locale))
    CalendarScreenType.DAY, CalendarScreenType.SEARCH -> date.format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", locale))
}

@Composable
private fun CalendarView(component: CalendarViewComponent, screenType: CalendarScreenType) {
    val dialogSlot by component.dialog.subscribeAsState()

    LaunchedEffect(component) {
        component.eventClickRequest.collect { eventId ->
            findEvent(component, eventId)?.let {
                component.showEventDetail(it)
                component.clearEventClickRequest()
            }
        }
    }
    LaunchedEffect(component) {
        component.eventDoubleClickRequest.collect { eventId ->
            findEvent(component, eventId)?.let {
                component.showEventEditor(it, null)
                component.clearEventDoubleClickRequest()
            }
        }
    }

    when (screenType) {
        CalendarScreenType.MONTH -> EventMonthView(component)
        CalendarScreenType.WEEK -> EventDaysView(component, numDays = 7)
        CalendarScreenType.DAY, CalendarScreenType.SEARCH -> EventDaysView(component, numDays = 1)
    }

    (dialogSlot.child?.instance as? EventDetailsComponent)?.let { details ->
        Dialog(onDismissRequest = { component.dismissEventDetail() }) {
            EventDetailsView(component = details, onDismissEventDetails = { component.dismissEventDetail() })
        }
    }
}

private fun findEvent(component: CalendarViewComponent, eventId: EventId): Event? =
    component.events.value.firstOrNull {
        it.id == eventId.id && (eventId.instanceTime == null || it.startMillis == eventId.instanceTime)
    }

@Composable
private fun EventMonthView(component: CalendarViewComponent) {
    val focusDate by component.focusDate.collectAsState()
    val highlightedDay by component.highlightedDay.collectAsState()
    val startDayOfWeek by component.startDayOfWeek.collectAsState()
    val dayGroupedEvents by component.dayGroupedEvents.collectAsState()
    val locale by component.locale.collectAsState()

    val yearMonth = YearMonth.from(focusDate)
    val firstDay = yearMonth.getAlignedStartDay(startDayOfWeek)
    val lastDay = yearMonth.getAlignedEndDay(startDayOfWeek)
    val totalDays = ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1
    val weeks = totalDays / 7

    Column(modifier = Modifier.fillMaxSize()) {
        WeekDayHeader(startDayOfWeek, Locale.forLanguageTag(locale), leadingWidth = 0.dp)
        for (week in 0 until weeks) {
            Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
                for (dayIndex in 0 until 7) {
                    val index = week * 7 + dayIndex
                    val date = firstDay.plusDays(index.toLong())
                    val events = dayGroupedEvents.getOrNull(index).orEmpty()
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .border(0.5.dp, RendaVanTheme.colorScheme.dividerColor)
                            .background(if (date == highlightedDay) RendaVanTheme.colorScheme.blindBackground.copy(alpha = 0.1f) else Color.Transparent)
                            .pointerInput(date) {
                                detectTapGestures(
                                    onTap = { component.onDayClicked(date) },
                                    onDoubleTap = { component.onDayDoubleClicked(date, true) },
                                )
                            }
                            .padding(2.dp)
                    ) {
                        Text(
                            text = date.dayOfMonth.toString(),
                            style = RendaVanTheme.typography.labelMedium,
                            color = if (date.month == yearMonth.month) Color.Unspecified else Color.Gray,
                        )
                        val shown = events.take(3)
                        shown.forEach { event -> EventChip(component, event, showTime = !event.allDay) }
                        if (events.size > shown.size) {
                            Text(text = "+${events.size - shown.size}", style = RendaVanTheme.typography.labelSmall)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun WeekDayHeader(startDayOfWeek: DayOfWeek, locale: Locale, leadingWidth: Dp, dates: List<LocalDate>? = null) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        if (leadingWidth > 0.dp) Spacer(modifier = Modifier.width(leadingWidth))
        val count = dates?.size ?: 7
        for (i in 0 until count) {
            val dayOfWeek = dates?.get(i)?.dayOfWeek ?: startDayOfWeek.plus(i.toLong())
            val label = dayOfWeek.getDisplayName(TextStyle.SHORT, locale) + (dates?.get(i)?.let { " ${it.dayOfMonth}" } ?: "")
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = RendaVanTheme.typography.labelMedium,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun EventChip(component: CalendarViewComponent, event: Event, showTime: Boolean, modifier: Modifier = Modifier) {
    val time = if (showTime) {
        Instant.ofEpochMilli(event.startMillis).atZone(ZoneId.systemDefault()).toLocalTime()
            .format(DateTimeFormatter.ofPattern("HH:mm")) + " "
    } else {
        ""
    }
    Text(
        text = time + (event.title ?: ""),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = RendaVanTheme.typography.labelSmall,
        color = Color.White,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp)
            .background(Color(event.color).copy(alpha = 1f))
            .pointerInput(event) {
                detectTapGestures(
                    onTap = { component.showEventDetail(event) },
                    onDoubleTap = { component.showEventEditor(event, null) },
                )
            }
            .padding(horizontal = 4.dp, vertical = 1.dp),
    )
}

@Composable
private fun EventDaysView(component: CalendarViewComponent, numDays: Int) {
    val focusDate by component.focusDate.collectAsState()
    val startDayOfWeek by component.startDayOfWeek.collectAsState()
    val dayGroupedEvents by component.dayGroupedEvents.collectAsState()
    val locale by component.locale.collectAsState()

    val firstDay = if (numDays == 1) focusDate else focusDate.getAlignedStartDayOfWeek(startDayOfWeek)
    val lastDay = if (numDays == 1) focusDate else focusDate.getAlignedEndDayOfWeek(startDayOfWeek)
    val dates = (0..ChronoUnit.DAYS.between(firstDay, lastDay)).map { firstDay.plusDays(it) }
    val timeColumnWidth = 56.dp

    Column(modifier = Modifier.fillMaxSize()) {
        WeekDayHeader(startDayOfWeek, Locale.forLanguageTag(locale), leadingWidth = timeColumnWidth, dates = dates)
        // all-day row
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(Res.string.all_day),
                style = RendaVanTheme.typography.labelSmall,
                modifier = Modifier.width(timeColumnWidth),
            )
            dates.forEachIndexed { index, date ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .pointerInput(date) {
                            detectTapGestures(onDoubleTap = { component.onDayDoubleClicked(date, true) })
                        }
                ) {
                    dayGroupedEvents.getOrNull(index).orEmpty()
                        .filter { it.allDay || it.endDay > it.startDay }
                        .forEach { EventChip(component, it, showTime = false) }
                }
            }
        }
        HorizontalDivider()
        val dayHeight = (hourHeight + divider) * 24
        Row(modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
            Column(modifier = Modifier.width(timeColumnWidth)) {
                for (hour in 0 until 24) {
                    Box(modifier = Modifier.height(hourHeight + divider)) {
                        Text(
                            text = LocalTime.of(hour, 0).format(DateTimeFormatter.ofPattern("HH:mm")),
                            style = RendaVanTheme.typography.labelSmall,
                        )
                    }
                }
            }
            dates.forEachIndexed { index, date ->
                val timed = dayGroupedEvents.getOrNull(index).orEmpty()
                    .filter { !it.allDay && it.endDay == it.startDay }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(dayHeight)
                        .border(0.5.dp, RendaVanTheme.colorScheme.dividerColor)
                        .pointerInput(date) {
                            detectTapGestures(
                                onTap = { component.onDayClicked(date) },
                                onDoubleTap = { offset ->
                                    val blockPx = (hourHeight + divider).toPx()
                                    val minutes = ((offset.y / blockPx) * 60).toInt().coerceIn(0, 24 * 60 - 30) / 30 * 30
                                    component.onTimeDoubleClicked(date, LocalTime.of(minutes / 60, minutes % 60))
                                },
                            )
                        }
                ) {
                    for (hour in 1 until 24) {
                        HorizontalDivider(modifier = Modifier.offset(y = (hourHeight + divider) * hour - divider))
                    }
                    layoutTimedEvents(timed).forEach { placed ->
                        val top = minuteOffset(placed.event.startTime)
                        val bottom = minuteOffset(placed.event.endTime.coerceAtLeast(placed.event.startTime + 15))
                        BoxWithFraction(placed.column, placed.columns) {
                            EventChip(
                                component,
                                placed.event,
                                showTime = true,
                                modifier = Modifier.offset(y = top).height(bottom - top),
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BoxWithFraction(column: Int, columns: Int, content: @Composable () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        if (column > 0) Spacer(modifier = Modifier.weight(column.toFloat()))
        Box(modifier = Modifier.weight(1f)) { content() }
        if (columns - column - 1 > 0) Spacer(modifier = Modifier.weight((columns - column - 1).toFloat()))
    }
}

private fun minuteOffset(minutes: Int): Dp =
    (hourHeight + divider) * (minutes / 60) + hourHeight / 60 * (minutes % 60)

internal data class PlacedEvent(val event: Event, val column: Int, val columns: Int)

// Overlapping events of a day share its width: each cluster of overlapping events is split into columns.
internal fun layoutTimedEvents(events: List<Event>): List<PlacedEvent> {
    val sorted = events.sortedWith(compareBy<Event> { it.startTime }.thenByDescending { it.endTime })
    val result = mutableListOf<PlacedEvent>()
    var cluster = mutableListOf<Pair<Event, Int>>()
    var columnEnds = mutableListOf<Int>()
    var clusterEnd = -1

    fun flush() {
        val columns = columnEnds.size.coerceAtLeast(1)
        cluster.forEach { (event, column) -> result.add(PlacedEvent(event, column, columns)) }
        cluster = mutableListOf()
        columnEnds = mutableListOf()
    }

    for (event in sorted) {
        val end = event.endTime.coerceAtLeast(event.startTime + 15)
        if (event.startTime >= clusterEnd && cluster.isNotEmpty()) flush()
        val column = columnEnds.indexOfFirst { it <= event.startTime }.let { if (it < 0) columnEnds.size else it }
        if (column == columnEnds.size) columnEnds.add(end) else columnEnds[column] = end
        cluster.add(event to column)
        clusterEnd = maxOf(if (cluster.size == 1) end else clusterEnd, end)
    }
    if (cluster.isNotEmpty()) flush()
    return result
}

@Composable
private fun CalendarSearchResultView(component: CalendarPaneComponent) {
    val items = component.searchPagingData.collectAsLazyPagingItems()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(items.itemCount) { index ->
            when (val item = items[index]) {
                is SearchListItem.DayItem -> Text(
                    text = item.date.format(DateTimeFormatter.ISO_LOCAL_DATE),
                    style = RendaVanTheme.typography.labelLarge,
                    modifier = Modifier.padding(8.dp),
                )
                is SearchListItem.EventItem -> {
                    val event = item.event
                    val start = Instant.ofEpochMilli(event.startMillis).atZone(ZoneId.systemDefault())
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                component.moveDate(start.toLocalDate())
                                component.showEventDetail(EventId(event.id, event.startMillis, event.onlineEvent))
                            }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(modifier = Modifier.width(4.dp).height(24.dp).background(Color(event.color)))
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                            style = RendaVanTheme.typography.labelMedium,
                            modifier = Modifier.width(140.dp),
                        )
                        Text(text = event.title.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                null -> Unit
            }
        }
    }
}

/*
 * Lays out the calendar pane: a top row with a drawer toggle and the search field, a toolbar for
 * navigation, sync and view type, and a body. The body shows either search results or the day,
 * week or month view. The screen type comes from a state flow and the active view from a Decompose
 * child slot, and together they pick the body. One remembered drawer state drives both a fading
 * backdrop and a sliding folder drawer drawn over the content. Key presses anywhere in the pane
 * are passed to the component's shortcut handler without being consumed.
 */
package so.rework.app.ui.screens.calendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.day
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.month
import app.rendavan.desktop.desktop.generated.resources.week
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.EventId
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.calendar.search.SearchListItem
import so.rework.app.ui.screens.calendar.toolbar.ComposableSingletonsCalendarToolbarViewKtClosure
import so.rework.app.ui.screens.calendar.toolbar.ComposableSingletonsCalendarToolbarViewKtClosure2
import so.rework.app.ui.screens.calendar.views.CalendarViewComponent
import so.rework.app.ui.screens.calendar.views.days.EventDaysView
import so.rework.app.ui.screens.calendar.views.days.EventWeekView
import so.rework.app.ui.screens.calendar.views.month.EventMonthView
import so.rework.app.ui.theme.RendaVanTheme

@Composable
fun CalendarPaneView(component: CalendarPaneComponent) {
    // One DrawerValue is shared by the toggle button and both overlays. It is also handed to the
    // two remembered content objects below.
    val isFolderPopupMenuState = remember { mutableStateOf(DrawerValue.Closed) }
    val screenType by component.calendarScreenType.collectAsState()
    // The slot may have no child; the body then stays empty unless the screen type is SEARCH.
    val viewSlot by component.calendarViewSlot.subscribeAsState()
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(RendaVanTheme.colorScheme.mainContainerBackground)
            .onPreviewKeyEvent { keyEvent ->
                scope.launch { component.onShortcut(keyEvent) }
                // Returning false leaves the event unconsumed, so focused children such as the
                // search field still receive it. The shortcut handler runs later in the remembered
                // scope and cannot veto the key.
                false
            }
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The toggle only opens the drawer; nothing in this function sets it back to
                // Closed.
                TextButton(onClick = { isFolderPopupMenuState.value = DrawerValue.Open }) {
                    Text("☰")
                }
                CalendarSearchBar(component, Modifier.weight(1f))
            }
            CalendarToolbarView(component, screenType)
            HorizontalDivider()
            // weight(1f) gives the body all the height left after the top row, the toolbar and the
            // divider.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                val viewComponent = viewSlot.child?.instance
                // SEARCH is tested first, so search results replace the calendar view even while a
                // view child exists.
                if (screenType == CalendarScreenType.SEARCH) {
                    CalendarSearchResultView(component)
                } else if (viewComponent != null) {
                    CalendarView(viewComponent, screenType)
                }
            }
        }

        // Declared after the Column, so it draws above it. The backdrop fades, while the drawer
        // below slides in a second AnimatedVisibility driven by the same state.
        AnimatedVisibility(
            visible = isFolderPopupMenuState.value == DrawerValue.Open,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Remembered so the same object is reused on recomposition; invoking it with this
            // AnimatedVisibilityScope draws the backdrop.
            val backdrop = remember { CalendarPaneViewCalendarPaneViewClosure4x3x1x1x2(isFolderPopupMenuState) }
            backdrop(this)
        }
        // The offset lambda gets the drawer's full width and negates it, so the 280 dp drawer
        // starts 280 dp left of the pane and slides out the same way.
        AnimatedVisibility(
            visible = isFolderPopupMenuState.value == DrawerValue.Open,
            enter = slideInHorizontally { -it },
            exit = slideOutHorizontally { -it },
        ) {
            Box(modifier = Modifier.width(280.dp).fillMaxHeight().background(RendaVanTheme.colorScheme.mainContainerBackground)) {
                val drawer = remember { CalendarPaneViewCalendarPaneViewClosure4x3x1x2x1(component, isFolderPopupMenuState) }
                // The outer AnimatedVisibility scope is passed rather than the inner BoxScope.
                drawer(this@AnimatedVisibility)
            }
        }
    }
}

@Composable
private fun CalendarToolbarView(component: CalendarPaneComponent, screenType: CalendarScreenType) {
    // isSyncing is read from the toolbar component, while the focus date and locale tag come from
    // the pane component.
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
        // These step the date view back or forward; how far one step goes depends on the
        // component.
        TextButton(onClick = { component.onPreviousDateView() }) { Text("<") }
        TextButton(onClick = { component.onNextDateView() }) { Text(">") }
        // Locale.forLanguageTag does not throw on a malformed tag; it drops the bad parts, so the
        // title may fall back to root-locale names.
        Text(
            text = rangeTitle(focusDate, screenType, Locale.forLanguageTag(locale)),
            style = RendaVanTheme.typography.titleMedium,
        )
        // The weighted spacer pushes the sync and view-type buttons to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        // Disabled while isSyncing is true, so the button cannot be pressed during a running sync.
        TextButton(onClick = { component.onSyncNow() }, enabled = !isSyncing) {
            Text(stringResource(Res.string.menu_sync))
        }
        // Only three types get a button. SEARCH has none, so no button is highlighted in search
        // mode.
        listOf(
            CalendarScreenType.DAY to Res.string.day,
            CalendarScreenType.WEEK to Res.string.week,
            CalendarScreenType.MONTH to Res.string.month,
        ).forEach { (type, label) ->
            val selected = type == screenType
            TextButton(onClick = { component.changeViewType(type) }) {
                // Color.Unspecified lets unselected labels use the text's default colour.
                Text(
                    text = stringResource(label),
                    color = if (selected) RendaVanTheme.colorScheme.primaryHighlight else Color.Unspecified,
                )
            }
        }
    }
}

/**
 * MONTH and WEEK both print the month name and year; WEEK takes them from the focus date itself,
 * so a week spanning two months shows only the focus date's month. DAY and SEARCH add the weekday
 * and day number, so in English a fifth of March on a Tuesday reads "Tuesday, 5 March" followed by
 * the year.
 */
private fun rangeTitle(date: LocalDate, screenType: CalendarScreenType, locale: Locale): String = when (screenType) {
    CalendarScreenType.MONTH -> YearMonth.from(date).format(DateTimeFormatter.ofPattern("MMMM yyyy", locale))
    CalendarScreenType.WEEK -> date.format(DateTimeFormatter.ofPattern("MMMM yyyy", locale))
    CalendarScreenType.DAY, CalendarScreenType.SEARCH -> date.format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", locale))
}

@Composable
private fun CalendarView(component: CalendarViewComponent, screenType: CalendarScreenType) {
    // The user-action dialogs are composed alongside whichever view type is active.
    UserActionDialogView(component)
    when (screenType) {
        CalendarScreenType.MONTH -> EventMonthView(component)
        CalendarScreenType.WEEK -> EventWeekView(component)
        // CalendarPaneView never calls this with SEARCH, because it shows search results instead,
        // but the when must still cover every enum value.
        CalendarScreenType.DAY, CalendarScreenType.SEARCH -> EventDaysView(component)
    }
}

@Composable
private fun CalendarSearchResultView(component: CalendarPaneComponent) {
    // The list has two kinds of row: date header rows and clickable event rows.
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
                    // The start is placed in the machine's default zone, so both the shown time
                    // and the date passed to moveDate follow that zone, not the event's own.
                    val start = Instant.ofEpochMilli(event.startMillis).atZone(ZoneId.systemDefault())
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The calendar's date is moved to the event's local day before the
                                // details request is made.
                                component.moveDate(start.toLocalDate())
                                component.showEventDetail(EventId(event.id, event.startMillis, event.onlineEvent))
                            }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A 4 dp colour bar. event.color is read by Color(Int) as a packed ARGB
                        // value.
                        Box(modifier = Modifier.width(4.dp).height(24.dp).background(Color(event.color)))
                        Spacer(modifier = Modifier.width(8.dp))
                        // The fixed 140 dp width keeps titles aligned; the pattern prints 24-hour
                        // time.
                        Text(
                            text = start.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                            style = RendaVanTheme.typography.labelMedium,
                            modifier = Modifier.width(140.dp),
                        )
                        Text(text = event.title.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                // A null item is a placeholder whose page has not loaded yet; it renders nothing.
                null -> Unit
            }
        }
    }
}

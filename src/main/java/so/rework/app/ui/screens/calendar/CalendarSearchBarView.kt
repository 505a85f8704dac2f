/*
 * Builds the calendar search controls. The search state comes from the component as a flow, while
 * the query text lives in local state and reaches the component only through the key handler or a
 * period change. Focus and key events are handed to separate function objects run on the
 * remembered coroutine scope. The settings dropdown and the calendar buttons appear only while the
 * state exists and is active.
 */
package so.rework.app.ui.screens.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.end
import app.rendavan.desktop.desktop.generated.resources.search
import app.rendavan.desktop.desktop.generated.resources.start
import java.time.LocalDate
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.screens.calendar.editor.section.customRecurrence.view.CalendarDatePickerButton
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The calendar's search field: focus starts search mode, Enter searches, Escape leaves it. While searching, the
 * calendars to search in are listed, and the setting button sets the period searched.
 */
@Composable
fun CalendarSearchBar(component: CalendarPaneComponent, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    val state by component.searchState.collectAsState()
    // Seeded once from the state's query at first composition. Because remember has no key, later
    // state changes never overwrite what the user has typed.
    val queryStr = remember { mutableStateOf(state?.query.orEmpty()) }
    val showSearchSetup = remember { mutableStateOf(false) }
    // Copied into a local val so the null checks below can smart-cast it; a delegated property
    // cannot be smart-cast.
    val current = state
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = queryStr.value,
            onValueChange = { queryStr.value = it },
            singleLine = true,
            placeholder = { Text(stringResource(Res.string.search)) },
            modifier = Modifier
                .weight(1f)
                .onFocusChanged { focus ->
                    if (focus.isFocused) {
                        // Runs on every focus gain, not only the first one.
                        scope.launch(block = CalendarSearchBarViewCalendarSearchBarClosure1x1x4x1x1(component))
                    }
                }
                .onPreviewKeyEvent { keyEvent ->
                    if (current != null) {
                        // The key handler gets the query holder itself, not a copy, so it sees the
                        // latest typed text.
                        CalendarSearchBarViewCalendarSearchBarClosure1x1x4x2(scope, component, current, queryStr)(keyEvent)
                    } else {
                        // With no search state yet, keys are passed on unhandled.
                        false
                    }
                },
        )
        if (current != null && current.activate) {
            // The Box anchors the dropdown to the settings button.
            Box {
                CalendarDetailSettingButton(showSearchSetupEvent = { showSearchSetup.value = true })
                OxDropdownMenu(expanded = showSearchSetup.value, onDismissRequest = { showSearchSetup.value = false }) {
                    // Receives the query text as it is at this composition.
                    CalendarSearchPeriod(component, current, queryStr.value)
                }
            }
        }
        if (current != null && current.activate && current.calendarList.isNotEmpty()) {
            Row(modifier = Modifier.padding(start = 8.dp)) {
                current.calendarList.forEach { folder ->
                    val selected = current.selectedCalendar == folder
                    TextButton(onClick = {
                        scope.launch(block = CalendarSearchBarViewCalendarSearchBarClosure1x1x2x1x1(component, folder))
                    }) {
                        // The selected calendar gets a leading bullet; a null name leaves only the
                        // bullet, or nothing at all.
                        Text(text = (if (selected) "• " else "") + folder.name.orEmpty(), maxLines = 1)
                    }
                }
            }
        }
    }
}

/** The button that opens the search's settings (the period searched). */
@Composable
fun CalendarDetailSettingButton(showSearchSetupEvent: () -> Unit) {
    val scope = rememberCoroutineScope()
    // The callback runs inside a coroutine launched from the click, not directly in the click
    // handler.
    TextButton(onClick = { scope.launch(block = CalendarSearchBarViewCalendarDetailSettingButtonClosure1x1(showSearchSetupEvent)) }) {
        Text("⚙")
    }
}

/** The period a search looks through, from a start to an end day; a change searches again. */
@Composable
private fun CalendarSearchPeriod(component: CalendarPaneComponent, state: SearchState.CalendarSearchState, query: String) {
    val scope = rememberCoroutineScope()
    // A missing bound defaults to one year before today for the start and one year after today for
    // the end. These defaults are written into the state the first time either date is changed.
    val start = state.startDate ?: LocalDate.now().minusYears(1)
    val end = state.endDate ?: LocalDate.now().plusYears(1)
    // The state is updated first, so any new search uses the new period. The search is only rerun
    // when the captured query is not blank.
    fun change(newStart: LocalDate, newEnd: LocalDate) {
        scope.launch {
            component.updateSearchState(state.copy(startDate = newStart, endDate = newEnd))
            if (query.isNotBlank()) component.onSearchKeyword(query)
        }
    }
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.start), style = RendaVanTheme.typography.labelMedium, modifier = Modifier.width(60.dp))
            // Picking a start later than the end drags the end along: a start on day 15 with the
            // end on day 10 gives both day 15.
            CalendarDatePickerButton(dateTime = start.atStartOfDay()) { change(it.toLocalDate(), maxOf(end, it.toLocalDate())) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.end), style = RendaVanTheme.typography.labelMedium, modifier = Modifier.width(60.dp))
            // The mirror rule: picking an end before the start pulls the start down to the same
            // day.
            CalendarDatePickerButton(dateTime = end.atStartOfDay()) { change(minOf(start, it.toLocalDate()), it.toLocalDate()) }
        }
    }
}

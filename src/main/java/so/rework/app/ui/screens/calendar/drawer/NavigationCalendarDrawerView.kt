/*
 * Lays out the calendar pane's drawer: a month grid for jumping to a day, a Today button, and each
 * account's calendars with visibility checkboxes. The calendars appear only when the drawer child
 * exists. The shown month is local UI state seeded from the pane's focus date. Picking a day goes
 * to the drawer component and then closes the drawer through close. Account rows offer calendar
 * creation and, for the account's own calendars, editing; CalendarDrawerDialogs at the bottom
 * renders the resulting dialogs.
 */
package so.rework.app.ui.screens.calendar.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.today
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.edit
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.screens.calendar.CalendarPaneComponent
import so.rework.app.ui.screens.calendar.extensions.getAlignedStartDay
import so.rework.app.ui.theme.RendaVanTheme

/** The calendar pane's drawer: a month to pick a day from and the calendars of each account, shown or hidden. */
@Composable
fun NavigationCalendarDrawer(
    component: CalendarPaneComponent,
    state: OxCalendarState,
    modifier: Modifier,
    close: () -> Unit,
) {
    // The drawer child may be missing. The grid still shows, but day clicks only close and no
    // calendars are listed.
    val drawerSlot by component.drawerSlot.subscribeAsState()
    val drawer = drawerSlot.child?.instance
    val focusDate by component.focusDate.collectAsState()
    val locale by component.locale.collectAsState()
    // Keyed on focusDate. The arrows move only this local month, and a new focus date resets it to
    // that date's month.
    var month by remember(focusDate) { mutableStateOf(YearMonth.from(focusDate)) }

    Column(modifier = modifier.fillMaxSize().padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { month = month.minusMonths(1) }) { Text("<") }
            // Shows the full month name and a four-digit year, using the pane's locale tag.
            Text(
                text = month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.forLanguageTag(locale))),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center,
            )
            TextButton(onClick = { month = month.plusMonths(1) }) { Text(">") }
        }
        // The date of the top-left cell; every other cell is counted in days from it.
        val firstDay = month.getAlignedStartDay(state.startDayOfWeek)
        Row(modifier = Modifier.fillMaxWidth()) {
            // Headers start at startDayOfWeek and wrap, since DayOfWeek.plus is modular: SATURDAY
            // plus 1 is SUNDAY.
            for (i in 0 until 7) {
                Text(
                    text = state.startDayOfWeek.plus(i.toLong()).getDisplayName(TextStyle.NARROW, Locale.forLanguageTag(locale)),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = RendaVanTheme.typography.labelSmall,
                )
            }
        }
        // Always six rows of seven, 42 cells, whatever the month's length.
        for (week in 0 until 6) {
            Row(modifier = Modifier.fillMaxWidth()) {
                for (day in 0 until 7) {
                    // Each cell sits week * 7 + day after firstDay; for example, week 2, day 3 is
                    // 17 days after it.
                    val date = firstDay.plusDays((week * 7 + day).toLong())
                    // The highlight follows the pane's focus date, not the shown month, so it
                    // vanishes when browsing to other months.
                    val selected = date == focusDate
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(if (selected) RendaVanTheme.colorScheme.primaryHighlight else Color.Transparent)
                            .clickable {
                                drawer?.onDayClick(date)
                                close()
                            }
                            .padding(vertical = 4.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Days outside the shown month are grey. Comparing Month values ignores
                        // the year, which is enough within a 42-day span.
                        Text(
                            text = date.dayOfMonth.toString(),
                            style = RendaVanTheme.typography.labelSmall,
                            color = if (date.month == month.month) Color.Unspecified else Color.Gray,
                        )
                    }
                }
            }
        }
        // Today comes from the system clock in the default time zone, whatever month is shown.
        TextButton(onClick = {
            drawer?.onDayClick(LocalDate.now())
            close()
        }) { Text(stringResource(Res.string.today)) }
        HorizontalDivider()
        if (drawer != null) {
            val accounts by drawer.accountWithCalendarFolders.collectAsState()
            LazyColumn(modifier = Modifier.weight(1f)) {
                accounts.forEach { account ->
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp)) {
                            Text(text = account.accountName, style = RendaVanTheme.typography.labelLarge, modifier = Modifier.weight(1f))
                            val accountId = account.accountKey
                            // The add button needs creation rights and a non-null account key. The
                            // key is held in a local so the click lambda captures a non-null
                            // value.
                            if (account.canCreateCalendar && accountId != null) {
                                OxIconButton(onClick = { drawer.showCalendarCreateDialog(accountId) }, word = stringResource(Res.string.add)) {
                                    `ComposableSingletons$NavigationCalendarDrawerKt`.lambda_1()
                                }
                            }
                        }
                    }
                    // The account's own folders come first, then shared folders, then company
                    // folders, as one list.
                    items(account.calendarFolders + account.sharedCalendarFolders + account.companyCalendarFolders) { folder ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Toggling goes straight to the drawer. The box shows folder.isVisible
                            // from the flow, so it changes only after the drawer publishes the
                            // update.
                            Checkbox(
                                checked = folder.isVisible,
                                onCheckedChange = { drawer.updateCalendarFolderVisible(folder, it) },
                            )
                            // Forces full alpha, so colours stored without it still show: for
                            // example, 0x3366CC becomes 0xFF3366CC.
                            Box(modifier = Modifier.size(10.dp).background(Color(folder.color or 0xFF000000.toInt())))
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(text = folder.name.orEmpty(), maxLines = 1, modifier = Modifier.weight(1f))
                            // Edit appears only for folders found, by equality, in the account's
                            // own list, and only when the account may create calendars.
                            if (folder in account.calendarFolders && account.canCreateCalendar) {
                                OxIconButton(onClick = { drawer.showCalendarEditDialog(folder) }, word = stringResource(Res.string.edit)) {
                                    `ComposableSingletons$NavigationCalendarDrawerKt`.lambda_2()
                                }
                            }
                        }
                    }
                }
            }
            // Composed inside the drawer's column, so its dialogs exist only while the drawer
            // child does.
            CalendarDrawerDialogs(drawer)
        }
    }
}

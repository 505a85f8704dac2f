package so.rework.app.ui.screens.calendar

import android.content.ContentValues
import app.rendavan.desktop.webview.FakeWebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.model.AppPane
import java.time.LocalDate
import java.time.ZoneId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.base.component.DefaultToastComponent
import so.rework.app.ui.screens.calendar.drawer.DefaultNavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarCreatorComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarEditorComponent
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.windows.PreviewAppRouter

/** The calendar drawer as the calendar pane joins it: a calendar created from it is listed, its editor renames and recolours it, hiding it hides its events, and deleting it takes it and its events away. */
class CalendarDrawerTest {

    @Test
    fun aCalendarCreatedInTheDrawerIsListedAndHidingItHidesItsEvents(): Unit = runBlocking {
        // The stamp makes names and titles unique, so rows left in the shared provider by earlier
        // runs cannot match.
        val stamp = System.nanoTime()
        val name = "Team trips $stamp"
        val title = "Trip to Lyon $stamp"
        val accountId = ServiceLocator.accountRepository.saveAccount(
            AccountEntity(emailAddress = "drawer-$stamp@example.test", displayName = "Drawer", protocolType = AccountProtocolType.IMAP)
        )
        val router = PreviewAppRouter()
        val pane = withContext(Dispatchers.Main) {
            DefaultCalendarPaneComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry()), webViewEngine = FakeWebViewEngine(),
                appRouter = router, appPane = AppPane.CalendarPane, toastComponent = DefaultToastComponent(router, ServiceLocator),
            )
        }
        // The drawer as the pane creates it (the pane opens its own only for a workspace account).
        val drawer = withContext(Dispatchers.Main) {
            DefaultNavigationCalendarDrawerComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry()),
                dateViewState = pane.dateViewState,
                onCalendarChangeVisible = { folder, visible ->
                    pane.coroutineScope.launch(block = DefaultCalendarPaneComponentChangeCalendarVisibleClosure(folder, visible, pane))
                },
                onDaySelected = {},
            )
        }
        withContext(Dispatchers.Main) { drawer.showCalendarCreateDialog(accountId) }
        // !! and the cast fail the test if the create dialog did not open with the creator.
        val creator = drawer.dialog.value.child!!.instance as DefaultCalendarCreatorComponent
        withContext(Dispatchers.Main) { creator.setCalendarName(name) }
        // Creation is allowed only once a name is set, so the test waits for canCreate before
        // creating.
        withTimeout(10_000) { creator.canCreate.first { it } }
        withContext(Dispatchers.Main) { creator.onCreateCalendarFolder() }
        // The dialog closes when the creation has finished.
        withTimeout(10_000) { while (drawer.dialog.value.child != null) delay(50) }

        // The creation announces the new folder: the pane reloads its calendars and hands them to the drawer.
        suspend fun paneCalendars(where: (CalendarFolderWithLabel) -> Boolean) = withTimeout(10_000) {
            // The pane's list may lag behind the creation. The test waits for a list that holds
            // the new calendar and meets where.
            pane.searchState.first { state -> state?.calendarList.orEmpty().any { it is CalendarFolderWithLabel && it.name == name && where(it) } }
        }!!.calendarList.filterIsInstance<CalendarFolderWithLabel>()
        drawer.updateCalendarFolders(paneCalendars { it.isVisible })
        val account = withTimeout(10_000) {
            drawer.accountWithCalendarFolders.first { list -> list.any { it.accountKey == accountId } }
        }.first { it.accountKey == accountId }
        assertEquals(listOf(name), account.calendarFolders.map { it.name })
        // The account may hold further calendars.
        assertTrue(account.canCreateCalendar)
        val calendar = account.calendarFolders.single()

        // An event of the new calendar is shown by the pane's calendar view…
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now()
        val kept = "Kept $stamp" // in the local calendar, which stays shown (at a time of its own: the view merges same-time events of a calendar)
        // stamp % 3_600_000 adds from 0 to 3,599,999 ms, so both events start between 10:00 and
        // 10:59:59.999 today, at the same time as each other but in different calendars.
        val start = today.atTime(10, 0).atZone(zone).toInstant().toEpochMilli() + stamp % 3_600_000
        for ((calendarId, eventTitle) in listOf(calendar.calendarId to title, CalendarProviderHelperImpl.LOCAL_CALENDAR_ID to kept)) {
            ServiceLocator.calendarProvider.insertEvent(ContentValues().apply {
                put("calendar_id", calendarId)
                put("title", eventTitle)
                put("dtstart", start)
                put("dtend", start + 3_600_000)
                put("eventTimezone", zone.id)
            })
        }
        // The pane is expected to hold a calendar view by now; !! fails the test otherwise.
        val view = pane.calendarViewSlot.value.child!!.instance as DefaultCalendarViewComponent
        suspend fun shown(vararg titles: String, hidden: String? = null) = withTimeout(30_000) {
            // A hidden title of null always passes, because the title list holds no nulls.
            view.dayGroupedEvents.first { days -> days.flatten().mapNotNull { it.title }.let { all -> titles.all { it in all } && hidden !in all } }
        }
        withContext(Dispatchers.Main) { pane.onSyncNow() } // the toolbar's sync reloads the view
        shown(title, kept)

        // The drawer's editor loads the calendar's name and colour, then renames and recolours it: the pane lists it so and its events take the colour.
        val renamed = "Team travel $stamp"
        // The ARGB value does not fit in an Int literal, so it is written as a Long. toInt keeps
        // the same 32 bits, which gives a negative Int.
        val green = 0xFF33B679L.toInt()
        withContext(Dispatchers.Main) { drawer.showCalendarEditDialog(calendar) }
        val editor = drawer.dialog.value.child!!.instance as DefaultCalendarEditorComponent
        // The editor's fields are read only after its share users and loading have finished.
        // Otherwise the asserted name could be a value from before the load.
        withTimeout(10_000) { editor.shareUsers.first { it != null } }
        withTimeout(10_000) { editor.loadingState.first { !it } }
        assertEquals(name, editor.calendarName.value)
        assertTrue(editor.canDelete.value)
        withContext(Dispatchers.Main) {
            editor.setCalendarName(renamed)
            editor.setCalendarColor(green)
        }
        // Save is awaited until the editor counts the name and colour as changed.
        withTimeout(10_000) { editor.isChanged.first { it } }
        withContext(Dispatchers.Main) { editor.onSave() }
        withTimeout(10_000) { while (drawer.dialog.value.child != null) delay(50) }
        withTimeout(10_000) {
            pane.searchState.first { state -> state?.calendarList.orEmpty().any { it is CalendarFolderWithLabel && it.name == renamed && it.color == green } }
        }
        // The event now carries the new colour, not only the folder.
        withTimeout(30_000) { view.dayGroupedEvents.first { days -> days.flatten().any { it.title == title && it.color == green } } }

        // …and no longer once the calendar is hidden in the drawer; the pane lists it hidden.
        withContext(Dispatchers.Main) { drawer.updateCalendarFolderVisible(calendar, false) }
        withTimeout(10_000) {
            pane.searchState.first { state -> state?.calendarList.orEmpty().any { it is CalendarFolderWithLabel && it.name == renamed && !it.isVisible } }
        }
        shown(kept, hidden = title)

        // Deleting the calendar in its editor (once confirmed) takes it and its events away.
        withContext(Dispatchers.Main) { drawer.showCalendarEditDialog(calendar) }
        val remover = drawer.dialog.value.child!!.instance as DefaultCalendarEditorComponent
        withTimeout(10_000) { remover.canDelete.first { it } }
        withContext(Dispatchers.Main) { remover.onRemoveCalendar() }
        // Removing asks first. The request is confirmed through the dialog's result with Ok.
        withTimeout(10_000) { remover.dialogState.first { it.info != null } }.resultState.onResult(DialogUserAction.Ok)
        withTimeout(10_000) { while (drawer.dialog.value.child != null) delay(50) }
        withTimeout(10_000) {
            // No calendar of the account stays listed.
            pane.searchState.first { state -> state?.calendarList.orEmpty().none { it is CalendarFolderWithLabel && it.accountKey == accountId } }
        }
        val provider = ServiceLocator.calendarProvider as CalendarProviderHelperImpl
        // Only the deleted calendar's events go; the local calendar's event stays.
        assertTrue(provider.events().none { it.calendarId == calendar.calendarId })
        assertTrue(provider.events().any { it.title == kept })
    }
}

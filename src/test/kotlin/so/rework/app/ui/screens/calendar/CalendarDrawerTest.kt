package so.rework.app.ui.screens.calendar

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import java.time.LocalDate
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.date.OxCalendarState
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.screens.calendar.drawer.DefaultNavigationCalendarDrawerComponent
import so.rework.app.ui.screens.calendar.drawer.calendarEditor.DefaultCalendarCreatorComponent

/** The calendar drawer: a calendar created from it is stored under the account and listed there. */
class CalendarDrawerTest {

    @Test
    fun aCalendarCreatedInTheDrawerIsListedUnderItsAccount(): Unit = runBlocking {
        val accountId = ServiceLocator.accountRepository.saveAccount(
            AccountEntity(emailAddress = "drawer-test@example.test", displayName = "Drawer", protocolType = AccountProtocolType.IMAP)
        )
        val drawer = withContext(Dispatchers.Main) {
            DefaultNavigationCalendarDrawerComponent(
                componentContext = DefaultComponentContext(LifecycleRegistry()),
                dateViewState = OxCalendarState(initialDate = LocalDate.now()),
                onCalendarChangeVisible = { _, _ -> },
                onDaySelected = {},
            )
        }
        withContext(Dispatchers.Main) { drawer.showCalendarCreateDialog(accountId) }
        val creator = drawer.dialog.value.child!!.instance as DefaultCalendarCreatorComponent
        withContext(Dispatchers.Main) { creator.setCalendarName("Team trips") }
        withTimeout(10_000) { creator.canCreate.first { it } }
        withContext(Dispatchers.Main) { creator.onCreateCalendarFolder() }
        withTimeout(10_000) { while (drawer.dialog.value.child != null) delay(50) }

        val stored = ServiceLocator.calendarRepository.getCalendarFolders().filter { it.accountKey == accountId }
        assertEquals(listOf("Team trips"), stored.map { it.calendarDisplayName })

        // The pane hands the calendars to the drawer, which lists them under their account.
        drawer.updateCalendarFolders(stored.map { entity ->
            CalendarFolderWithLabel(
                name = entity.calendarDisplayName, mailboxType = 70, accountName = "Drawer", accountKey = entity.accountKey,
                accountEmailAddress = entity.accountName, calendarId = entity.id, mailboxId = entity.mailboxKey,
                isSync = true, isVisible = true, color = entity.calendarColor?.toInt() ?: 0, calendarEntity = entity,
            )
        })
        val account = withTimeout(10_000) {
            drawer.accountWithCalendarFolders.first { list -> list.any { it.accountKey == accountId } }
        }.first { it.accountKey == accountId }
        assertEquals(listOf("Team trips"), account.calendarFolders.map { it.name })
        assertTrue(account.canCreateCalendar)
    }
}

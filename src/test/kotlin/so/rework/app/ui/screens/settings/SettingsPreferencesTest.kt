/*
 * Drives the settings-screen components the way the UI would and checks their effects through the
 * shared preference repository, a calendar week view and the problem reporter. The first test
 * builds one Change per screen, each holding a value that differs from what is stored now. It
 * applies them all on the Main dispatcher, then polls a freshly loaded repository until every
 * value reads back, and restores the language and locale at the end. The other tests place a
 * Monday event in the week view under two week starts, and follow a unique logged line into the
 * file the reporter hands to the router.
 */
package so.rework.app.ui.screens.settings

import android.content.ContentValues
import app.rendavan.desktop.webview.FakeWebViewEngine
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.manager.AppStateManagerImpl
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.data.repository.PreferenceRepositoryImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.ComposeSeparatorOption
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import com.ninefolders.hd3.domain.model.calendar.FirstDayOfWeek
import com.ninefolders.hd3.domain.model.calendar.MapService
import com.ninefolders.hd3.domain.model.calendar.ReminderTime
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import com.ninefolders.hd3.domain.model.LogResult
import so.rework.app.ui.screens.base.component.BasicHelpSetupComponent
import so.rework.app.ui.screens.calendar.views.DefaultCalendarViewComponent
import so.rework.app.ui.screens.settings.ai.DefaultAiGeneralComponent
import so.rework.app.ui.screens.settings.ai.DefaultAiLabsComponent
import so.rework.app.ui.screens.settings.calendar.DefaultCalendarAdvancedComponent
import so.rework.app.ui.screens.settings.calendar.DefaultCalendarGeneralComponent
import so.rework.app.ui.screens.settings.calendar.DefaultCalendarWorkHoursComponent
import so.rework.app.ui.screens.settings.email.DefaultEmailAdvancedComponent
import so.rework.app.ui.screens.settings.email.DefaultEmailComposeComponent
import so.rework.app.ui.screens.settings.email.DefaultEmailGeneralComponent
import so.rework.app.ui.screens.settings.email.DefaultEmailRepliesForwardsComponent
import so.rework.app.ui.screens.settings.general.DefaultGeneralLabsComponent
import so.rework.app.ui.screens.settings.general.DefaultGeneralLanguageRegionComponent
import so.rework.app.ui.screens.settings.general.DefaultGeneralUpdateComponent
import so.rework.app.ui.screens.settings.services.directcloud.DefaultLinkShareOptionsComponent
import so.rework.app.ui.screens.settings.services.officenote.DefaultOfficeNoteOptionsComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.PreviewAppRouter

/** The general, email, calendar, AI and service setting screens over ServiceLocator's preference repository; the problem reporter. */
class SettingsPreferencesTest {
    /**
     * The cast lets the tests call implementation setters such as setAppLanguage and
     * setFirstDayOfWeek directly; it throws ClassCastException if ServiceLocator holds another
     * repository type.
     */
    private val prefs = ServiceLocator.preferenceRepository as PreferenceRepositoryImpl

    /**
     * Each component gets its own new lifecycle registry, which is never resumed or destroyed
     * here.
     */
    private fun context(): ComponentContext = DefaultComponentContext(LifecycleRegistry())

    /** The settings file read again, as at the next start. */
    private fun reloaded() = PreferenceRepositoryImpl.create(ServiceLocator.context, ServiceLocator)

    /**
     * Returns the first entry not equal to current, so the new value always differs from the
     * stored one when the list has another entry; with no other entry, first throws
     * NoSuchElementException. Example: current A in [A, B, C] gives B.
     */
    private fun <T> other(current: T, all: List<T>): T = all.first { it != current }

    /** One screen's change ([apply], on the component) and what it should read back as after a reload. */
    private class Change(val screen: String, val expected: Any?, val apply: () -> Unit, val readBack: (PreferenceRepositoryImpl) -> Any?)

    /**
     * Every expected value is derived from the value stored before the test, so each run flips
     * booleans, enums and numbers instead of writing what is already there, which would pass
     * without proving a write.
     */
    @Test
    fun aChangeOnEachScreenIsReadBackAfterAReload(): Unit = runBlocking {
        // the settings window opens over an account (the compose and calendar pages read the default one)
        ServiceLocator.accountRepository.saveAccount(AccountEntity(emailAddress = "settings-${System.nanoTime()}@example.test", protocolType = AccountProtocolType.IMAP))
        /**
         * Captured with the app locale so the finally block can put both back, whatever the test
         * changed.
         */
        val language = prefs.getAppLanguage()
        val appState = ServiceLocator.appStateManager as AppStateManagerImpl
        val locale = appState.locale.value
        /**
         * The whole list, including the reads of prefs that pick each expected value, is built on
         * the Main dispatcher along with the components.
         */
        val changes = withContext(Dispatchers.Main) {
            listOf(
                DefaultGeneralLanguageRegionComponent(context()).run {
                    // The expected value is the option's language tag, because getAppLanguage is
                    // compared as a tag, not as an option.
                    val option = languageOptions.first { it.value.toLanguageTag() != language }
                    Change("general: language", option.value.toLanguageTag(), { updateLanguage(option) }) { it.getAppLanguage() }
                },
                DefaultGeneralUpdateComponent(context()).run {
                    val value = other(prefs.checkUpdateEnable, CheckUpdateEnable.entries)
                    Change("general: updates", value, { setUpdateEnabled(value) }) { it.checkUpdateEnable }
                },
                DefaultGeneralLabsComponent(context()).run {
                    val value = !prefs.chatEnabled
                    Change("general: labs", value, { setChatEnabled(value) }) { it.chatEnabled }
                },
                DefaultEmailGeneralComponent(context()).run {
                    val value = !prefs.organizeByThread
                    Change("email: general", value, { updateOrganizeByThread(value) }) { it.organizeByThread }
                },
                DefaultEmailComposeComponent(context()).run {
                    // XOR with a nonzero mask always yields a different int, and applying it twice
                    // gives the original back, so the stored colour alternates between two values
                    // across runs.
                    val value = prefs.editorFontColorNew xor 0x00FF00
                    Change("email: compose", value, { updateFontColorNew(value) }) { it.editorFontColorNew }
                },
                DefaultEmailRepliesForwardsComponent(context()).run {
                    val value = other(prefs.separatorOption, ComposeSeparatorOption.entries)
                    Change("email: replies and forwards", value, { updateSeparatorOption(value) }) { it.separatorOption }
                },
                DefaultEmailAdvancedComponent(context()).run {
                    val value = !prefs.isMarkAsReadWhenOpen
                    Change("email: advanced", value, { updateMarkAsReadWhenOpen(value) }) { it.isMarkAsReadWhenOpen }
                },
                DefaultCalendarGeneralComponent(context()).run {
                    val value = other(prefs.defaultReminderTime, ReminderTime.entries)
                    Change("calendar: general", value, { updateReminderTime(value) }) { it.defaultReminderTime }
                },
                DefaultCalendarWorkHoursComponent(context()).run {
                    // Shortens the first work-hour entry by 30 minutes, e.g. an end of 1020
                    // becomes 990; the read-back looks up the entry with the same dayOfWeek and
                    // compares the whole copied value, so its other fields must also survive the
                    // round trip.
                    val value = workHours.value.first().let { it.copy(endMinutes = it.endMinutes - 30) }
                    Change("calendar: work hours", value, { updateWorkHour(value) }) { r -> r.getWorkHours().first { it.dayOfWeek == value.dayOfWeek } }
                },
                DefaultCalendarAdvancedComponent(context()).run {
                    val value = other(prefs.calendarMapService, MapService.entries)
                    Change("calendar: advanced", value, { updateMapService(value) }) { it.calendarMapService }
                },
                DefaultAiGeneralComponent(context()).run {
                    val value = !prefs.useAiSummary
                    Change("ai: general", value, { updateAISummaryEnabled(value) }) { it.useAiSummary }
                },
                DefaultAiLabsComponent(context()).run {
                    val value = !prefs.showAiReply
                    Change("ai: labs", value, { setUseAiReply(value) }) { it.showAiReply }
                },
                DefaultLinkShareOptionsComponent(context(), shareOptions = null).run {
                    // With no stored options the base is 0 and the expected limit is 3; otherwise
                    // it rises by 3 per run. A null read-back never equals the Int expected, so
                    // the change must create the options.
                    val value = (prefs.directLinkShareOptions?.visitLimit ?: 0) + 3
                    Change("services: DirectCloud link options", value, { updateVisitLimit(value) }) { it.directLinkShareOptions?.visitLimit }
                },
                DefaultOfficeNoteOptionsComponent(context(), shareOptions = null).run {
                    // Same scheme as the visit limit: 7 when no options are stored, otherwise the
                    // stored duration plus 7.
                    val value = (prefs.officeNoteShareOptions?.expireDateDuration ?: 0) + 7
                    Change("services: office-note options", value, { updateExpireDuration(value) }) { it.officeNoteShareOptions?.expireDateDuration }
                },
            )
        }
        /**
         * All changes are applied before any is checked, so a later screen's write must not undo
         * an earlier screen's value.
         */
        withContext(Dispatchers.Main) { changes.forEach { it.apply() } }
        try {
            // Each change gets up to 10 seconds, and every poll loads a new repository from the
            // settings file, so only persisted values count, not values held in memory by prefs.
            changes.forEach { change ->
                withTimeout(10_000) { while (change.readBack(reloaded()) != change.expected) delay(20) }
            }
        } catch (e: Exception) {
            val reread = reloaded()
            throw AssertionError(changes.filter { it.readBack(reread) != it.expected }.joinToString { "${it.screen}: ${it.readBack(reread)} != ${it.expected}" })
        } finally {
            prefs.setAppLanguage(language)
            appState.changeLocale(locale)
        }
    }

    /**
     * The event sits on a fixed Monday, so the expected column depends only on the week start.
     */
    @Test
    fun theWeekStartMovesTheFirstColumnOfTheWeekView(): Unit = runBlocking {
        val provider = ServiceLocator.calendarProvider as CalendarProviderHelperImpl
        val zone = ZoneId.systemDefault()
        val monday = LocalDate.of(2031, 3, 3)
        // The returned id ties the event inserted below to this calendar.
        val calendarId = provider.insertCalendar(CalendarEntity(id = 0, accountName = "week-start@example.test", calendarDisplayName = "Week start"))
        // The nanoTime suffix keeps events left by earlier runs from matching the title.
        val title = "Monday review ${System.nanoTime()}"
        provider.insertEvent(ContentValues().apply {
            put("calendar_id", calendarId)
            put("title", title)
            // Start and end are converted in the system zone, and the event's time zones are set
            // to that same zone, so the event stays on Monday in local time.
            put("dtstart", monday.atTime(10, 0).atZone(zone).toInstant().toEpochMilli())
            put("dtend", monday.atTime(11, 0).atZone(zone).toInstant().toEpochMilli())
            put("eventTimezone", zone.id)
            put("eventEndTimezone", zone.id)
        }, false)

        // Writes the week start through the calendar settings component, then opens a new week
        // view focused on the Wednesday of the same week, so Monday is inside the shown week under
        // either start. Sunday-first gives [Sun, Mon, …] and the event's index 1; Monday-first
        // gives index 0.
        suspend fun mondayColumn(start: FirstDayOfWeek): Int {
            withContext(Dispatchers.Main) { DefaultCalendarGeneralComponent(context()).updateFirstDayOfWeek(start) }
            val view = withContext(Dispatchers.Main) {
                DefaultCalendarViewComponent(
                    componentContext = context(), engine = FakeWebViewEngine(), focusedDay = monday.plusDays(2),
                    searchState = MutableStateFlow(null), screenType = CalendarScreenType.WEEK, appRouter = PreviewAppRouter(),
                    onEditEvent = { _, _, _, _, _, _ -> }, requestFolderSync = { _, _ -> }, selectedDate = {},
                )
            }
            // first suspends until an emission holds the titled event, since the view loads events
            // asynchronously; the 7-day check confirms that a week view was built.
            val days = withTimeout(30_000) { view.dayGroupedEvents.first { d -> d.flatten().any { it.title == title } } }
            assertEquals(7, days.size)
            return days.indexOfFirst { day -> day.any { it.title == title } }
        }

        val before = prefs.firstDayOfWeek
        try {
            assertEquals(1, mondayColumn(FirstDayOfWeek.Sunday))
            assertEquals(0, mondayColumn(FirstDayOfWeek.Monday))
        } finally {
            // Restores the week start even when an assertion fails.
            prefs.setFirstDayOfWeek(before)
        }
    }

    @Test
    fun theReporterSendsTheGatheredLog(): Unit = runBlocking {
        val sent = CompletableDeferred<File>()
        // Every router call goes to PreviewAppRouter except showLogReporter, which completes the
        // deferred with the file it receives.
        val router = object : AppRouter by PreviewAppRouter() {
            override suspend fun showLogReporter(file: File) { sent.complete(file) }
        }
        val marker = "reporter-marker-${System.nanoTime()}"
        // A unique marker proves that the report holds this run's log, not an older one.
        LogTimber.i(marker)

        // The result must name the same path as the file passed to the router, and that file must
        // contain the marker.
        val result = BasicHelpSetupComponent(router, null).onReportProblem()
        val report = withTimeout(10_000) { sent.await() }
        assertEquals(LogResult.File(report.absolutePath), result)
        assertTrue(marker in report.readText(), "the report holds the logged line")
    }
}

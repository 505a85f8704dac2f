// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the calendar provider, events kept per calendar as JSON in the app's data folder.
package com.ninefolders.hd3.data.repository

import android.content.ContentValues
import com.android.eascalendarcommon.EventRecurrence
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.model.EventProxy
import com.ninefolders.hd3.data.repository.calendar.CalendarInstance
import com.ninefolders.hd3.data.repository.calendar.CalendarInstancesHelper
import com.ninefolders.hd3.data.repository.calendar.CalendarMetaDataRepositoryImpl
import com.ninefolders.hd3.data.repository.calendar.CalendarStore
import com.ninefolders.hd3.data.repository.calendar.CalendarTables
import com.ninefolders.hd3.data.repository.calendar.StoredAttendee
import com.ninefolders.hd3.data.repository.calendar.StoredCalendar
import com.ninefolders.hd3.data.repository.calendar.StoredEvent
import com.ninefolders.hd3.data.repository.calendar.StoredExtendedProperty
import com.ninefolders.hd3.data.repository.calendar.StoredFiredAlert
import com.ninefolders.hd3.data.repository.calendar.StoredReminder
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AttendeeEntity
import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import com.ninefolders.hd3.domain.entity.ExtendedPropertiesEntity
import com.ninefolders.hd3.domain.entity.InstancesEventEntity
import com.ninefolders.hd3.domain.entity.ViewEventsEntity
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarAlarmManager
import com.ninefolders.hd3.domain.repository.CalendarCache
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.EventColorEntity
import com.ninefolders.hd3.domain.repository.RemindersEntity
import java.io.File
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone

class CalendarProviderHelperImpl(
    private val database: RendaVanDatabase,
    private val metaDataRepository: CalendarMetaDataRepositoryImpl,
    private val instancesHelper: CalendarInstancesHelper,
    private val cache: CalendarCache,
    private val categoryRepository: CategoryRepositoryImpl,
    private val alarmManager: CalendarAlarmManager,
    private val attachmentRepository: AttachmentRepository,
    private val factory: DomainFactory,
) : CalendarProviderHelper {

    private val local: CalendarStore by lazy { CalendarStore(File(factory.context.getFilesDir(), FILE_NAME)) }
    private val remote = CalendarStore(null)

    private fun store(isRemote: Boolean) = if (isRemote) remote else local

    override val eventDateRange: Pair<Long, Long>
        get() = local.read { t ->
            val events = t.events.filter { !it.deleted }
            if (events.isEmpty()) {
                val now = System.currentTimeMillis()
                now to now
            } else {
                val min = events.minOf { it.dtStart }
                val max = events.maxOf { e -> e.lastEnd(now()) }
                min to max
            }
        }

    private fun now() = System.currentTimeMillis()

    /** End of the event's last instance; an endless series counts two years past [now]. */
    private fun StoredEvent.lastEnd(now: Long): Long {
        val rule = rrule?.takeIf { it.isNotBlank() } ?: return dtStart + lengthMillis
        val r = runCatching { EventRecurrence.parseRule(rule.removePrefix("RRULE:")) }.getOrNull() ?: return dtStart + lengthMillis
        r.until?.let { return it.timeInMillis + lengthMillis }
        if (r.count > 0) {
            val starts = runCatching {
                com.android.eascalendarcommon.RecurrenceProcessor().expand(dtStart, timezone, r, dtStart, -1L)
            }.getOrNull()
            return (starts?.lastOrNull() ?: dtStart) + lengthMillis
        }
        return maxOf(now, dtStart) + ENDLESS_SPAN
    }

    /** Loads the stored tables and makes sure a local calendar exists. */
    fun initialize() {
        local.write { t, _ ->
            val tables = if (t.calendars.none { it.accountType == LOCAL_ACCOUNT_TYPE }) {
                t.copy(calendars = t.calendars + StoredCalendar(id = LOCAL_CALENDAR_ID, displayName = "Calendar", accountName = "local",
                    accountType = LOCAL_ACCOUNT_TYPE, isPrimary = true))
            } else t
            tables to Unit
        }
        // Calendar folders live in memory only: those of the stored account calendars come back at each start.
        local.read { t -> t.calendars.filter { it.accountKey > 0 && it.mailboxKey > 0 } }.forEach { c ->
            com.ninefolders.hd3.data.message.MailStore.mailboxes[c.mailboxKey] ?: com.ninefolders.hd3.data.message.MailStore.addMailbox(
                com.ninefolders.hd3.domain.entity.MailboxEntity(id = c.mailboxKey, accountKey = c.accountKey, displayName = c.displayName,
                    type = com.ninefolders.hd3.domain.entity.consts.MailboxType.CALENDAR_USER, color = c.color.toInt(), serverId = c.syncId,
                    extraDav = com.ninefolders.hd3.domain.entity.MailboxEntity.ExtraDav(owner = c.ownerAccount, href = c.syncId)))
        }
        syncCalendarFolders()
        metaDataRepository.updateTimezone()
        alarmManager.checkNextAlarm(false)
    }

    override fun updateTimeZone() {
        metaDataRepository.updateTimezone(TimeZone.getDefault().id)
        instancesHelper.invalidate()
    }

    // Calendars

    fun insertCalendar(calendar: CalendarEntity): Long = local.write { t, nextId ->
        // A calendar folder has one calendar (syncCalendarFolders may have added it already).
        t.calendars.firstOrNull { (calendar.mailboxKey ?: -1L) > 0 && it.mailboxKey == calendar.mailboxKey }?.let { return@write t to it.id }
        val id = if (calendar.id > 0 && t.calendars.none { it.id == calendar.id }) calendar.id else nextId()
        val stored = StoredCalendar(
            id = id, accountKey = calendar.accountKey ?: -1L, mailboxKey = calendar.mailboxKey ?: -1L,
            accountName = calendar.accountName, accountType = calendar.accountType, displayName = calendar.calendarDisplayName,
            color = calendar.calendarColor ?: 0xFF4285F4L, accessLevel = calendar.calendarAccessLevel,
            ownerAccount = calendar.ownerAccount, visible = calendar.visible != 0L, isPrimary = calendar.isPrimary != 0L,
            extraFlags = calendar.extraFlags, syncId = calendar.syncId,
        )
        t.copy(calendars = t.calendars + stored) to id
    }

    /** Renames and recolours the calendar of calendar folder [mailboxKey]; false when the folder has no calendar. */
    fun updateCalendarOfFolder(mailboxKey: Long, displayName: String, color: Long): Boolean {
        val updated = local.write { t, _ ->
            if (t.calendars.none { it.mailboxKey == mailboxKey }) return@write t to false
            t.copy(calendars = t.calendars.map { if (it.mailboxKey == mailboxKey) it.copy(displayName = displayName, color = color) else it }) to true
        }
        if (updated) changed()
        return updated
    }

    /** Removes the calendar of calendar folder [mailboxKey] with its events; false when the folder has no calendar. */
    fun deleteCalendarOfFolder(mailboxKey: Long): Boolean {
        val deleted = local.write { t, _ ->
            val gone = t.calendars.filter { it.mailboxKey == mailboxKey }.map { it.id }.toSet()
            if (gone.isEmpty()) return@write t to false
            val events = t.events.filter { it.calendarId in gone }.map { it.id }.toSet()
            t.withoutEvents(events).copy(calendars = t.calendars.filterNot { it.id in gone }) to true
        }
        if (deleted) changed()
        return deleted
    }

    /** Shows or hides the calendar of calendar folder [mailboxKey] (its visible flag). */
    fun setCalendarVisible(mailboxKey: Long, visible: Boolean) {
        local.write { t, _ -> t.copy(calendars = t.calendars.map { if (it.mailboxKey == mailboxKey) it.copy(visible = visible) else it }) to Unit }
        changed()
    }

    fun deleteCalendarsOfAccounts(keep: (Long) -> Boolean): Int = local.write { t, _ ->
        val gone = t.calendars.filter { it.accountKey > 0 && !keep(it.accountKey) }.map { it.id }.toSet()
        val events = t.events.filter { it.calendarId in gone }.map { it.id }.toSet()
        t.withoutEvents(events).copy(calendars = t.calendars.filterNot { it.id in gone }) to gone.size
    }

    /** Adds a calendar for each calendar folder of the accounts (same id as the folder) and drops those of folders gone. */
    fun syncCalendarFolders() {
        val folders = runCatching { factory.mailboxRepository.getSyncableFolders(CALENDAR_KIND) }.getOrNull() ?: return
        local.write { t, _ ->
            val byId = folders.associateBy { it.id }
            val kept = t.calendars.filter { it.mailboxKey <= 0L || it.mailboxKey in byId }
            val added = folders.filter { f -> kept.none { it.mailboxKey == f.id } && kept.none { it.id == f.id } }.map { f ->
                val account = runCatching { factory.accountRepository.getAccount(f.accountKey) }.getOrNull()
                StoredCalendar(
                    id = f.id, accountKey = f.accountKey, mailboxKey = f.id, accountName = account?.emailAddress,
                    accountType = "com.ninefolders.hd3", displayName = f.displayName,
                    color = if (f.color != 0) (f.color.toLong() and 0xFFFFFFFFL) else 0xFF4285F4L,
                    ownerAccount = account?.emailAddress, extraFlags = f.extraFlags.toLong(),
                )
            }
            if (added.isEmpty() && kept.size == t.calendars.size) t to Unit
            else t.copy(calendars = kept + added) to Unit
        }
    }

    override fun queryCalendars(): List<CalendarEntity> {
        syncCalendarFolders()
        return local.read { t -> t.calendars.map { it.toEntity() } }
    }

    override fun getCalendar(calendarId: Long): CalendarEntity? =
        local.read { t -> t.calendars.firstOrNull { it.id == calendarId }?.toEntity() }

    override fun queryColor(colorType: Int): List<EventColorEntity> = local.read { t ->
        t.calendars.map { (it.accountName ?: "local") to (it.accountType ?: LOCAL_ACCOUNT_TYPE) }.distinct().flatMap { (name, type) ->
            EVENT_COLORS.mapIndexed { i, c -> EventColorEntity(name, type, c, i.toString(), colorType) }
        }
    }

    // Events

    /** Inserts an event from provider columns (calendar_id, title, dtstart, dtend or duration, rrule, …); it gets its sync id as a sync gives one, unless _sync_id is given. */
    override fun insertEvent(values: ContentValues, isRemoteEvent: Boolean): Long {
        val id = store(isRemoteEvent).write { t, nextId ->
            val calendarId = values.getAsLong("calendar_id") ?: t.calendars.firstOrNull()?.id ?: -1L
            val event = StoredEvent(id = nextId(), calendarId = calendarId, syncId = java.util.UUID.randomUUID().toString(), dirty = true).applying(values)
            t.copy(events = t.events + event) to event.id
        }
        changed()
        return id
    }

    override fun insertAttendee(eventId: Long, name: String?, email: String?, status: Int, relationship: Int, type: Int, isRemoteEvent: Boolean): Long =
        store(isRemoteEvent).write { t, nextId ->
            val a = StoredAttendee(nextId(), eventId, name, email, status, relationship, type)
            t.copy(attendees = t.attendees + a) to a.id
        }

    override fun deleteRemindersByEventId(eventId: Long, isRemoteEvent: Boolean): Int {
        val n = store(isRemoteEvent).write { t, _ ->
            val left = t.reminders.filterNot { it.eventId == eventId }
            t.copy(reminders = left) to (t.reminders.size - left.size)
        }
        changed()
        return n
    }

    override fun updateAttendeeStatus(eventId: Long, email: String, status: Int, isRemoteEvent: Boolean): Int {
        val n = store(isRemoteEvent).write { t, _ ->
            var count = 0
            val attendees = t.attendees.map {
                if (it.eventId == eventId && it.email.equals(email, ignoreCase = true)) { count++; it.copy(status = status) } else it
            }
            t.copy(
                attendees = attendees,
                events = t.events.map { if (it.id == eventId && count > 0) it.copy(selfAttendeeStatus = status.toLong(), dirty = true) else it },
            ) to count
        }
        changed()
        return n
    }

    override fun deleteAttendeesByEventId(eventId: Long, isRemoteEvent: Boolean): Int = store(isRemoteEvent).write { t, _ ->
        val left = t.attendees.filterNot { it.eventId == eventId }
        t.copy(attendees = left) to (t.attendees.size - left.size)
    }

    override fun insertReminder(eventId: Long, minutes: Int, method: Int, isRemoteEvent: Boolean): Long {
        val id = store(isRemoteEvent).write { t, nextId ->
            val r = StoredReminder(nextId(), eventId, minutes, method)
            t.copy(reminders = t.reminders + r) to r.id
        }
        changed()
        return id
    }

    fun putExtendedProperty(eventId: Long, name: String, value: String?, isRemoteEvent: Boolean = false): Long =
        store(isRemoteEvent).write { t, nextId ->
            val p = StoredExtendedProperty(nextId(), eventId, name, value)
            t.copy(extendedProperties = t.extendedProperties.filterNot { it.eventId == eventId && it.name == name } + p) to p.id
        }

    fun events(isRemoteEvent: Boolean = false): List<StoredEvent> = store(isRemoteEvent).read { t -> t.events.filter { !it.deleted } }

    fun reminders(): List<StoredReminder> = local.read { it.reminders }

    override fun queryEventById(eventId: Long, isRemoteEvent: Boolean): ViewEventsEntity? = store(isRemoteEvent).read { t ->
        val e = t.events.firstOrNull { it.id == eventId && !it.deleted } ?: return@read null
        val cal = t.calendars.firstOrNull { it.id == e.calendarId } ?: local.read { l -> l.calendars.firstOrNull { it.id == e.calendarId } }
        ViewEventsEntity(
            id = e.id, calendarId = e.calendarId, title = e.title, description = e.description, eventLocation = e.eventLocation,
            allDay = e.allDay, hasAlarm = if (t.reminders.any { it.eventId == e.id }) 1L else 0L, dtstart = e.dtStart,
            dtend = e.dtEnd, duration = e.duration, eventTimezone = e.eventTimezone, eventEndTimezone = e.eventEndTimezone,
            rrule = e.rrule, syncId = e.syncId, availability = e.availability, accessLevel = e.accessLevel,
            ownerAccount = cal?.ownerAccount, hasAttendeeData = if (t.attendees.any { it.eventId == e.id }) 1L else 0L,
            originalSyncId = e.originalSyncId, originalId = e.originalId, organizer = e.organizer,
            categories = e.categories, capabilities = null, eventColor = e.eventColor, accountName = cal?.accountName,
            accountType = cal?.accountType, status = e.status, customUid = e.customUid,
        )
    }

    override fun queryAttendeesByEventId(eventId: Long, isRemoteEvent: Boolean): List<AttendeeEntity> = store(isRemoteEvent).read { t ->
        t.attendees.filter { it.eventId == eventId }.map {
            AttendeeEntity(it.id, it.eventId, it.name, it.email, it.status, it.relationship, it.type)
        }
    }

    override fun queryReminderByEventId(eventId: Long, isRemoteEvent: Boolean): List<RemindersEntity> = store(isRemoteEvent).read { t ->
        t.reminders.filter { it.eventId == eventId }.map { RemindersEntity(it.id, it.eventId, it.minutes, it.method) }
    }

    override fun getExtendedPropertiesByEventIdAndNames(eventId: Long, names: List<String>, synced: Boolean): List<ExtendedPropertiesEntity> =
        local.read { t ->
            t.extendedProperties.filter { it.eventId == eventId && it.name in names }.map { ExtendedPropertiesEntity(it.id, it.eventId, it.name, it.value) }
        }

    // Alerts

    override fun queryCalendarFiredAlerts(): List<CalendarInstanceAlertsEntity> = local.read { t ->
        t.firedAlerts.filter { it.state == ALERT_FIRED }.mapNotNull { a ->
            val e = t.events.firstOrNull { it.id == a.eventId } ?: return@mapNotNull null
            CalendarInstanceAlertsEntity(a.id, a.eventId, a.begin, a.end, a.alarmTime, a.minutes, a.state, e.title, e.eventLocation, e.allDay != 0)
        }
    }

    /** Records a fired alert unless that instance's alarm has fired already; true when it is new. */
    fun addFiredAlert(eventId: Long, begin: Long, end: Long, alarmTime: Long, minutes: Int): Boolean = local.write { t, nextId ->
        if (t.firedAlerts.any { it.eventId == eventId && it.begin == begin && it.alarmTime == alarmTime }) {
            t to false
        } else {
            t.copy(firedAlerts = t.firedAlerts + StoredFiredAlert(nextId(), eventId, begin, end, alarmTime, minutes)) to true
        }
    }

    fun hasAlertFor(eventId: Long, begin: Long, alarmTime: Long): Boolean =
        local.read { t -> t.firedAlerts.any { it.eventId == eventId && it.begin == begin && it.alarmTime == alarmTime } }

    fun dismissAlert(alertId: Long): Boolean = local.write { t, _ ->
        val found = t.firedAlerts.any { it.id == alertId }
        t.copy(firedAlerts = t.firedAlerts.map { if (it.id == alertId) it.copy(state = ALERT_DISMISSED) else it }) to found
    }

    fun dismissAllAlerts(): Int = local.write { t, _ ->
        val n = t.firedAlerts.count { it.state == ALERT_FIRED }
        t.copy(firedAlerts = t.firedAlerts.map { it.copy(state = ALERT_DISMISSED) }) to n
    }

    // Instances

    fun instances(begin: Long, end: Long, isRemoteEvent: Boolean = false): List<CalendarInstance> =
        instancesHelper.expand(events(isRemoteEvent), begin, end, useCache = !isRemoteEvent)

    override fun queryInstanceBetweenLocal(startMillis: Long, endMillis: Long, hideDeclined: Boolean): List<InstancesEventEntity> =
        toEntities(instances(startMillis, endMillis), hideDeclined, false)

    override fun queryInstanceBetweenRemoteLocal(startMillis: Long, endMillis: Long, hideDeclined: Boolean): List<InstancesEventEntity> =
        toEntities(instances(startMillis, endMillis, true), hideDeclined, true) +
            toEntities(instances(startMillis, endMillis), hideDeclined, false)

    override fun queryRemoteInstancesWithICal(
        months: List<Pair<YearMonth, Int>>,
        startDayOfWeek: DayOfWeek,
        onCalendarLoaded: (calendarId: Long, mailboxId: Long, accountId: Long, eventsCount: Int) -> Unit,
    ) {
        if (months.isEmpty()) return
        val zone = ZoneId.systemDefault()
        val first = months.minOf { it.first }.atDay(1).with(TemporalAdjusters.previousOrSame(startDayOfWeek))
        val last = months.maxOf { it.first }.atEndOfMonth().plusDays(1).with(TemporalAdjusters.nextOrSame(startDayOfWeek))
        val begin = first.atStartOfDay(zone).toInstant().toEpochMilli()
        val end = last.atStartOfDay(zone).toInstant().toEpochMilli()
        val found = instances(begin, end, true).groupBy { it.event.calendarId }
        val calendars = remote.read { it.calendars } + local.read { it.calendars }
        for ((calendarId, list) in found) {
            val cal = calendars.firstOrNull { it.id == calendarId }
            onCalendarLoaded(calendarId, cal?.mailboxKey ?: -1L, cal?.accountKey ?: -1L, list.size)
        }
    }

    override fun deleteRemoteEventsOnDB() {
        remote.write { _, _ -> CalendarTables() to Unit }
    }

    // Search

    override fun searchEventOnLocal(
        startJulianDay: Long,
        endJulianDay: Long,
        keyword: String,
        ftsKeyword: String,
        calendars: List<CalendarEntity>,
        hiddenCalendarOff: Boolean,
        hideDeclined: Boolean,
    ): List<InstancesEventEntity> {
        val begin = CalendarInstancesHelper.julianDayStart(startJulianDay)
        val end = CalendarInstancesHelper.julianDayStart(endJulianDay + 1)
        val ids = calendarFilter(calendars, hiddenCalendarOff)
        return toEntities(instances(begin, end).filter { (ids == null || it.event.calendarId in ids) && it.event.matches(keyword) }, hideDeclined, false)
    }

    override fun searchEventFromSearchDB(
        titleOrLocation: String,
        startJulianDay: Long,
        endJulianDay: Long,
        hideDeclined: Boolean,
        excludedServerIds: Collection<String>,
        hiddenCalendarOff: Boolean,
    ): List<InstancesEventEntity> {
        val begin = CalendarInstancesHelper.julianDayStart(startJulianDay)
        val end = CalendarInstancesHelper.julianDayStart(endJulianDay + 1)
        val ids = calendarFilter(emptyList(), hiddenCalendarOff)
        return toEntities(instances(begin, end, true).filter {
            (ids == null || it.event.calendarId in ids) && it.event.syncId !in excludedServerIds && it.event.matches(titleOrLocation)
        }, hideDeclined, true)
    }

    override fun onlineSearchEvent(
        startJulianDay: Long?,
        endJulianDay: Long?,
        keyword: String,
        ftsKeyword: String,
        calendars: List<CalendarEntity>,
        hiddenCalendarOff: Boolean,
        hideDeclined: Boolean,
        excludedServerIds: Collection<String>,
    ): List<InstancesEventEntity> {
        val now = System.currentTimeMillis()
        val begin = startJulianDay?.let { CalendarInstancesHelper.julianDayStart(it) } ?: (now - SEARCH_SPAN)
        val end = endJulianDay?.let { CalendarInstancesHelper.julianDayStart(it + 1) } ?: (now + SEARCH_SPAN)
        val ids = calendarFilter(calendars, hiddenCalendarOff)
        val hits = (instances(begin, end) + instances(begin, end, true)).filter {
            (ids == null || it.event.calendarId in ids) && it.event.syncId !in excludedServerIds && it.event.matches(keyword)
        }
        return toEntities(hits, hideDeclined, false)
    }

    // Changes

    override fun deleteEventsById(eventId: Long, sendToServer: Boolean, isRemoteEvent: Boolean): Int {
        val n = store(isRemoteEvent).write { t, _ ->
            val ids = t.events.filter { it.id == eventId || it.originalId == eventId }.map { it.id }.toSet()
            t.withoutEvents(ids) to ids.count { it == eventId }
        }
        changed()
        return n
    }

    override fun deleteMeetingWithCommentById(eventId: Long, comment: String?, sendToServer: Boolean, isRemoteEvent: Boolean): Int {
        if (!comment.isNullOrBlank()) putExtendedProperty(eventId, "responseComment", comment, isRemoteEvent)
        return deleteEventsById(eventId, sendToServer, isRemoteEvent)
    }

    override fun deleteThisOnlyEventWithComment(event: EventProxy, comment: String?, sendToServer: Boolean, isRemoteEvent: Boolean): Int {
        val originalId = event.originalId
        if (originalId <= 0L) return 0
        val n = store(isRemoteEvent).write { t, nextId ->
            val parent = t.events.firstOrNull { it.id == originalId } ?: return@write t to 0
            val existing = t.events.firstOrNull { it.originalId == originalId && it.originalInstanceTime == event.originalInstanceTime }
            val cancelled = (existing ?: StoredEvent(id = nextId(), calendarId = parent.calendarId)).copy(
                title = event.title ?: parent.title,
                calendarId = if (event.calendarId > 0) event.calendarId else parent.calendarId,
                dtStart = event.dtStart, dtEnd = event.dtEnd, eventTimezone = event.eventTimezone ?: parent.eventTimezone,
                allDay = event.allDay, originalId = originalId, originalSyncId = event.originalSyncId ?: parent.syncId,
                originalInstanceTime = event.originalInstanceTime, originalAllDay = event.originalAllDay,
                status = CalendarInstancesHelper.STATUS_CANCELED, dirty = sendToServer,
            )
            t.copy(events = t.events.filterNot { it.id == cancelled.id } + cancelled) to 1
        }
        if (n > 0 && !comment.isNullOrBlank()) putExtendedProperty(originalId, "responseComment", comment, isRemoteEvent)
        changed()
        return n
    }

    override fun updateAllFollowingEventWithComment(
        eventId: Long,
        startMillis: Long,
        rrule: String,
        comment: String?,
        sendToServer: Boolean,
        isRemoteEvent: Boolean,
    ): Int {
        val n = store(isRemoteEvent).write { t, _ ->
            val event = t.events.firstOrNull { it.id == eventId } ?: return@write t to 0
            if (startMillis <= event.dtStart) {
                return@write t.withoutEvents(setOf(eventId) + t.events.filter { it.originalId == eventId }.map { it.id }) to 1
            }
            val ended = untilBefore(rrule.ifBlank { event.rrule.orEmpty() }, startMillis)
            val later = t.events.filter { it.originalId == eventId && (it.originalInstanceTime ?: 0L) >= startMillis }.map { it.id }.toSet()
            t.withoutEvents(later).let { r -> r.copy(events = r.events.map { if (it.id == eventId) it.copy(rrule = ended, dirty = sendToServer) else it }) } to 1
        }
        if (n > 0 && !comment.isNullOrBlank()) putExtendedProperty(eventId, "responseComment", comment, isRemoteEvent)
        changed()
        return n
    }

    override fun updateEvents(
        values: ContentValues,
        eventId: Long,
        syncAdapter: Boolean,
        sendToServer: Boolean,
        updateAttendees: Boolean,
        isRemoteEvent: Boolean,
    ): Int {
        val n = store(isRemoteEvent).write { t, _ ->
            if (t.events.none { it.id == eventId }) return@write t to 0
            t.copy(events = t.events.map { if (it.id == eventId) it.applying(values).copy(dirty = !syncAdapter) else it }) to 1
        }
        changed()
        return n
    }

    // Helpers

    private fun changed() {
        instancesHelper.invalidate()
        alarmManager.checkNextAlarm(false)
    }

    private fun calendarFilter(calendars: List<CalendarEntity>, hiddenCalendarOff: Boolean): Set<Long>? {
        val visible = if (hiddenCalendarOff) null else local.read { t -> t.calendars.filter { it.visible }.map { it.id }.toSet() }
        val chosen = calendars.map { it.id }.toSet().takeIf { it.isNotEmpty() }
        return when {
            visible == null -> chosen
            chosen == null -> visible
            else -> chosen intersect visible
        }
    }

    private fun toEntities(list: List<CalendarInstance>, hideDeclined: Boolean, isRemote: Boolean): List<InstancesEventEntity> {
        val zone = ZoneId.systemDefault()
        val t = store(isRemote).tables
        val calendars = (t.calendars + if (isRemote) local.tables.calendars else emptyList()).associateBy { it.id }
        return list.filter { !(hideDeclined && it.event.selfAttendeeStatus == DECLINED) }.map { i ->
            val e = i.event
            val cal = calendars[e.calendarId]
            val z = if (e.allDay != 0) ZoneOffset.UTC else zone
            val b = Instant.ofEpochMilli(i.begin).atZone(z)
            // An all-day event ends at the midnight after its last day, which is not one of its days.
            val en = Instant.ofEpochMilli(if (e.allDay != 0) maxOf(i.begin, i.end - 1) else i.end).atZone(z)
            val attendees = t.attendees.filter { it.eventId == e.id }
            InstancesEventEntity(
                instanceId = i.instanceId, eventId = e.id, calendarId = e.calendarId, title = e.title, eventLocation = e.eventLocation,
                eventColor = e.eventColor?.toLong(), calendarColor = cal?.color, allDay = e.allDay.toLong(), begin = i.begin, end = i.end,
                startDay = b.toLocalDate().toEpochDay() + JULIAN_OFFSET, endDay = en.toLocalDate().toEpochDay() + JULIAN_OFFSET,
                startMinute = (b.hour * 60 + b.minute).toLong(), endMinute = (en.hour * 60 + en.minute).toLong(),
                eventTimezone = e.eventTimezone, eventEndTimezone = e.eventEndTimezone, rrule = e.rrule, dtstart = e.dtStart,
                hasAttendeeData = if (attendees.isEmpty()) 0L else 1L,
                hasAlarm = if (t.reminders.any { it.eventId == e.id }) 1L else 0L, selfAttendeeStatus = e.selfAttendeeStatus,
                accessLevel = e.accessLevel.toLong(), availability = e.availability.toLong(), organizer = e.organizer,
                ownerAccount = cal?.ownerAccount, calendarAccessLevel = cal?.accessLevel, originalInstanceTime = e.originalInstanceTime,
                syncId = e.syncId,
                attendeeList = attendees.map { AttendeeEntity(it.id, it.eventId, it.name, it.email, it.status, it.relationship, it.type) },
            )
        }
    }

    private fun StoredEvent.matches(keyword: String): Boolean {
        val k = keyword.trim()
        if (k.isEmpty()) return true
        return listOfNotNull(title, eventLocation, description, organizer).any { it.contains(k, ignoreCase = true) }
    }

    private fun CalendarTables.withoutEvents(ids: Set<Long>): CalendarTables = copy(
        events = events.filterNot { it.id in ids },
        attendees = attendees.filterNot { it.eventId in ids },
        reminders = reminders.filterNot { it.eventId in ids },
        extendedProperties = extendedProperties.filterNot { it.eventId in ids },
        firedAlerts = firedAlerts.filterNot { it.eventId in ids },
    )

    private fun StoredCalendar.toEntity() = CalendarEntity(
        id = id, accountKey = accountKey, mailboxKey = mailboxKey, accountName = accountName, accountType = accountType,
        calendarDisplayName = displayName, calendarColor = color, calendarAccessLevel = accessLevel, ownerAccount = ownerAccount,
        visible = if (visible) 1 else 0, isPrimary = if (isPrimary) 1 else 0, extraFlags = extraFlags, syncId = syncId,
    )

    companion object {
        const val FILE_NAME = "calendar.json"
        const val LOCAL_ACCOUNT_TYPE = "LOCAL"
        const val LOCAL_CALENDAR_ID = 1_000_000_000L
        const val CALENDAR_KIND = 2
        const val ALERT_FIRED = 1
        const val ALERT_DISMISSED = 2
        private const val DECLINED = 2L
        private const val JULIAN_OFFSET = 2440588L
        private const val SEARCH_SPAN = 365L * 24 * 3600 * 1000
        private const val ENDLESS_SPAN = 2 * SEARCH_SPAN

        private val EVENT_COLORS = listOf(
            0xFFD50000L, 0xFFE67C73L, 0xFFF4511EL, 0xFFF6BF26L, 0xFF33B679L, 0xFF0B8043L,
            0xFF039BE5L, 0xFF3F51B5L, 0xFF7986CBL, 0xFF8E24AAL, 0xFF616161L,
        )

        private val UNTIL_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC)

        /** [rrule] ending just before [startMillis]: COUNT dropped, UNTIL set. */
        fun untilBefore(rrule: String, startMillis: Long): String? {
            if (rrule.isBlank()) return null
            val parts = rrule.removePrefix("RRULE:").split(';').filter {
                val key = it.substringBefore('=').uppercase()
                key != "UNTIL" && key != "COUNT" && it.isNotBlank()
            }
            return (parts + "UNTIL=${UNTIL_FORMAT.format(Instant.ofEpochMilli(startMillis - 1000))}").joinToString(";").also {
                EventRecurrence.parseRule(it)
            }
        }
    }
}

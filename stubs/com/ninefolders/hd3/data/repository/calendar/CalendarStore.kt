// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): the calendar provider's tables, kept as JSON in the app's data folder.
package com.ninefolders.hd3.data.repository.calendar

import android.content.ContentValues
import com.android.eascalendarcommon.Duration
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class StoredCalendar(
    val id: Long,
    val accountKey: Long = -1L,
    val mailboxKey: Long = -1L,
    val accountName: String? = null,
    val accountType: String? = null,
    val displayName: String? = null,
    val color: Long = 0xFF4285F4L,
    val accessLevel: Long = 700,
    val ownerAccount: String? = null,
    val visible: Boolean = true,
    val isPrimary: Boolean = false,
    val extraFlags: Long = 0,
    val syncId: String? = null,
)

@Serializable
data class StoredAttendee(
    val id: Long,
    val eventId: Long,
    val name: String? = null,
    val email: String? = null,
    val status: Int = 0,
    val relationship: Int = 1,
    val type: Int = 1,
)

@Serializable
data class StoredReminder(
    val id: Long,
    val eventId: Long,
    val minutes: Int,
    val method: Int = 1,
)

@Serializable
data class StoredExtendedProperty(
    val id: Long,
    val eventId: Long,
    val name: String,
    val value: String? = null,
)

@Serializable
data class StoredFiredAlert(
    val id: Long,
    val eventId: Long,
    val begin: Long,
    val end: Long,
    val alarmTime: Long,
    val minutes: Int,
    val state: Int = 1,
)

/** An event row: the columns of the calendar provider's Events table. */
@Serializable
data class StoredEvent(
    val id: Long,
    val calendarId: Long,
    val title: String? = null,
    val description: String? = null,
    val eventLocation: String? = null,
    val dtStart: Long = 0L,
    val dtEnd: Long? = null,
    val duration: String? = null,
    val eventTimezone: String? = null,
    val eventEndTimezone: String? = null,
    val allDay: Int = 0,
    val rrule: String? = null,
    val exdate: String? = null,
    val syncId: String? = null,
    val originalId: Long? = null,
    val originalSyncId: String? = null,
    val originalInstanceTime: Long? = null,
    val originalAllDay: Int = 0,
    val status: Long = 0L,
    val availability: Int = 0,
    val accessLevel: Int = 0,
    val organizer: String? = null,
    val selfAttendeeStatus: Long = 0L,
    val categories: String? = null,
    val eventColor: Int? = null,
    val customUid: String? = null,
    val dirty: Boolean = false,
    val deleted: Boolean = false,
) {
    /** Length of an instance in millis, from dtEnd or the RFC 5545 duration. */
    val lengthMillis: Long
        get() = dtEnd?.let { it - dtStart } ?: duration?.let { parseDuration(it) } ?: 0L

    val timezone: String
        get() = eventTimezone?.takeIf { it.isNotBlank() } ?: if (allDay != 0) "UTC" else java.util.TimeZone.getDefault().id

    fun applying(values: ContentValues): StoredEvent {
        fun str(key: String, old: String?) = if (values.containsKey(key)) values.getAsString(key) else old
        fun lng(key: String, old: Long?) = if (values.containsKey(key)) values.getAsLong(key) else old
        fun int(key: String, old: Int) = if (values.containsKey(key)) values.getAsInteger(key) ?: old else old
        return copy(
            calendarId = lng("calendar_id", calendarId) ?: calendarId,
            title = str("title", title),
            description = str("description", description),
            eventLocation = str("eventLocation", eventLocation),
            dtStart = lng("dtstart", dtStart) ?: dtStart,
            dtEnd = lng("dtend", dtEnd),
            duration = str("duration", duration),
            eventTimezone = str("eventTimezone", eventTimezone),
            eventEndTimezone = str("eventEndTimezone", eventEndTimezone),
            allDay = int("allDay", allDay),
            rrule = str("rrule", rrule)?.ifBlank { null },
            exdate = str("exdate", exdate),
            syncId = str("_sync_id", syncId),
            originalId = lng("original_id", originalId),
            originalSyncId = str("original_sync_id", originalSyncId),
            originalInstanceTime = lng("originalInstanceTime", originalInstanceTime),
            originalAllDay = int("originalAllDay", originalAllDay),
            status = lng("eventStatus", lng("status", status)) ?: status,
            availability = int("availability", availability),
            accessLevel = int("accessLevel", accessLevel),
            organizer = str("organizer", organizer),
            selfAttendeeStatus = lng("selfAttendeeStatus", selfAttendeeStatus) ?: selfAttendeeStatus,
            categories = str("categories", categories),
            eventColor = if (values.containsKey("eventColor")) values.getAsInteger("eventColor") else eventColor,
            customUid = str("customUid", customUid),
        )
    }

    companion object {
        /** Millis of an RFC 5545 duration such as P1D, PT1H30M, -PT15M or P2W. */
        fun parseDuration(text: String): Long? = runCatching { Duration().apply { parse(text) }.millis }.getOrNull()
    }
}

@Serializable
data class CalendarTables(
    val calendars: List<StoredCalendar> = emptyList(),
    val events: List<StoredEvent> = emptyList(),
    val attendees: List<StoredAttendee> = emptyList(),
    val reminders: List<StoredReminder> = emptyList(),
    val extendedProperties: List<StoredExtendedProperty> = emptyList(),
    val firedAlerts: List<StoredFiredAlert> = emptyList(),
    val nextId: Long = 1L,
)

/** The tables in memory; [file] null keeps them in memory only (remote events). */
class CalendarStore(private val file: File?) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = false }
    private val lock = Any()

    @Volatile
    var tables: CalendarTables = load()
        private set

    private fun load(): CalendarTables = try {
        file?.takeIf { it.isFile }?.readText()?.let { json.decodeFromString(CalendarTables.serializer(), it) } ?: CalendarTables()
    } catch (e: Exception) {
        CalendarTables()
    }

    fun <T> read(block: (CalendarTables) -> T): T = synchronized(lock) { block(tables) }

    /** Changes the tables; [block] gets a fresh-id source and returns the new tables and a result. */
    fun <T> write(block: (CalendarTables, () -> Long) -> Pair<CalendarTables, T>): T = synchronized(lock) {
        var next = tables.nextId
        val (changed, result) = block(tables) { next++ }
        tables = changed.copy(nextId = maxOf(next, changed.nextId))
        save()
        result
    }

    private fun save() {
        val f = file ?: return
        f.parentFile?.mkdirs()
        val tmp = File(f.parentFile, f.name + ".tmp")
        tmp.writeText(json.encodeToString(CalendarTables.serializer(), tables))
        if (!tmp.renameTo(f)) {
            f.delete()
            tmp.renameTo(f)
        }
    }
}

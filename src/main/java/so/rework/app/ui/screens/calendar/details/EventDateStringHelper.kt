/*
 * Builds the display strings for a calendar event's detail screen: a title adjusted by calendar
 * type, access level and cancellation, plus date, time and time-zone lines. getTimeZoneView joins
 * buildGmtDisplayName with getEventDetailDisplayedDateString and
 * getEventDetailDisplayedTimeString, and formats all three in the event's own zone. The time
 * string depends on singleDayEvent, which compares day numbers from calculateJulianDay. Methods
 * that load localized text through getString are suspend functions, so they must be called from a
 * coroutine. The object keeps no state between calls.
 */
package so.rework.app.ui.screens.calendar.details

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.canceled_meeting_prefix
import app.rendavan.desktop.desktop.generated.resources.days_other_arg
import app.rendavan.desktop.desktop.generated.resources.private_appointment
import app.rendavan.desktop.desktop.generated.resources.show_as_busy
import app.rendavan.desktop.desktop.generated.resources.show_as_free
import app.rendavan.desktop.desktop.generated.resources.show_as_out_of_office
import app.rendavan.desktop.desktop.generated.resources.show_as_tentative
import app.rendavan.desktop.desktop.generated.resources.show_as_working_elsewhehre

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.consts.ExchangeCalendarContract

import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.jetbrains.compose.resources.getString

object EventDateStringHelper {

    /**
     * Picks the displayed title in a fixed order: the Gmail capability check runs first, then an
     * access level of exactly 100, then any level above 100, and otherwise the plain title is
     * used.
     */
    suspend fun getEventTitleByCalendarInfo(
        title: String?,
        noTitle: String,
        calendarAccessLevel: Int,
        shareFlags: Int,
        extraFlags: Int,
        eventAccessLevel: Int,
        eventShowAs: Int,
        capabilities: Int,
        canceled: Boolean
    ): String {
        // A null or empty title falls back to the caller's noTitle text, so every later branch has
        // a non-empty string.
        val eventTitle: String = if (title.isNullOrEmpty()) noTitle else title
        val displayTitle: String = if (ExchangeCalendarContract.isGmailCalendar(capabilities)) {
            if (calendarAccessLevel == 100) {
                // private events show their show-as state instead of the title
                if (eventAccessLevel == 2) {
                    getShowAsString(eventShowAs)
                } else {
                    eventTitle
                }
            } else {
                eventTitle
            }
        } else if (calendarAccessLevel == 100) {
            // For non-Gmail calendars at level 100, shareFlags 1 and 2 both replace the title with
            // the show-as text, and any other value keeps the title.
            when (shareFlags) {
                1 -> {
                    getShowAsString(eventShowAs)
                }

                2 -> {
                    getShowAsString(eventShowAs)
                }

                else -> eventTitle
            }
        } else if (calendarAccessLevel > 100) {
            // Above level 100 the title becomes the private-appointment text only when
            // eventAccessLevel is 2 and the calendar has shareFlags 1 or passes the EAS shared
            // check.
            if ((shareFlags == 1 || MailboxEntity.isEASSharedCalendar(
                    extraFlags
                )) && eventAccessLevel == 2
            ) {
                getString(Res.string.private_appointment)
            } else {
                eventTitle
            }
        } else {
            eventTitle
        }

        // The canceled prefix is added after the title is chosen, so a hidden title still gets it,
        // giving "<prefix>: <show-as text>".
        return if (!canceled) {
            displayTitle
        } else {
            return "${getString(Res.string.canceled_meeting_prefix)}: ${displayTitle}"
        }
    }

    /**
     * Values 1 to 4 each have their own text, and every other value, including 0 and negatives,
     * falls through to busy.
     */
    suspend fun getShowAsString(showAs: Int): String {
        return when (showAs) {
            1 -> getString(Res.string.show_as_free)
            2 -> getString(Res.string.show_as_tentative)
            3 -> getString(Res.string.show_as_out_of_office)
            4 -> getString(Res.string.show_as_working_elsewhehre)
            else -> getString(Res.string.show_as_busy)
        }
    }

    fun singleDayEvent(startMillis: Long, endMillis: Long, localGmtOffset: Long): Boolean {
        // A zero-length event returns early, because the endMillis - 1 step below would place the
        // end before the start and could move it into the previous day.
        if (startMillis == endMillis) {
            return true
        }
        // Calculate the start and end Julian day based on the timezone
        val startDay = calculateJulianDay(startMillis, localGmtOffset)
        // One millisecond is subtracted so that an event ending exactly at midnight counts toward
        // the day before; a 9:00 to 00:00 event stays on one day.
        val endDay = calculateJulianDay(endMillis - 1, localGmtOffset)
        return startDay == endDay
    }

    fun calculateJulianDay(timeInMillis: Long, offset: Long): Int {
        val africaToUnixEpoch = 2440588
        val observedMillis = timeInMillis + offset
        // Integer division by the milliseconds in a day gives whole days since the epoch in the
        // shifted time; with offset 3600000, the instant 23:30 UTC becomes 00:30 and moves to the
        // next day.
        val julianDay = (observedMillis / 86400000).toInt()
        return julianDay + africaToUnixEpoch
    }


    /*
    Formats the event's dates in the given time zone.
    All day, single date:   Mon, Feb 15
    All day, several dates: Mon, Feb 15 - Tue, Feb 16
    Timed, same date:       Mon, Dec 25 9:00 AM
    Timed, several dates:   Mon, Dec 25 9:00 AM -
                            Tue, Dec 26 9:00 AM
     */
    suspend fun getEventDetailDisplayedDateString(
        startMillis: Long,
        endMillis: Long,
        currentMillis: Long,
        localTimezone: String,
        allDay: Boolean,
        useTodayOrTomorrow: Boolean
    ): String {
        // Configure timezones
        val timeZone = ZoneId.of(localTimezone)
        val currentTime = Instant.ofEpochMilli(currentMillis).atZone(timeZone).toLocalDateTime()

        var datetimeString: String? = null

        val formatterDate = DateTimeFormatter.ofPattern("EEE, MMM d")
        val formatterTime = DateTimeFormatter.ofPattern("h:mm a")
        if (allDay) {
            val startDate = Instant.ofEpochMilli(startMillis).atZone(timeZone).toLocalDate()
            val endDate =
                Instant.ofEpochMilli(endMillis)
                    .atZone(timeZone)
                    .toLocalDate()

            // The all-day end date is exclusive: start Feb 15 with end Feb 16 shows only Feb 15,
            // while end Feb 17 shows "Feb 15 - Feb 16".
            if (!endDate.minusDays(1L).isAfter(startDate)) {
                datetimeString = startDate.format(formatterDate)
            } else {
                datetimeString = "${
                    startDate.format(
                        formatterDate
                    )
                } - ${endDate.minusDays(1L).format(formatterDate)}"
            }
        } else {
            val startDateTime =
                Instant.ofEpochMilli(startMillis)
                    .atZone(timeZone)
                    .toLocalDateTime()
            val endDateTime =
                Instant.ofEpochMilli(endMillis)
                    .atZone(timeZone)
                    .toLocalDateTime()

            // Dates are compared in the given zone, so a timed event that ends at midnight of the
            // next day shows both the start and end lines.
            if (startDateTime.toLocalDate() == endDateTime.toLocalDate()) {
                datetimeString = "${startDateTime.format(formatterDate)} ${startDateTime.format(formatterTime)}"
            } else {
                datetimeString =
                    "${startDateTime.format(formatterDate)} ${startDateTime.format(formatterTime)} -\n" +
                        "${endDateTime.format(formatterDate)} ${endDateTime.format(formatterTime)}"
            }
        }
        // Every branch above assigns the string, so this check does not throw.
        return checkNotNull(datetimeString)
    }

    // All day: the number of days, unless it is one day.
    // Timed within one day: the start and end times; otherwise null.
    suspend fun getEventDetailDisplayedTimeString(
        startMillis: Long,
        endMillis: Long,
        currentMillis: Long,
        localTimezone: String,
        allDay: Boolean,
        useTodayOrTomorrow: Boolean
    ): String? {
        // Configure timezones
        val timeZone = ZoneId.of(localTimezone)
        val currentTime = Instant.ofEpochMilli(currentMillis).atZone(timeZone).toLocalDateTime()

        if (allDay) {
            val startDate = Instant.ofEpochMilli(startMillis).atZone(timeZone).toLocalDate()
            val endDate =
                Instant.ofEpochMilli(endMillis)
                    .atZone(timeZone)
                    .toLocalDate()

            // The day count is the distance between the start-of-day instants in the zone, so Feb
            // 15 to Feb 17 gives 2, and a count of 1 returns null.
            val days = Duration.between(startDate.atStartOfDay(timeZone), endDate.atStartOfDay(timeZone)).toDays().toInt()
            // One day: no duration is displayed.
            return if (days == 1) {
                null
            } else {
                val daysFormat = getString(Res.string.days_other_arg)
                "${String.format(daysFormat, days)}"
            }
        } else {
            val startDateTime =
                Instant.ofEpochMilli(startMillis)
                    .atZone(timeZone)
                    .toLocalDateTime()
            val endDateTime =
                Instant.ofEpochMilli(endMillis)
                    .atZone(timeZone)
                    .toLocalDateTime()

            // The zone's offset at the current moment is converted from seconds to milliseconds
            // and passed to singleDayEvent, which decides whether the time range is shown.
            val singleDate = singleDayEvent(startMillis, endMillis, timeZone.rules.getOffset(Instant.now()).totalSeconds * 1000L)
            if (singleDate) {
                val formatterTime = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault()) // 사용자 로케일에 따라 오전/오후 표시
                val startTimeStr = startDateTime.format(formatterTime)
                val endTimeStr = endDateTime.format(formatterTime)
                return "$startTimeStr - $endTimeStr"
            } else {
                return null
            }
        }
    }

    private fun buildGmtDisplayName(tz: TimeZone, timeMillis: Long, grayGmt: Boolean): String {
        val sb = StringBuilder()
        sb.append(tz.displayName)
        sb.append("  ")
        // The offset adds DST savings only if daylight time is in effect at timeMillis; a raw
        // offset of 3600000 with 3600000 savings in summer gives 7200000.
        val gmtOffset = tz.rawOffset + (if (tz.inDaylightTime(Date(timeMillis))) tz.dstSavings else 0)
        sb.append(formatGmtOffset(gmtOffset))
        // The sun mark is added whenever the zone uses daylight time at all, even when the instant
        // falls in standard time.
        if (tz.useDaylightTime()) {
            sb.append('☀')
        }
        if (grayGmt) {
            // The tags are inserted before the first "GMT" in the text, which formatGmtOffset
            // always supplies, and close at the end, so the offset and the sun mark are grayed.
            sb.insert(sb.indexOf("GMT"), "[0xFF888888]").append("[/0xFF888888]")
        }
        return sb.toString()
    }

    private fun formatGmtOffset(offsetMillis: Int): String {
        // For 19800000 ms, hours is 5 and minutes is 30, giving "GMT+5:30"; for -12600000, hours
        // is -3 and the absolute minutes is 30, giving "GMT-3:30".
        val hours = offsetMillis / (60 * 60 * 1000)
        val minutes = (offsetMillis % (60 * 60 * 1000)) / (60 * 1000)
        return String.format("GMT%+d:%02d", hours, Math.abs(minutes))
    }

    /*
    Event detail view
    The time zone name with its GMT offset, then the date string
    and, if present, the time string, each on its own line.
     */
    suspend fun getTimeZoneView(
        allDay: Boolean,
        startMillis: Long,
        endMillis: Long,
        timeZone: String,
        localTimezone: String,
        grayGmt: Boolean = false): String? {
        // timezone is equal to localTimezone or all day event.  null
        if (timeZone == localTimezone || allDay) {
            return null
        }

        val timeZoneObject = TimeZone.getTimeZone(timeZone)
        // The name uses startMillis, so the offset and daylight state shown are those at the start
        // of the event.
        val displayName = buildGmtDisplayName(timeZoneObject, startMillis, grayGmt)

        // Both strings are formatted in the event's zone, not the local one, so the lines show the
        // event's own wall-clock times.
        val displayedDate = getEventDetailDisplayedDateString(
            startMillis,
            endMillis,
            System.currentTimeMillis(),
            timeZone,
            allDay,
            false
        )
        val displayedTime = getEventDetailDisplayedTimeString(
            startMillis,
            endMillis,
            System.currentTimeMillis(),
            timeZone,
            allDay,
            false
        )

        val timeZoneBuilder = StringBuilder()
        timeZoneBuilder.append(displayName).append("\n").append(displayedDate)
        // The time line is left out when it is null or empty, for example for a timed event that
        // spans more than one day.
        if (!displayedTime.isNullOrEmpty()) {
            timeZoneBuilder.append("\n").append(displayedTime)
        }
        return timeZoneBuilder.toString()
    }
}

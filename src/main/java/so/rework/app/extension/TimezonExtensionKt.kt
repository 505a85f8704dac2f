/*
 * Builds a TimeZoneInfo from a TimeZone by resolving its ID as a java.time ZoneId, reading the
 * current UTC offset and daylight-saving state from that zone's rules, and splitting the ID into
 * continent and city.
 */
package so.rework.app.extension

import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone

import so.rework.app.ui.screens.calendar.TimeZoneInfo

fun TimeZone.toTimeZoneInfo(): TimeZoneInfo {
    val timeZoneId = id
    val zoneId = ZoneId.of(timeZoneId)

    val currentOffset = ZonedDateTime.now(zoneId).offset.totalSeconds
    val hours = currentOffset / 3600
    // An offset of -12600 seconds gives hours -3 and minutes abs(-1800 / 60) = 30, so "UTC-03:30".
    val offsetString = String.format("UTC%+03d:%02d", hours, Math.abs(currentOffset % 3600 / 60))

    // An ID with no slash gets city "Unknown", and a three-part ID keeps only its second segment.
    val parts = timeZoneId.split("/")
    val continent = parts.getOrNull(0) ?: "Unknown"
    val city = parts.getOrNull(1) ?: "Unknown"

    val now = ZonedDateTime.now(zoneId)
    val isDaylightSavingApplicable = zoneId.rules.isDaylightSavings(now.toInstant())
    // This also requires the current daylight-saving amount to be positive.
    val isDaylightSavingEnabled = zoneId.rules.isDaylightSavings(now.toInstant()) &&
                                  zoneId.rules.getDaylightSavings(now.toInstant()).seconds > 0

    return TimeZoneInfo(
        id = timeZoneId,
        displayName = TimeZone.getTimeZone(timeZoneId).getDisplayName(Locale.getDefault()),
        offset = offsetString,
        offsetHours = hours,
        continent = continent,
        city = city,
        isDaylightSavingApplicable = isDaylightSavingApplicable,
        isDaylightSavingEnabled = isDaylightSavingEnabled
    )
}

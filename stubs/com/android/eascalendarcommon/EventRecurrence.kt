// Stand-in for the AOSP calendar helper com.android.eascalendarcommon.EventRecurrence: an RFC 5545 RRULE, parsed and written.
package com.android.eascalendarcommon

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Calendar
import java.util.EnumSet
import java.util.Locale
import java.util.TimeZone

class EventRecurrence private constructor(
    val type: Type,
    val interval: Int,
    val until: Calendar?,
    val count: Int,
    val weekDays: EnumSet<WeekDay>,
    val position: Int,
    val dayOfMonth: Int,
    val monthOfYear_real: Int,
    val weekStart: WeekDay?,
) {
    enum class Type(val freq: String) {
        Daily("DAILY"),
        Weekly("WEEKLY"),
        Monthly("MONTHLY"),
        RelativeMonthly("MONTHLY"),
        Yearly("YEARLY"),
        RelativeYearly("YEARLY"),
    }

    enum class WeekDay(val code: String, val dayOfWeek: DayOfWeek) {
        SU("SU", DayOfWeek.SUNDAY),
        MO("MO", DayOfWeek.MONDAY),
        TU("TU", DayOfWeek.TUESDAY),
        WE("WE", DayOfWeek.WEDNESDAY),
        TH("TH", DayOfWeek.THURSDAY),
        FR("FR", DayOfWeek.FRIDAY),
        SA("SA", DayOfWeek.SATURDAY);

        fun getTitle(): String = dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())

        companion object {
            @JvmStatic
            fun getFromCalendar(calendarDay: Int): WeekDay = when (calendarDay) {
                Calendar.SUNDAY -> SU
                Calendar.MONDAY -> MO
                Calendar.TUESDAY -> TU
                Calendar.WEDNESDAY -> WE
                Calendar.THURSDAY -> TH
                Calendar.FRIDAY -> FR
                Calendar.SATURDAY -> SA
                else -> throw IllegalArgumentException("bad day of week: $calendarDay")
            }

            @JvmStatic
            fun fromCode(code: String): WeekDay =
                entries.firstOrNull { it.code == code } ?: throw InvalidFormatException("bad day of week: $code")

            @JvmStatic
            fun of(dayOfWeek: DayOfWeek): WeekDay = entries.first { it.dayOfWeek == dayOfWeek }
        }
    }

    class InvalidFormatException(message: String) : RuntimeException(message)

    /** Writes the rule back as an RRULE value (without the "RRULE:" prefix). */
    override fun toString(): String = buildString {
        append("FREQ=").append(type.freq)
        if (until != null) {
            append(";UNTIL=").append(formatUntil(until))
        } else if (count > 0) {
            append(";COUNT=").append(count)
        }
        if (interval > 1) append(";INTERVAL=").append(interval)
        if (weekStart != null) append(";WKST=").append(weekStart.code)
        val relative = position != 0 && (type == Type.RelativeMonthly || type == Type.RelativeYearly)
        if (weekDays.isNotEmpty()) {
            val prefix = if (relative && weekDays.size == 1) position.toString() else ""
            append(";BYDAY=").append(weekDays.joinToString(",") { prefix + it.code })
        }
        if (dayOfMonth != 0) append(";BYMONTHDAY=").append(dayOfMonth)
        if (monthOfYear_real != 0) append(";BYMONTH=").append(monthOfYear_real)
        if (relative && weekDays.size > 1) append(";BYSETPOS=").append(position)
    }

    override fun equals(other: Any?): Boolean = other is EventRecurrence && other.toString() == toString()

    override fun hashCode(): Int = toString().hashCode()

    /** A mutable rule: set from the editor's choices or parsed from an RRULE, then [build]. */
    class Builder {
        private var mType: Type = Type.Daily
        private var mInterval: Int = 1
        private var mUntil: Calendar? = null
        private var mCount: Int = 0
        private var mWeekDays: EnumSet<WeekDay> = EnumSet.noneOf(WeekDay::class.java)
        private var mPosition: Int = 0
        private var mDayOfMonth: Int = 0
        private var mMonthOfYear: Int = 0
        private var mWeekStart: WeekDay? = null

        val type: Type get() = mType
        val interval: Int get() = mInterval
        val until: Calendar? get() = mUntil
        val count: Int get() = mCount
        val weekDays: EnumSet<WeekDay> get() = EnumSet.copyOf(mWeekDays)
        val position: Int get() = mPosition
        val dayOfMonth: Int get() = mDayOfMonth
        val monthOfYear_real: Int get() = mMonthOfYear
        val weekStart: WeekDay? get() = mWeekStart

        private fun reset(type: Type) {
            mType = type
            mWeekDays = EnumSet.noneOf(WeekDay::class.java)
            mPosition = 0
            mDayOfMonth = 0
            mMonthOfYear = 0
        }

        fun setDaily() = apply { reset(Type.Daily) }

        fun setWeekly(days: EnumSet<WeekDay>) = apply {
            reset(Type.Weekly)
            mWeekDays = EnumSet.copyOf(days)
        }

        fun setMonthly(dayOfMonth: Int) = apply {
            reset(Type.Monthly)
            mDayOfMonth = dayOfMonth
        }

        fun setRelativeMonthly(position: Int, days: EnumSet<WeekDay>) = apply {
            reset(Type.RelativeMonthly)
            mPosition = position
            mWeekDays = EnumSet.copyOf(days)
        }

        fun setYearly(monthOfYear: Int, dayOfMonth: Int) = apply {
            reset(Type.Yearly)
            mMonthOfYear = monthOfYear
            mDayOfMonth = dayOfMonth
        }

        fun setRelativeYearly(monthOfYear: Int, position: Int, days: EnumSet<WeekDay>) = apply {
            reset(Type.RelativeYearly)
            mMonthOfYear = monthOfYear
            mPosition = position
            mWeekDays = EnumSet.copyOf(days)
        }

        fun setInterval(interval: Int) = apply { mInterval = if (interval < 1) 1 else interval }

        fun setUntil(until: Calendar?) = apply {
            mUntil = until?.clone() as Calendar?
            if (until != null) mCount = 0
        }

        fun setCount(count: Int) = apply {
            mCount = count
            if (count > 0) mUntil = null
        }

        fun setWeekStart(weekStart: WeekDay?) = apply { mWeekStart = weekStart }

        /** Reads an RRULE such as "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE" (an "RRULE:" prefix is allowed). */
        fun parse(rrule: String) = apply {
            var text = rrule.trim()
            if (text.startsWith("RRULE:", ignoreCase = true)) text = text.substring(6)
            if (text.isEmpty()) throw InvalidFormatException("empty rule")
            val parts = LinkedHashMap<String, String>()
            for (part in text.split(';')) {
                if (part.isBlank()) continue
                val eq = part.indexOf('=')
                if (eq <= 0) throw InvalidFormatException("missing '=' in $part")
                val name = part.substring(0, eq).trim().uppercase()
                if (parts.put(name, part.substring(eq + 1).trim()) != null) throw InvalidFormatException("part $name given twice")
            }
            val freq = parts["FREQ"] ?: throw InvalidFormatException("FREQ missing")
            val interval = parts["INTERVAL"]?.let { parsePositive("INTERVAL", it) } ?: 1
            val count = parts["COUNT"]?.let { parsePositive("COUNT", it) } ?: 0
            val until = parts["UNTIL"]?.let { parseUntil(it) }
            if (until != null && count > 0) throw InvalidFormatException("UNTIL and COUNT both given")
            var position = parts["BYSETPOS"]?.let { parseInt("BYSETPOS", it.substringBefore(',')) } ?: 0
            val days = EnumSet.noneOf(WeekDay::class.java)
            parts["BYDAY"]?.split(',')?.filter { it.isNotBlank() }?.forEach { item ->
                val code = item.trim().uppercase()
                val prefix = code.dropLast(2)
                if (prefix.isNotEmpty()) position = parseInt("BYDAY", prefix)
                days.add(WeekDay.fromCode(code.takeLast(2)))
            }
            val dayOfMonth = parts["BYMONTHDAY"]?.let { parseInt("BYMONTHDAY", it.substringBefore(',')) } ?: 0
            if (dayOfMonth !in -31..31) throw InvalidFormatException("bad BYMONTHDAY: $dayOfMonth")
            val month = parts["BYMONTH"]?.let { parseInt("BYMONTH", it.substringBefore(',')) } ?: 0
            if (month !in 0..12) throw InvalidFormatException("bad BYMONTH: $month")
            val type = when (freq.uppercase()) {
                "DAILY" -> Type.Daily
                "WEEKLY" -> Type.Weekly
                "MONTHLY" -> if (days.isNotEmpty()) Type.RelativeMonthly else Type.Monthly
                "YEARLY" -> if (days.isNotEmpty()) Type.RelativeYearly else Type.Yearly
                else -> throw InvalidFormatException("unsupported FREQ: $freq")
            }
            mType = type
            mInterval = interval
            mCount = count
            mUntil = until
            mWeekDays = days
            mPosition = position
            mDayOfMonth = dayOfMonth
            mMonthOfYear = month
            mWeekStart = parts["WKST"]?.let { WeekDay.fromCode(it.uppercase()) }
        }

        fun fromRRule(rrule: String) = parse(rrule)

        fun build(): EventRecurrence = EventRecurrence(
            mType, mInterval, mUntil?.clone() as Calendar?, mCount, EnumSet.copyOf(mWeekDays),
            mPosition, mDayOfMonth, mMonthOfYear, mWeekStart,
        )

        override fun toString(): String = build().toString()
    }

    companion object {
        private const val FLAG_SU = 0x00010000
        private const val FLAG_MO = 0x00020000
        private const val FLAG_TU = 0x00040000
        private const val FLAG_WE = 0x00080000
        private const val FLAG_TH = 0x00100000
        private const val FLAG_FR = 0x00200000
        private const val FLAG_SA = 0x00400000

        private val UNTIL_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'")

        @JvmStatic
        fun parseRule(rrule: String): EventRecurrence = Builder().parse(rrule).build()

        /** Maps a day index (0 = Sunday … 6 = Saturday) to its day flag. */
        @JvmStatic
        fun timeDay2Day(day: Int): Int = when (day) {
            0 -> FLAG_SU
            1 -> FLAG_MO
            2 -> FLAG_TU
            3 -> FLAG_WE
            4 -> FLAG_TH
            5 -> FLAG_FR
            6 -> FLAG_SA
            else -> throw IllegalArgumentException("bad day argument: $day")
        }

        @JvmStatic
        fun isDays(days: Set<WeekDay>): Boolean = days.size == 7

        @JvmStatic
        fun isWeekDay(days: Set<WeekDay>): Boolean =
            days == EnumSet.of(WeekDay.MO, WeekDay.TU, WeekDay.WE, WeekDay.TH, WeekDay.FR)

        @JvmStatic
        fun isWeekend(days: Set<WeekDay>): Boolean = days == EnumSet.of(WeekDay.SA, WeekDay.SU)

        private fun parseInt(name: String, value: String): Int =
            value.trim().removePrefix("+").toIntOrNull() ?: throw InvalidFormatException("bad $name: $value")

        private fun parsePositive(name: String, value: String): Int =
            parseInt(name, value).also { if (it < 1) throw InvalidFormatException("bad $name: $value") }

        private fun parseUntil(value: String): Calendar {
            val text = value.trim().uppercase()
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            try {
                val millis = when {
                    text.length == 8 -> LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
                    text.length == 16 && text.endsWith("Z") -> LocalDateTime.parse(text, UNTIL_FORMAT).toInstant(ZoneOffset.UTC).toEpochMilli()
                    text.length == 15 && text[8] == 'T' -> LocalDateTime.parse(text + "Z", UNTIL_FORMAT)
                        .atZone(TimeZone.getDefault().toZoneId()).toInstant().toEpochMilli()
                    else -> throw InvalidFormatException("bad UNTIL: $value")
                }
                calendar.timeInMillis = millis
            } catch (e: java.time.format.DateTimeParseException) {
                throw InvalidFormatException("bad UNTIL: $value")
            }
            return calendar
        }

        private fun formatUntil(until: Calendar): String =
            LocalDateTime.ofEpochSecond(Math.floorDiv(until.timeInMillis, 1000L), 0, ZoneOffset.UTC).format(UNTIL_FORMAT)
    }
}

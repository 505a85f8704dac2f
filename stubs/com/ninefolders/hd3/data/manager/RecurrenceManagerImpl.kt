// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): recurrence rules checked and expanded.
package com.ninefolders.hd3.data.manager

import com.android.eascalendarcommon.EventRecurrence
import com.android.eascalendarcommon.RecurrenceProcessor
import com.ninefolders.hd3.domain.manager.RecurrenceManager

class RecurrenceManagerImpl : RecurrenceManager {
    private val processor = RecurrenceProcessor()

    fun parse(rrule: String?): EventRecurrence? =
        rrule?.takeIf { it.isNotBlank() }?.let { runCatching { EventRecurrence.parseRule(it.removePrefix("RRULE:")) }.getOrNull() }

    fun isValid(rrule: String?): Boolean = parse(rrule) != null

    /** Instance start times of [rrule] from [dtStart] in [timezone], within [begin, end). */
    fun expand(rrule: String, dtStart: Long, timezone: String, begin: Long, end: Long): LongArray {
        val r = parse(rrule) ?: return LongArray(0)
        return processor.expand(dtStart, timezone, r, begin, end)
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.calendar): the members this program calls.
package com.ninefolders.hd3.domain.model.calendar

import java.time.DayOfWeek

/** Working time of one day of the week, in minutes from midnight. */
data class WorkHour(
    val dayOfWeek: DayOfWeek,
    val enabled: Boolean = true,
    val startMinutes: Int = 9 * 60,
    val endMinutes: Int = 18 * 60,
    val location: WorkHoursLocation = WorkHoursLocation.NoLocation,
)

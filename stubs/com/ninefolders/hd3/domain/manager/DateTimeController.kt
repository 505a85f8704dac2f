// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DateTimeController): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.TimeFormatOption

interface DateTimeController {
    fun getDatetimeToMailDetail(timeMillis: Long): String
    fun getEventTimeFormat(
        startMillis: Long,
        endMillis: Long,
        startTimeZone: String,
        endTimeZone: String,
        allDay: Boolean,
        rruleStr: String?,
        timeFormat: TimeFormatOption,
        locale: String,
    ): String
}

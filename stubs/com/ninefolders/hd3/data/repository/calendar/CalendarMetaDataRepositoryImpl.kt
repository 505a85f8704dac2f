// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): the time zone and the span the instances were expanded for.
package com.ninefolders.hd3.data.repository.calendar

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.CalendarMetaDataRepository
import java.util.TimeZone

class CalendarMetaDataRepositoryImpl(private val database: RendaVanDatabase) : CalendarMetaDataRepository {
    @Volatile
    var localTimezone: String = TimeZone.getDefault().id
        private set

    @Volatile
    var minInstance: Long = 0L
        private set

    @Volatile
    var maxInstance: Long = 0L
        private set

    @Synchronized
    fun extendRange(begin: Long, end: Long) {
        if (minInstance == 0L && maxInstance == 0L) {
            minInstance = begin
            maxInstance = end
        } else {
            minInstance = minOf(minInstance, begin)
            maxInstance = maxOf(maxInstance, end)
        }
    }

    /** Records the zone now in force; true when it changed (the expanded instances are then stale). */
    @Synchronized
    fun updateTimezone(zone: String = TimeZone.getDefault().id): Boolean {
        if (zone == localTimezone) return false
        localTimezone = zone
        minInstance = 0L
        maxInstance = 0L
        return true
    }
}

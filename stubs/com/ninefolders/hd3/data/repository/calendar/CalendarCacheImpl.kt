// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): expanded instances kept per span until the events change.
package com.ninefolders.hd3.data.repository.calendar

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.CalendarCache
import java.util.concurrent.ConcurrentHashMap

class CalendarCacheImpl(private val database: RendaVanDatabase) : CalendarCache {
    private val instances = ConcurrentHashMap<Pair<Long, Long>, List<CalendarInstance>>()

    fun get(begin: Long, end: Long): List<CalendarInstance>? = instances[begin to end]

    fun put(begin: Long, end: Long, list: List<CalendarInstance>) {
        if (instances.size > 64) instances.clear()
        instances[begin to end] = list
    }

    fun invalidate() = instances.clear()
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.PeakScheduleRepositoryImpl): the peak-time sync schedule per account, in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.PeakScheduleRepository
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap

data class PeakSchedule(
    val accountId: Long,
    val days: Set<DayOfWeek> = setOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY),
    val startMinutes: Int = 8 * 60,
    val endMinutes: Int = 17 * 60,
    val peakInterval: Int = -2,
    val offPeakInterval: Int = 60,
) {
    fun isPeak(time: LocalDateTime): Boolean {
        val minutes = time.hour * 60 + time.minute
        return time.dayOfWeek in days && minutes in startMinutes until endMinutes
    }

    fun intervalAt(time: LocalDateTime): Int = if (isPeak(time)) peakInterval else offPeakInterval
}

class PeakScheduleRepositoryImpl(
    private val database: RendaVanDatabase,
) : PeakScheduleRepository {
    private val schedules = ConcurrentHashMap<Long, PeakSchedule>()

    fun get(accountId: Long): PeakSchedule = schedules[accountId] ?: PeakSchedule(accountId)

    fun save(schedule: PeakSchedule) {
        schedules[schedule.accountId] = schedule
    }

    fun remove(accountId: Long) {
        schedules.remove(accountId)
    }

    fun currentInterval(accountId: Long, now: LocalDateTime = LocalDateTime.now()): Int = get(accountId).intervalAt(now)
}

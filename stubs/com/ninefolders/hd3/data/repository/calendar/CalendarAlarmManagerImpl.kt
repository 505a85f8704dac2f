// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.calendar): event reminders, fired through a quartz trigger at the next alarm time.
package com.ninefolders.hd3.data.repository.calendar

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.repository.CalendarProviderHelperImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.CalendarInstanceAlertsEntity
import com.ninefolders.hd3.domain.repository.CalendarAlarmManager
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import org.quartz.Job
import org.quartz.JobBuilder
import org.quartz.JobExecutionContext
import org.quartz.JobKey
import org.quartz.Scheduler
import org.quartz.TriggerBuilder
import org.quartz.impl.StdSchedulerFactory

class CalendarAlarmManagerImpl(
    private val database: RendaVanDatabase,
    private val factory: DomainFactory,
) : CalendarAlarmManager {

    private val listeners = CopyOnWriteArrayList<(List<CalendarInstanceAlertsEntity>) -> Unit>()
    private val jobKey = JobKey.jobKey("calendar-alarm-" + System.identityHashCode(this), "calendar")

    /** The provider to read events from; ServiceLocator's by default. */
    @Volatile
    var provider: CalendarProviderHelperImpl? = null

    /** When the scheduled trigger fires next (epoch millis), or null. */
    @Volatile
    var nextAlarmTime: Long? = null
        private set

    private val scheduler: Scheduler by lazy {
        StdSchedulerFactory.getDefaultScheduler().also { if (!it.isStarted) it.start() }
    }

    fun addAlertListener(listener: (List<CalendarInstanceAlertsEntity>) -> Unit) {
        listeners.add(listener)
    }

    fun removeAlertListener(listener: (List<CalendarInstanceAlertsEntity>) -> Unit) {
        listeners.remove(listener)
    }

    private fun currentProvider(): CalendarProviderHelperImpl? =
        provider ?: runCatching { factory.calendarProvider as? CalendarProviderHelperImpl }.getOrNull()

    override fun checkNextAlarm(removeAlarms: Boolean) {
        if (removeAlarms) cancel()
        val p = currentProvider() ?: return
        val now = System.currentTimeMillis()
        val reminders = p.reminders().groupBy { it.eventId }
        if (reminders.isEmpty()) {
            cancel()
            return
        }
        val maxMinutes = reminders.values.flatten().maxOf { it.minutes }.coerceAtLeast(0)
        val instances = p.instances(now - LOOK_BACK, now + LOOK_AHEAD + maxMinutes * 60_000L)
        var fired = false
        var next: Long? = null
        for (i in instances) {
            for (r in reminders[i.event.id].orEmpty()) {
                val alarmTime = i.begin - r.minutes * 60_000L
                if (alarmTime <= now) {
                    if (now - alarmTime <= LOOK_BACK && i.end >= now - LOOK_BACK &&
                        p.addFiredAlert(i.event.id, i.begin, i.end, alarmTime, r.minutes)
                    ) fired = true
                } else if (next == null || alarmTime < next) {
                    next = alarmTime
                }
            }
        }
        if (next != null) schedule(next) else cancel()
        if (fired) {
            val alerts = p.queryCalendarFiredAlerts()
            listeners.forEach { runCatching { it(alerts) } }
        }
    }

    private fun schedule(at: Long) {
        if (nextAlarmTime == at && runCatching { scheduler.checkExists(jobKey) }.getOrDefault(false)) return
        runCatching {
            scheduler.deleteJob(jobKey)
            val job = JobBuilder.newJob(AlarmJob::class.java).withIdentity(jobKey).build()
            job.jobDataMap[KEY_MANAGER] = this
            val trigger = TriggerBuilder.newTrigger().forJob(jobKey).startAt(Date(at)).build()
            scheduler.scheduleJob(job, trigger)
            nextAlarmTime = at
        }
    }

    private fun cancel() {
        nextAlarmTime = null
        runCatching { if (scheduler.checkExists(jobKey)) scheduler.deleteJob(jobKey) }
    }

    class AlarmJob : Job {
        override fun execute(context: JobExecutionContext) {
            val manager = context.mergedJobDataMap[KEY_MANAGER] as? CalendarAlarmManagerImpl ?: return
            manager.nextAlarmTime = null
            manager.checkNextAlarm(false)
        }
    }

    companion object {
        private const val KEY_MANAGER = "manager"
        private const val LOOK_BACK = 24L * 3600 * 1000
        private const val LOOK_AHEAD = 7L * 24 * 3600 * 1000
    }
}

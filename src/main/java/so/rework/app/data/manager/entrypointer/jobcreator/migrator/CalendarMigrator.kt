/*
 * Starts the calendar migration as a one-off Quartz job while the preference repository reports
 * that calendars still need migrating. The job has a fixed name, so a call while it is still
 * scheduled hits ObjectAlreadyExistsException and is only logged. This class never clears the
 * preference itself.
 */
package so.rework.app.data.manager.entrypointer.jobcreator.migrator

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import org.quartz.JobBuilder
import org.quartz.ObjectAlreadyExistsException
import org.quartz.SchedulerFactory
import org.quartz.TriggerBuilder
import so.rework.app.data.service.worker.CalendarMigrationWorker
import so.rework.app.extension.safeScheduler

/** Starts the calendar migration worker while the preferences say the calendars still need it. */
class CalendarMigrator(
    private val schedulerFactory: SchedulerFactory,
    private val domainFactory: DomainFactory,
    private val preferenceRepository: PreferenceRepository,
) : Migrator {
    override fun migrate() {
        if (!preferenceRepository.isNeedMigrationCalendar()) {
            return
        }

        val job = JobBuilder.newJob(CalendarMigrationWorker::class.java)
            .withIdentity("migration-calendar").build()
        // No start time is set, so Quartz starts the trigger at the time it is built.
        val trigger = TriggerBuilder.newTrigger().withIdentity("migrationCalendarTrigger")

        // With no scheduler there is no job and no log.
        schedulerFactory.safeScheduler()?.let { scheduler ->
            try {
                scheduler.scheduleJob(job, mutableSetOf(trigger.build()), false)
            } catch (e: ObjectAlreadyExistsException) {
                LogTimber.v("one already exists with this identification. [migration-calendar]")
            }
        }
    }
}

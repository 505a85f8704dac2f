package so.rework.app.data.manager.entrypointer.jobcreator.migrator

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import org.quartz.SchedulerFactory

/**
 * Checks once per data folder that every stored signature can be restored from its record;
 * the signatures that cannot are logged (their files are missing).
 */
class SignatureMigrator(
    private val schedulerFactory: SchedulerFactory,
    private val domainFactory: DomainFactory,
    private val preferenceRepository: PreferenceRepository,
) : Migrator {
    override fun migrate() {
        val log = MigrationLog(domainFactory.context)
        if (log.isDone(NAME)) return

        val repository = domainFactory.signatureRepository
        // One restore per stored signature. A null result counts as broken.
        val broken = repository.getSignatureItems().filter { item ->
            repository.restoreSignatureWithId(item.id) == null
        }
        if (broken.isNotEmpty()) {
            LogTimber.w("signature migration: ${broken.size} signatures without a record: ${broken.map { it.id }}")
        }
        // Marked done even when some are broken, so they are logged once. An exception before this
        // leaves the check due next start.
        log.markDone(NAME)
    }

    private companion object {
        const val NAME = "signature-records"
    }
}

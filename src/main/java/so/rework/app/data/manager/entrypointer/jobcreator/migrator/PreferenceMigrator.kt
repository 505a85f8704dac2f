package so.rework.app.data.manager.entrypointer.jobcreator.migrator

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.DomainFactory
import so.rework.app.desktop.BuildConfig

/** Records, once per app version, which version last ran on this data folder (the base for later preference changes). */
class PreferenceMigrator(
    private val domainFactory: DomainFactory,
) : Migrator {
    override fun migrate() {
        val log = MigrationLog(domainFactory.context)
        // Each version name gives a new key, so this runs once per version on a data folder.
        val name = "preferences-${BuildConfig.VERSION_NAME}"
        if (log.isDone(name)) return
        LogTimber.i("preferences checked for version ${BuildConfig.VERSION_NAME}")
        log.markDone(name)
    }
}

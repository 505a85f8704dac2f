package so.rework.app.data.manager.entrypointer.jobcreator.migrator

/** One data migration run at start; it does its work only when it is still due. */
interface Migrator {
    /**
     * Called on every start, so it must do nothing when not due and be safe to repeat.
     */
    fun migrate()
}

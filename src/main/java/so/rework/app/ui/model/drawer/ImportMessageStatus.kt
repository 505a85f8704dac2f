package so.rework.app.ui.model.drawer

/** Progress of importing messages into a mail folder. */
sealed interface ImportMessageStatus {
    /**
     * No import is in progress.
     */
    data object None : ImportMessageStatus
}

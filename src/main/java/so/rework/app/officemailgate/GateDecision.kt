package so.rework.app.officemailgate

/** What the start-up gate decided from notice.json. */
sealed interface GateDecision {
    /**
     * Nothing to show; the app opens normally. Also the result when the notice cannot be parsed.
     */
    data object None : GateDecision

    /** A notice to announce once the app is open; [key] identifies it for "don't show today". */
    data class Notice(
        val key: String,
        val title: String?,
        val message: String?,
        val url: String?,
    ) : GateDecision

    /** The service is under maintenance: the app stays closed. */
    data class MaintenanceBlock(
        val title: String?,
        val message: String?,
        val url: String?,
        val endAt: String?,
    ) : GateDecision

    /** This version is below the minimum: the app stays closed until updated from [url]. */
    data class ForceUpdate(
        val currentVersion: String,
        val minVersion: String,
        val url: String?,
    ) : GateDecision
}

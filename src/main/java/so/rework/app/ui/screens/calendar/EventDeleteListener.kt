package so.rework.app.ui.screens.calendar

/** Hears the steps of an [EventDeleteProcessor]'s deletion. */
interface EventDeleteListener {
    /**
     * The two loading steps suspend. onEventDeleted does not, so an implementation starts any
     * suspending work itself.
     */
    suspend fun onLoading()
    suspend fun onCloseLoading()
    fun onEventDeleted()
}

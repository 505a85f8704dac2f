package so.rework.app.ui.screens.calendar.drawer

class DefaultNavigationCalendarDrawerComponentOnDismissClickedInvokeSuspendInlinedDismissDefaultClosure1x2 : (
    Any?,
    Any?,
) -> Unit {
    /**
     * Default completion callback; newConfiguration is ignored and nothing is returned or stored.
     */
    override fun invoke(
        newConfiguration: Any?,
        oldConfiguration: Any?,
    ) {
        // Success flag handed to the default (empty) completion callback
        @Suppress("UNUSED_VARIABLE") val isSuccess = oldConfiguration != null
    }
}

/*
 * Function that ignores its argument and always returns the configuration captured at
 * construction.
 */
package so.rework.app.ui.screens.calendar.drawer

class DefaultNavigationCalendarDrawerComponentShowCalendarSharedByDialogInlinedActivateDefaultClosure(private val configuration: Any?) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = configuration
}

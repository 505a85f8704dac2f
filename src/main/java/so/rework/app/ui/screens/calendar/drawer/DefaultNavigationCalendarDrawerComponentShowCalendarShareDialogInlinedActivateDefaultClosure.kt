/*
 * Function that ignores its argument and always returns the configuration captured at
 * construction.
 */
package so.rework.app.ui.screens.calendar.drawer

class DefaultNavigationCalendarDrawerComponentShowCalendarShareDialogInlinedActivateDefaultClosure(private val configuration: Any?) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = configuration
}

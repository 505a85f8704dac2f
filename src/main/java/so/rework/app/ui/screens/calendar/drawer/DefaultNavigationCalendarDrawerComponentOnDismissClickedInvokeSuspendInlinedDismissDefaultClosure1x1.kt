/*
 * Stateless singleton function that ignores its argument and always returns null.
 */
package so.rework.app.ui.screens.calendar.drawer

object DefaultNavigationCalendarDrawerComponentOnDismissClickedInvokeSuspendInlinedDismissDefaultClosure1x1 : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}

/*
 * Ignores its input and always returns the configuration captured at construction.
 */
package so.rework.app.ui.screens.calendar

class DefaultCalendarPaneComponentInvokeSuspendInlinedActivateDefaultClosure2x1x1<C : Any>(
    private val configuration: C,
) : (C?) -> C? {
    override fun invoke(it: C?): C? {
        return configuration
    }
}

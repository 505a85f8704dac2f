/*
 * Ignores the configuration it receives and always returns the captured configuration.
 */
package so.rework.app.ui.screens.calendar

class DefaultCalendarPaneComponentInvokeSuspendLambdaInlinedActivateDefaultClosure2x1x0x1<C : Any>(
    private val configuration: C,
) : (C?) -> C? {

    override fun invoke(it: C?): C? {
        return configuration
    }
}

package so.rework.app.ui.screens.calendar

/**
 * Both new and old configuration may be null here.
 */
class DefaultCalendarPaneComponentInvokeSuspendLambdaInlinedActivateDefaultClosure2x1x0x2<C : Any> : (C?, C?) -> Unit {

    // Default completion callback: nothing to do.
    override fun invoke(newConfiguration: C?, oldConfiguration: C?) {
    }
}

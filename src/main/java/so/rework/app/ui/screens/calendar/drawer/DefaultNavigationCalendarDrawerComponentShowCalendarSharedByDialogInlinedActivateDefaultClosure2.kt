/*
 * Takes a new and an old configuration and discards both; it holds no state, so every instance
 * behaves the same.
 */
package so.rework.app.ui.screens.calendar.drawer

class DefaultNavigationCalendarDrawerComponentShowCalendarSharedByDialogInlinedActivateDefaultClosure2 : (Any?, Any?) -> Unit {
    // Default completion callback; does nothing
    override fun invoke(newConfiguration: Any?, oldConfiguration: Any?) {
    }
}

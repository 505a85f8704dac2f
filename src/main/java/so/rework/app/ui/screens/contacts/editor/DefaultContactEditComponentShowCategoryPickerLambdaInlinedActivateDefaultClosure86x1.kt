/*
 * Ignores the current value and always returns the configuration given at construction.
 */
package so.rework.app.ui.screens.contacts.editor

class DefaultContactEditComponentShowCategoryPickerLambdaInlinedActivateDefaultClosure86x1<C : Any>(
    private val configuration: C
) : (C?) -> C? {
    override fun invoke(current: C?): C? {
        return configuration
    }
}

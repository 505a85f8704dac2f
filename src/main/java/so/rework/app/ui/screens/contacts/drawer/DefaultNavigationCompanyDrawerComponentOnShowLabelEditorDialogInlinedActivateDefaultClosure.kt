/*
 * Ignores its input and always returns the configuration captured at construction.
 */
package so.rework.app.ui.screens.contacts.drawer

class DefaultNavigationCompanyDrawerComponentOnShowLabelEditorDialogInlinedActivateDefaultClosure(
    private val configuration: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = configuration
}

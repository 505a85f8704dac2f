/*
 * Takes two arguments and returns Unit without reading either of them.
 */
package so.rework.app.ui.screens.contacts.drawer

class DefaultNavigationCompanyDrawerComponentOnShowLabelEditorDialogInlinedActivateDefaultClosure2 : (Any?, Any?) -> Unit {
    override fun invoke(
        firstValue: Any?,
        secondValue: Any?,
    ): Unit = Unit
}

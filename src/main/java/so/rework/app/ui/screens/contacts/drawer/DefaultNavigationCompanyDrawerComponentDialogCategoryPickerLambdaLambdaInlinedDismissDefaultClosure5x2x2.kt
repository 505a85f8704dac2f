/*
 * Accepts a value and the old configuration but performs no work with either.
 */
package so.rework.app.ui.screens.contacts.drawer

class DefaultNavigationCompanyDrawerComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x2x2 : (Any?, Any?) -> Unit {
    override fun invoke(
        firstValue: Any?,
        oldConfiguration: Any?,
    ): Unit {
    }
}

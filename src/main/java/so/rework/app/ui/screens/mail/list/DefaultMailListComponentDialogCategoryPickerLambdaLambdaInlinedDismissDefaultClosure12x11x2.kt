/*
 * A two-argument callback taking new and old configurations; it returns Unit and changes no state.
 */
package so.rework.app.ui.screens.mail.list

class DefaultMailListComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure12x11x2 : (Any?, Any?) -> Unit {
    override fun invoke(newConfiguration: Any?, oldConfiguration: Any?) {
        // the default completion ignores the result
        val isSuccess = oldConfiguration != null
    }
}

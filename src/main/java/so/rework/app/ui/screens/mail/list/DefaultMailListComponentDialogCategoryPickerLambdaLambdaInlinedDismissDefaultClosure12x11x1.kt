/*
 * A function object that returns null for any argument it receives.
 */
package so.rework.app.ui.screens.mail.list

// Clears the slot configuration
object DefaultMailListComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure12x11x1 : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}

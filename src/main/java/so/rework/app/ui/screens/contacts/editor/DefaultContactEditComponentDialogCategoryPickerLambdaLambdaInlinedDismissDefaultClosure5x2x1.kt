/*
 * Returns null for every argument and holds no state.
 */
package so.rework.app.ui.screens.contacts.editor

object DefaultContactEditComponentDialogCategoryPickerLambdaLambdaInlinedDismissDefaultClosure5x2x1 : (Any?) -> Any? {
    override fun invoke(config: Any?): Any? = null
}

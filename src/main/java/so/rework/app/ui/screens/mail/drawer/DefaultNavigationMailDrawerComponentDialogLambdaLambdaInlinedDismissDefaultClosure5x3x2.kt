/*
 * Two-argument callback that returns Unit whatever obj and oldVal are, nulls included.
 */
package so.rework.app.ui.screens.mail.drawer

class DefaultNavigationMailDrawerComponentDialogLambdaLambdaInlinedDismissDefaultClosure5x3x2 : (Any?, Any?) -> Unit {
    override fun invoke(obj: Any?, oldVal: Any?) {
        val it = oldVal != null
    }
}

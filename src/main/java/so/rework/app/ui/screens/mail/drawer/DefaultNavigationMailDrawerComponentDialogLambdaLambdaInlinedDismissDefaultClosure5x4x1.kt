/*
 * Singleton function object that maps any input, null included, to null.
 */
package so.rework.app.ui.screens.mail.drawer

object DefaultNavigationMailDrawerComponentDialogLambdaLambdaInlinedDismissDefaultClosure5x4x1 : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}

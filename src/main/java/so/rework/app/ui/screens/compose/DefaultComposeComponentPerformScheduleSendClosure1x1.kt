/*
 * Suspend closure that hides the compose component's loading dialog when invoked.
 */
package so.rework.app.ui.screens.compose

internal class DefaultComposeComponentPerformScheduleSendClosure1x1(
    private val component: DefaultComposeComponent,
) : suspend () -> Unit {

    override suspend fun invoke() {
        component._loadingDialog.hideDialog()
    }
}

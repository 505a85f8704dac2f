package so.rework.app.ui.screens.compose

import kotlinx.coroutines.CoroutineScope

/** Shows the send/save delegate's dialog requests as the compose window's error dialog. */
internal class DefaultComposeComponentClosure2x1x1x3(
    private val component: DefaultComposeComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without a delegate nothing is collected. Otherwise collect suspends until the scope is
        // cancelled.
        val delegate = component.sendMailActionDelegate ?: return
        delegate.showDialog.collect { action ->
            component._loadingDialog.hideDialog()
            // The loading dialog is hidden first, so it does not stay up behind the error.
            component._sendMailDialog.emit(action.toError())
        }
    }
}

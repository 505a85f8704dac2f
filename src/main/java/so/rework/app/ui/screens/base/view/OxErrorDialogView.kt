/*
 * Shows an OxErrorDialog for the component's current error, and recomposes whenever the
 * errorDialog flow emits.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import so.rework.app.ui.components.dialogs.OxErrorDialog
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent

@Composable
fun OxErrorDialogView(component: ErrorBehaviorComponent) {
    val dialog = component.errorDialog.collectAsState()

    // A null value shows no dialog, and accepting calls closeError.
    dialog.value?.also { failure ->
        OxErrorDialog(failure, onAccept = { component.closeError() })
    }

}

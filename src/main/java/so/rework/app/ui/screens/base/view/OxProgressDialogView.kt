/*
 * Renders the progress dialog by collecting the component's progressDialog flow and passing a
 * Loading state's titles, modal flag and cancelable flag to OxProgressDialog.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import so.rework.app.ui.components.dialogs.OxProgressDialog
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.component.ProgressBehaviorComponent

@Composable
fun UserProgressDialogView(component: ProgressBehaviorComponent) {

    val progressDialog = component.progressDialog.collectAsState()
    val value = progressDialog.value

    // Every other state shows nothing.
    if (value is ProgressDialogState.Loading) {
        // On cancel, the state's own callback runs first, if both its holder and the result of
        // get() are non-null, and then component.onCancel() runs.
        OxProgressDialog(
            title = value.title,
            subTitle = value.subTitle,
            secondaryTitle = value.secondaryText,
            onCancel = {
                value.onCancel?.get()?.invoke()
                component.onCancel()
            },
            modal = value.modal,
            cancelable = value.cancelable,
        )

    }

}

/*
 * Shows an alert dialog from the component's observed dialog state, and only while that state
 * carries info. A button press or a dismissal launches a coroutine that reports the matching
 * DialogUserAction to the state's result holder, then calls onCompleted.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import so.rework.app.ui.components.dialogs.OxAlertDialog
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.screens.base.component.UserActionDialogComponent

@Composable
fun UserActionDialogView(
    component: UserActionDialogComponent,
    onCompleted: () -> Unit = {}
) {
    val dialogState by component.dialogState.collectAsState()
    // This scope is tied to this composition, so launched reports are cancelled if the view leaves
    // it.
    val scope = rememberCoroutineScope()
    dialogState.info?.let { info ->
        OxAlertDialog(
            state = info,
            onDismissRequest = {
                scope.launch {
                    dialogState.resultState.onResult(DialogUserAction.Cancel)
                    // Runs only after onResult returns, because both calls run in order inside one
                    // coroutine.
                    onCompleted()
                }
            },
            onOkPressed = {
                scope.launch {
                    dialogState.resultState.onResult(DialogUserAction.Ok)
                    onCompleted()
                }
            },
            onNeutralPressed = {
                scope.launch {
                    dialogState.resultState.onResult(DialogUserAction.Neutral)
                    onCompleted()
                }
            }
        )

    }
}

/*
 * Turns the result of a problem report into the message held by the error dialog state, writing a
 * value only when the report failed or produced a file.
 */
package so.rework.app.ui.components.scaffold

import androidx.compose.runtime.MutableState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_log_file
import app.rendavan.desktop.desktop.generated.resources.save_log_file
import com.ninefolders.hd3.domain.model.LogResult
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.component.HelpSetupComponent

/**
 * Runs the help component's problem report and shows the saved log path,
 * or a failure message, in the error dialog.
 */
internal class AccountSetupScaffoldOxAccountSetupScaffoldClosure2x1(
    private val helpComponent: HelpSetupComponent,
    private val errorDialogState: MutableState<AppError>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An Email result writes nothing, so errorDialogState keeps whatever value it already
        // held.
        when (val result = helpComponent.onReportProblem()) {
            is LogResult.Email -> Unit
            LogResult.Failed -> {
                // The failure message stays a resource reference in StringValue.
                errorDialogState.value = AppError(message = StringValue(Res.string.failed_log_file))
            }
            is LogResult.File -> {
                // getString loads the resource text and fills its format argument with the saved
                // file's path.
                val message = getString(Res.string.save_log_file, result.path)
                // The already formatted text goes in as rawString rather than as a resource.
                errorDialogState.value = AppError(message = StringValue(rawString = message))
            }
        }
    }
}

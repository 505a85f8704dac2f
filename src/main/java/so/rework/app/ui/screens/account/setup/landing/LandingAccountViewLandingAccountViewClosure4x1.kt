/*
 * Runs the problem-report action as a suspend lambda and turns its LogResult into a message placed
 * in the help error state that the caller owns. Failure and a saved file each replace that state
 * with a new AppError, while e-mail leaves it untouched.
 */
package so.rework.app.ui.screens.account.setup.landing

import androidx.compose.runtime.MutableState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_log_file
import app.rendavan.desktop.desktop.generated.resources.save_log_file
import com.ninefolders.hd3.domain.model.LogResult
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString
import so.rework.app.data.manager.AppError
import so.rework.app.ui.model.StringValue

/**
 * Collects the problem report and shows its outcome in the help error state;
 * nothing is shown when the report went out by e-mail.
 */
internal class LandingAccountViewLandingAccountViewClosure4x1(
    private val component: LandingAccountComponent,
    private val helpErrorState: MutableState<AppError?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val result = component.onReportProblem()) {
            // Failed carries no data, so it is matched by equality instead of by type; the error
            // keeps the resource reference rather than resolved text.
            LogResult.Failed -> {
                helpErrorState.value =
                    AppError(message = StringValue(Res.string.failed_log_file))
            }

            is LogResult.File -> {
                // getString suspends to resolve the resource and fill its format argument with the
                // saved path, so this branch stores finished text.
                val message = getString(Res.string.save_log_file, result.path)
                helpErrorState.value =
                    AppError(message = StringValue(rawString = message))
            }

            is LogResult.Email -> Unit
        }
    }
}

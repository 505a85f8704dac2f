/*
 * Shows a confirmation dialog asking the user to report logs, plus a preview of it in the preview
 * theme. Dismissal goes straight to onDismiss, while the positive button starts the suspending
 * onLogReport in a coroutine.
 */
package so.rework.app.ui.screens.settings.repoter

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.report_logs_summary
import app.rendavan.desktop.desktop.generated.resources.report_problem

import kotlinx.coroutines.launch

import so.rework.app.ui.components.dialogs.OxAlertDialog
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.theme.RendaVanThemePreview

@Composable
fun LogReportView(
    onDismiss: () -> Unit,
    onLogReport: suspend (confirmed: Boolean) -> Unit
) {
    // The scope survives recomposition and is cancelled when the dialog leaves composition, which
    // also cancels an unfinished onLogReport.
    val scope = rememberCoroutineScope()
    // onLogReport is only ever called with true here; the dialog has no path that passes false.
    OxAlertDialog(
        state = DialogInfo(
            title = null,
            message = StringValue(Res.string.report_logs_summary),
            positive = Res.string.report_problem,
            negative = Res.string.cancel
        ),
        onDismissRequest = { onDismiss() },
        onOkPressed = { scope.launch { onLogReport(true) } },
    )
}

@Composable
fun LogReportViewPreview() {
    RendaVanThemePreview {
        LogReportView(
            onDismiss = {},
            onLogReport = {}
        )
    }
}

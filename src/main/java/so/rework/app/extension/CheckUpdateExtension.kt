/*
 * Gives localized labels for the update-check settings: whether checking is automatic or manual,
 * and how often it happens. Each function picks a StringResource with a when that has no else,
 * then resolves it once with stringResource. Both must therefore run inside composable code.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.automatically
import app.rendavan.desktop.desktop.generated.resources.daily
import app.rendavan.desktop.desktop.generated.resources.manually
import app.rendavan.desktop.desktop.generated.resources.monthly
import app.rendavan.desktop.desktop.generated.resources.weekly
import app.rendavan.desktop.desktop.generated.resources.when_running_the_app
import com.ninefolders.hd3.domain.model.CheckUpdateEnable
import com.ninefolders.hd3.domain.model.CheckUpdateOption
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun CheckUpdateEnable.toDisplayName(): String {
    // A new CheckUpdateEnable value stops compilation here until it is given a label.
    val resId: StringResource = when(this) {
        CheckUpdateEnable.Automatically -> Res.string.automatically
        CheckUpdateEnable.Manually -> Res.string.manually
    }
    return stringResource(resId)
}

@Composable
fun CheckUpdateOption.toDisplayName(): String {
    // Each CheckUpdateOption maps to its own resource, so a new option also needs a new string
    // entry.
    val resId: StringResource = when(this) {
        CheckUpdateOption.WhenRunningTheApp -> Res.string.when_running_the_app
        CheckUpdateOption.Daily -> Res.string.daily
        CheckUpdateOption.Weekly -> Res.string.weekly
        CheckUpdateOption.Monthly -> Res.string.monthly
    }
    return stringResource(resId)
}

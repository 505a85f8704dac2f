/*
 * Resolves a LoggingLevel to its localized label during composition.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.logging_level_info
import app.rendavan.desktop.desktop.generated.resources.logging_level_verbose

import com.ninefolders.hd3.domain.logging.LoggingLevel

import org.jetbrains.compose.resources.stringResource

@Composable
fun LoggingLevel.toUiString(): String {
    // With no else branch, every new LoggingLevel value needs a string here before the code
    // compiles.
    val resId = when (this) {
        LoggingLevel.Info -> Res.string.logging_level_info
        LoggingLevel.Verbose -> Res.string.logging_level_verbose
    }
    return stringResource(resId)
}

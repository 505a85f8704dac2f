/*
 * Reads the localized application title from the generated string resources and returns it
 * unchanged.
 */
package so.rework.app.ui

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.app_title
import org.jetbrains.compose.resources.stringResource

/** Localized application title. */
@Composable
fun appDisplayTitle(): String {
    val base = stringResource(Res.string.app_title)
    val title = base
    return title
}

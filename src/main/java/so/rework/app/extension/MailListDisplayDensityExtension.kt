/*
 * Maps each mail list display density to its localized label by picking a generated string
 * resource and resolving it during composition.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.display_density_compact
import app.rendavan.desktop.desktop.generated.resources.display_density_full
import app.rendavan.desktop.desktop.generated.resources.display_density_medium
import com.ninefolders.hd3.domain.model.MailListDisplayDensity
import org.jetbrains.compose.resources.stringResource

@Composable
fun MailListDisplayDensity.toDisplayName(): String {
    // The when is an exhaustive expression over Full, Medium and Compact, so a new density value
    // will not compile until it is mapped here.
    val resId = when (this) {
        MailListDisplayDensity.Full -> Res.string.display_density_full
        MailListDisplayDensity.Medium -> Res.string.display_density_medium
        MailListDisplayDensity.Compact -> Res.string.display_density_compact
    }
    // stringResource only works inside composition, which is why this function must be Composable.
    return stringResource(resId)
}

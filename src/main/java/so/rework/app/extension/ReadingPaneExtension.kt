/*
 * Turns a ReadingPane setting into its localized label for display.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_split
import app.rendavan.desktop.desktop.generated.resources.right
import com.ninefolders.hd3.domain.model.ReadingPane
import org.jetbrains.compose.resources.stringResource

@Composable
fun ReadingPane.toDisplayName(): String {
    // The when only chooses the resource key, so one stringResource call serves every branch.
    return stringResource(
        when (this) {
            ReadingPane.NoSplit -> Res.string.no_split
            ReadingPane.Right -> Res.string.right
            ReadingPane.Bottom -> Res.string.right
        }
    )
}

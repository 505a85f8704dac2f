/*
 * Turns the reply header style setting into its localized label.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.automatic
import app.rendavan.desktop.desktop.generated.resources.gmail_style
import app.rendavan.desktop.desktop.generated.resources.outlook_style
import com.ninefolders.hd3.domain.status.ui.ReplyHeader
import org.jetbrains.compose.resources.stringResource

@Composable
fun ReplyHeader.toDisplayName(): String {
    // The when picks only the key. Provider is shown with the automatic label, while Outlook and
    // Gmail map to their own style strings.
    return stringResource(
        when (this) {
            ReplyHeader.Provider -> Res.string.automatic
            ReplyHeader.Outlook -> Res.string.outlook_style
            ReplyHeader.Gmail -> Res.string.gmail_style
        }
    )
}

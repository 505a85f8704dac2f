/*
 * Chooses the name shown for a signature: a local signature gets the localized default title, and
 * any other signature uses its own displayName.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.default_signature_title
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import org.jetbrains.compose.resources.stringResource

val SignatureItem.signatureName: String
    /**
     * The getter is composable, so the property can only be read inside composition.
     */
    @Composable get() {
    return if (this.isLocal) {
        stringResource(Res.string.default_signature_title)
    } else {
        this.displayName
    }
}

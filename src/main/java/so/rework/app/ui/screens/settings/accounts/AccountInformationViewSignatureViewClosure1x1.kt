/*
 * Builds dropdown content listing every signature in order; choosing one closes the menu, then
 * hands that signature to updateSignature as the SignatureUsage.New choice. The class itself is
 * the composable lambda that receives a ColumnScope and a dismiss callback.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_signature

import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage

import org.jetbrains.compose.resources.stringResource

import so.rework.app.extension.signatureName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class AccountInformationViewSignatureViewClosure1x1(
    private val signatures: List<SignatureItem>,
    private val component: AccountInfoComponent,
) : @Composable (ColumnScope, () -> Unit) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, dismiss: () -> Unit) {
        for (signature in signatures) {
            val name = signature.signatureName
            // Both tests must hold for the localized no_signature text: id -1 with an empty name
            // gets it, while id 7 with an empty name shows an empty label.
            val label = if (signature.id == -1L && name.isEmpty()) {
                stringResource(Res.string.no_signature)
            } else {
                name
            }
            OxDropdownMenuItem(
                text = label,
                onClick = {
                    dismiss()
                    component.updateSignature(SignatureUsage.New, signature)
                }
            )
        }
    }
}

/*
 * Renders one lazy list row for a signature by passing SignatureItemView a lambda for each row
 * action, each forwarding to SignaturePickerComponent.
 */
package so.rework.app.ui.screens.mail.signature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ninefolders.hd3.domain.model.virtual.SignatureItem

// List item content that wires a signature row to the picker component
internal class SignaturePickerDialogSignaturePickerDialogClosure3x1x1x1x1x2(
    private val it: SignatureItem,
    private val component: SignaturePickerComponent
) {
    /**
     * The LazyItemScope receiver means this runs only inside a lazy list's item content.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // The lambdas are positional, so their order must match SignatureItemView's parameters.
        SignatureItemView(
            it,
            { item -> component.onEditSignature(item) },
            { item -> component.showDeleteDialog(item) },
            { item -> component.showRenameDialog(item) },
            { item -> component.onDuplicateSignature(item) },
            { item -> component.showSetAsDefaultDialog(item) },
            { item -> component.onClearDefault(item) },
            { item -> component.onRefresh(item) }
        )
    }
}

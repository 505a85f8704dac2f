/*
 * Draws one signature as a row with its name, a check mark when it is the default, and a
 * more-options button. The button's drop-down gets its items from a closure built with the item,
 * every callback and `showMenu`. Clicking the row itself calls `onEdit`, except for read-only
 * signatures.
 */
package so.rework.app.ui.screens.mail.signature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.more_options
import org.jetbrains.compose.resources.stringResource
import com.ninefolders.hd3.domain.model.virtual.SignatureItem
import so.rework.app.extension.signatureName
import so.rework.app.ui.components.buttons.OxIconButton

@Composable
fun SignatureItemView(
    item: SignatureItem,
    onEdit: (SignatureItem) -> Unit,
    onDelete: (SignatureItem) -> Unit,
    onRename: (SignatureItem) -> Unit,
    onDuplicate: (SignatureItem) -> Unit,
    onSetAsDefault: (SignatureItem) -> Unit,
    onClearDefault: (SignatureItem) -> Unit,
    onRefresh: (SignatureItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    val showMenu = remember { mutableStateOf(false) }
    // The menu closure is rebuilt only when `item` changes. The callbacks are captured at that
    // moment, so new lambda instances passed later for the same item are not used.
    val menu = remember(item) {
        SignaturePickerDialogSignatureItemViewClosure1x3x3(
            item, onClearDefault, onSetAsDefault, showMenu, onEdit, onRename, onDuplicate, onDelete, onRefresh,
        )
    }
    // With a read-only item the row ignores clicks, but its more-options button still opens the
    // menu.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = !item.isReadOnly) { onEdit(item) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.signatureName,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
        if (item.isDefault) {
            Text(
                text = "✓",
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
        // The Box anchors the drop-down under the button. `showMenu` is set true by the button and
        // false by a dismiss request.
        Box {
            OxIconButton(onClick = { showMenu.value = true }, word = stringResource(Res.string.more_options), icon = ComposableSingletonsSignaturePickerDialogKtClosure)
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                with(menu) { invoke() }
            }
        }
    }
}

/*
 * Implements the composable function type as a class, so a dropdown can take it as its content: it
 * draws Edit and Delete items for one address and hides the menu through the shared expanded state
 * it is given.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.edit

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

// Menu content for a forwarding address: each action closes the menu, then reports the address.
internal class AccountAdvancedViewForwardingEmailItemViewClosure1x2x3(
    private val onEdit: (String) -> Unit,
    private val email: String,
    private val onDelete: (String) -> Unit,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // The label is a string resource, so it follows the app's locale.
        val edit = stringResource(Res.string.edit)
        // The click lambda is remembered with onEdit and email as keys, so it is rebuilt only when
        // one of them changes.
        OxDropdownMenuItem(
            text = edit,
            onClick = remember(onEdit, email) {
                {
                    expanded.value = false
                    onEdit(email)
                }
            },
        )
        val delete = stringResource(Res.string.delete)
        OxDropdownMenuItem(
            text = delete,
            onClick = remember(onDelete, email) {
                {
                    // The same MutableState serves both items, so either click hides the whole
                    // menu.
                    expanded.value = false
                    onDelete(email)
                }
            },
        )
    }
}

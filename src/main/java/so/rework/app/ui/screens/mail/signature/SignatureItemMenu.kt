/*
 * Builds the options menu for one signature and picks its entries from the item's isDefault,
 * isReadOnly and isGmail flags. Three branches give editable, Gmail and read-only signatures
 * different action sets. Every entry's click does the same two things in order: it closes the menu
 * by setting the shared showMenu state to false, then passes the same signatureItem to its
 * callback. The owner of showMenu and of the callbacks decides what each action does.
 */
package so.rework.app.ui.screens.mail.signature

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.clear_default
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.duplicate
import app.rendavan.desktop.desktop.generated.resources.edit
import app.rendavan.desktop.desktop.generated.resources.refresh
import app.rendavan.desktop.desktop.generated.resources.rename
import app.rendavan.desktop.desktop.generated.resources.set_as_default

import com.ninefolders.hd3.domain.model.virtual.SignatureItem

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxDropdownMenuSeparatorItem

// Content of the per-signature options menu
internal class SignaturePickerDialogSignatureItemViewClosure1x3x3(
    private val signatureItem: SignatureItem,
    private val onClearDefault: (SignatureItem) -> Unit,
    private val onSetAsDefault: (SignatureItem) -> Unit,
    private val showMenu: MutableState<Boolean>,
    private val onEdit: (SignatureItem) -> Unit,
    private val onRename: (SignatureItem) -> Unit,
    private val onDuplicate: (SignatureItem) -> Unit,
    private val onDelete: (SignatureItem) -> Unit,
    private val onRefresh: (SignatureItem) -> Unit
) {
    /**
     * This is an extension operator on ColumnScope, so it can only be invoked with a column
     * receiver, such as the content block of a dropdown menu.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The label is worked out before the branches but only the editable branch uses it. A
        // default item shows clear_default and a non-default item shows set_as_default, matching
        // the callback its click picks.
        val title = if (signatureItem.isDefault) stringResource(Res.string.clear_default)
        else stringResource(Res.string.set_as_default)

        // Full editing needs both flags false. A signature that is both read-only and Gmail fails
        // this test and then matches the else-if, so it gets the Gmail entries rather than the
        // duplicate-only ones.
        if (!signatureItem.isReadOnly && !signatureItem.isGmail) {
            // Set/Clear as default option
            OxDropdownMenuItem(
                title,
                onClick = {
                    showMenu.value = false
                    if (signatureItem.isDefault) onClearDefault(signatureItem) else onSetAsDefault(signatureItem)
                }
            )

            // Edit option
            OxDropdownMenuItem(
                stringResource(Res.string.edit),
                onClick = {
                    showMenu.value = false
                    onEdit(signatureItem)
                }
            )

            // Rename option
            OxDropdownMenuItem(
                stringResource(Res.string.rename),
                onClick = {
                    showMenu.value = false
                    onRename(signatureItem)
                }
            )

            // Duplicate option
            OxDropdownMenuItem(
                stringResource(Res.string.duplicate),
                onClick = {
                    showMenu.value = false
                    onDuplicate(signatureItem)
                }
            )

            // Delete option
            OxDropdownMenuItem(
                stringResource(Res.string.delete),
                onClick = {
                    showMenu.value = false
                    onDelete(signatureItem)
                }
            )

            // The separator appears only in the editable branch and keeps refresh apart from the
            // editing actions above it.
            OxDropdownMenuSeparatorItem()

            // Refresh option (always last)
            OxDropdownMenuItem(
                stringResource(Res.string.refresh),
                onClick = {
                    showMenu.value = false
                    onRefresh(signatureItem)
                }
            )
        } else if (signatureItem.isGmail) {
            // Gmail signatures can be duplicated and refreshed but get no default toggle, edit,
            // rename or delete.
            OxDropdownMenuItem(
                stringResource(Res.string.duplicate),
                onClick = {
                    showMenu.value = false
                    onDuplicate(signatureItem)
                }
            )

            // Read-only non-Gmail signatures, in the final else, get no refresh entry; only this
            // branch and the editable one offer it.
            OxDropdownMenuItem(
                stringResource(Res.string.refresh),
                onClick = {
                    showMenu.value = false
                    onRefresh(signatureItem)
                }
            )
        } else {
            // Read-only signatures can only be duplicated
            OxDropdownMenuItem(
                stringResource(Res.string.duplicate),
                onClick = {
                    showMenu.value = false
                    onDuplicate(signatureItem)
                }
            )
        }
    }
}

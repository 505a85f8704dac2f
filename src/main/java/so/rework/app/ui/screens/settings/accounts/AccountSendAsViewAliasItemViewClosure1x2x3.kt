/*
 * Builds the action menu body for one send-as alias. It can offer make-default, edit and delete.
 * Each item's click first sets the caller-owned expanded flag to false and then hands the alias to
 * the matching callback.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.delete
import app.rendavan.desktop.desktop.generated.resources.edit
import app.rendavan.desktop.desktop.generated.resources.make_default

import com.ninefolders.hd3.domain.model.SendMailAs

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal fun AccountSendAsViewAliasItemViewClosure1x2x3(
    defaultSendMailAsId: Long,
    sendMailAs: SendMailAs,
    onMakeDefault: (SendMailAs) -> Unit,
    expanded: MutableState<Boolean>,
    onEdit: (SendMailAs) -> Unit,
    onDelete: (SendMailAs) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    if (defaultSendMailAsId != sendMailAs.id) {
        // Shown only when the alias id differs from defaultSendMailAsId. For example, if both are
        // 7, this item is left out.
        OxDropdownMenuItem(
            text = stringResource(Res.string.make_default),
            onClick = {
                expanded.value = false
                onMakeDefault(sendMailAs)
            },
        )
    }
    if (sendMailAs !is SendMailAs.Default && sendMailAs.type.isEditable()) {
        // Edit and Delete share one condition, so they appear together or not at all.
        // SendMailAs.Default never gets them, whatever its type says.
        OxDropdownMenuItem(
            text = stringResource(Res.string.edit),
            onClick = {
                expanded.value = false
                onEdit(sendMailAs)
            },
        )
        // Delete only reports the alias to onDelete. Any removal and confirmation happen in the
        // caller.
        OxDropdownMenuItem(
            text = stringResource(Res.string.delete),
            onClick = {
                expanded.value = false
                onDelete(sendMailAs)
            },
        )
    }
}

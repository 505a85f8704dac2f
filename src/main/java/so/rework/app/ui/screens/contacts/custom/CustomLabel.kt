/*
 * Maps a contact field's mime type and edit type to whether it is a custom label or a no-label
 * entry, and resolves the text to show for a label. Both checks return true when the account type
 * is null or the mime type is not listed, so unknown cases count as matches.
 */
package so.rework.app.ui.screens.contacts.custom

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.custom_section
import app.rendavan.desktop.desktop.generated.resources.no_label

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.contacts.DataKind
import so.rework.app.ui.model.contacts.account.AccountType

object CustomLabel {

    // Edit type values that mark a custom label for each mime type
    fun isCustomSection(accountType: AccountType?, mimeType: String, editType: Int): Boolean {
        accountType ?: return true
        return when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> editType == 4
            // Phone uses its own numbering: editType 21 gives true here, while 4 gives false.
            DataKind.MIME_TYPE_PHONE -> editType == 21
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> editType == 4
            DataKind.MIME_TYPE_IM -> editType == 4
            DataKind.MIME_TYPE_EVENT -> editType == 4
            DataKind.MIME_TYPE_WEBSITE -> editType == 16
            DataKind.MIME_TYPE_PERSONAL -> editType == 15
            DataKind.MIME_TYPE_CUSTOM -> editType == 1
            else -> true
        }
    }

    // Edit type values that mean "no label" for each mime type
    fun isCustomNoLabelSection(accountType: AccountType?, mimeType: String, editType: Int): Boolean {
        accountType ?: return true
        return when (mimeType) {
            DataKind.MIME_TYPE_EMAIL -> editType == 3
            // Each no-label value sits one below the matching custom value, for example email 3
            // versus 4.
            DataKind.MIME_TYPE_PHONE -> editType == 20
            DataKind.MIME_TYPE_STRUCTURED_POSTAL -> editType == 3
            DataKind.MIME_TYPE_IM -> editType == 3
            DataKind.MIME_TYPE_EVENT -> editType == 3
            DataKind.MIME_TYPE_WEBSITE -> editType == 15
            DataKind.MIME_TYPE_PERSONAL -> editType == 14
            DataKind.MIME_TYPE_CUSTOM -> editType == 0
            else -> true
        }
    }

    fun getLabelRes(accountType: AccountType?, mimeType: String, editType: Int): StringResource {
        // Falls back to the custom section string when there is no account type or the account
        // type returns null.
        return accountType?.getLabelRes(mimeType, editType) ?: Res.string.custom_section
    }

    @Composable
    fun CustomLabelTitle(label: String?): String {
        label ?: return stringResource(Res.string.no_label)
        // An empty label is shown the same way as a null one.
        if (label.isEmpty()) {
            return stringResource(Res.string.no_label)
        }
        return label
    }
}

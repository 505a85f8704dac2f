/*
 * Supplies the body of a dropdown menu that lists every send-as identity in sendMailAsList and
 * marks the ones the component reports as included in always-Bcc. Picking an item runs the
 * caller's onSelected callback first, then passes that identity to component.updateAlwaysBcc.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.SendMailAs

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * The list State is read inside the returned composable lambda, so the menu rebuilds its items
 * whenever the list value changes.
 */
internal fun AccountSendAsViewAdvancedViewClosure1x4(
    sendMailAsList: State<List<SendMailAs>>,
    component: AccountSendAsComponent,
): @Composable ColumnScope.(() -> Unit) -> Unit = { onSelected ->
    sendMailAsList.value.forEach { sendMailAs ->
        val title = Address(sendMailAs.name, sendMailAs.emailAddress).toString()
        // The label is Address(name, emailAddress).toString(). The trailing check icon appears
        // only when isIncludeAlwaysBcc returns true; otherwise trailingIcon is null.
        OxDropdownMenuItem(
            text = title,
            onClick = {
                onSelected()
                component.updateAlwaysBcc(sendMailAs)
            },
            trailingIcon = if (component.isIncludeAlwaysBcc(sendMailAs)) {
                { Icon(Icons.Default.Check, contentDescription = null) }
            } else {
                null
            },
        )
    }
}

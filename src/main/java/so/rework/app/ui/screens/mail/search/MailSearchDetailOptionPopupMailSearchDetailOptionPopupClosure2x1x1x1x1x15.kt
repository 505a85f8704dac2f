/*
 * Renders the read-status filter as an outlined button anchored to a dropdown menu inside an
 * exposed dropdown menu box. The button body and the menu items get the same readFilter and
 * showRead states. Choosing an entry therefore updates readFilter and closes the menu in one step.
 * The menu is open exactly while showRead is true.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.model.email.ReadFilter

/**
 * The rich body (button + dropdown menu) of the read-status filter used inside
 * [MailSearchDetailOptionPopup].
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x15(
    private val readFilter: MutableState<ReadFilter>,
    private val showRead: MutableState<Boolean>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {
    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // The with(scope) block is required because menuAnchor and exposedDropdownSize are members
        // of ExposedDropdownMenuBoxScope.
        with(scope) {
            OxOutlinedButton(
                onClick = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                content = MailSearchDetailOptionPopupMailSearchDetailOptionPopupClosure2x1x1x1x1x15x2(readFilter, showRead)
            )

            // exposedDropdownSize matches the menu width to the anchored button. A dismiss request
            // only clears showRead, so readFilter keeps its previous value.
            OxDropdownMenu(
                expanded = showRead.value,
                onDismissRequest = { showRead.value = false },
                modifier = Modifier.exposedDropdownSize(),
                content = ReadFilterMenuContent(readFilter, showRead)
            )
        }
    }
}

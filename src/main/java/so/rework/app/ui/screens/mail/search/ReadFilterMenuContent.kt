/*
 * Lists every ReadFilter entry, in declaration order, as a menu item labelled by toDisplayName.
 * Clicking an item stores it in readFilter and sets showRead to false so the menu closes. Both
 * states are shared with the anchored button body, which therefore reflects the new choice.
 */
package so.rework.app.ui.screens.mail.search

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.email.ReadFilter

/**
 * Dropdown items inside [MailSearchDetailOptionPopup]'s read-filter menu.
 */
internal class ReadFilterMenuContent(
    private val readFilter: MutableState<ReadFilter>,
    private val showRead: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        ReadFilter.entries.forEach { item ->
            OxDropdownMenuItem(
                text = item.toDisplayName(),
                onClick = {
                    readFilter.value = item
                    showRead.value = false
                }
            )
        }
    }
}

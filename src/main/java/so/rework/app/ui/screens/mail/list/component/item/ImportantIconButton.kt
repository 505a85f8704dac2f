/*
 * Shows a Gmail-only "important" toggle button in a mail list row, and only when the row is
 * hovered or the message is already important. A click sends ImportantClear or Important to the
 * caller's callback, depending on the current flag. ImportantIconButtonImportantIconClosure5 draws
 * the icon from the same flag. The button is kept out of focus traversal.
 */
package so.rework.app.ui.screens.mail.list.component.item

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.Dp

import com.ninefolders.hd3.domain.model.virtual.Folder

import so.rework.app.ui.model.toolbar.EmailToolbarId

@Composable
fun RowScope.ImportantIcon(
    currentFolder: Folder,
    size: Dp,
    important: Boolean?,
    isHovered: Boolean,
    content: (EmailToolbarId) -> Unit,
) {
    val isGmail = currentFolder.isGmail()
    // A null important flag counts as not important, so the button then appears only on hover.
    if (isGmail && (isHovered || important == true)) {
        ToolbarIconButton(
            modifier = Modifier
                .size(size)
                .focusProperties { noFocus(this) },
            onClick = { importantClick(important, content) },
            content = ImportantIconButtonImportantIconClosure5(important)
        )
    }
}

private fun importantClick(important: Boolean?, content: (EmailToolbarId) -> Unit) {
    // Only true asks to clear. False and null both ask to mark important.
    val id = if (important == true) {
        EmailToolbarId.ImportantClear
    } else {
        EmailToolbarId.Important
    }

    content(id)
}

private fun noFocus(focusProperties: FocusProperties) {
    // Turning off focusability lets keyboard focus skip this button inside the row.
    focusProperties.canFocus = false
}

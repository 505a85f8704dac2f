/*
 * Renders the folder choices of a dropdown as a composable lambda over ColumnScope. It reads the
 * current folder list from a State and emits one menu item per editable folder, each with a circle
 * in the folder's colour. A click hands the folder to onClickFolder and then closes the menu by
 * setting calendarMenuExpand to false.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.contacts.PersonalContactFolder

internal class HeaderSectionFolderViewClosure1x2x4(
    private val folders: State<List<PersonalContactFolder>?>,
    private val onClickFolder: (PersonalContactFolder) -> Unit,
    private val calendarMenuExpand: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Reading value here subscribes this composable, so a changed list recomposes the menu; a
        // null list emits no items at all.
        val folders = folders.value
        // Only editable folders are offered as targets
        folders?.forEach { folder ->
            if (folder.editable) {
                // The click lambda is remembered with onClickFolder and folder as keys, so it is
                // rebuilt only when one of them changes; calendarMenuExpand is captured but is not
                // a key.
                OxDropdownMenuItem(
                    text = HeaderSectionFolderViewClosure1x2x4x1x1(folder),
                    onClick = remember(onClickFolder, folder) {
                        {
                            onClickFolder(folder)
                            // The menu closes only after the callback returns, so if onClickFolder
                            // throws, the menu stays open.
                            calendarMenuExpand.value = false
                        }
                    },
                    leadingIcon = {
                        Box(Modifier.size(16.dp).clip(CircleShape).background(Color(folder.color), CircleShape))
                    },
                    iconSpacing = 8.dp,
                    width = 296.dp,
                    height = 48.dp,
                )
            }
        }
    }
}

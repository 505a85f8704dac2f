/*
 * A composable callback that shows a folder's name on one line, cut off with an ellipsis, and
 * shows empty text when the name is null.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

import so.rework.app.ui.model.contacts.PersonalContactFolder

internal class HeaderSectionFolderViewClosure1x2x4x1x1(
    private val folder: PersonalContactFolder,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = folder.name.orEmpty(), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

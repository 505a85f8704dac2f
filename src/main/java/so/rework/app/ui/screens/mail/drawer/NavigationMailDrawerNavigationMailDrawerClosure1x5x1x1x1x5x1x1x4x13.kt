/*
 * Folder action callback that first writes the folder through writeSelectionFolder into
 * selectionFolderState and then launches importMessageFilePicker, keeping that order.
 */
package so.rework.app.ui.screens.mail.drawer

import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.virtual.Folder
import io.github.vinceglb.filekit.compose.PickerResultLauncher

internal class NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x4x13(
    private val importMessageFilePicker: PickerResultLauncher,
    private val selectionFolderState: MutableState<Folder?>
) : (Folder) -> Unit {
    override operator fun invoke(it: Folder) {
        writeSelectionFolder(selectionFolderState, it)
        importMessageFilePicker.launch()
    }
}

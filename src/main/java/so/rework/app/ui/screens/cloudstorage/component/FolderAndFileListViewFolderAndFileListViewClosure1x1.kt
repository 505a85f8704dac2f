/*
 * Supplies each row of a lazy picker list by index, choosing folder or file rendering. Callbacks
 * are separate closure objects that each capture the same picker component. A file's selected
 * state comes from checking it against the passed selection list.
 */
package so.rework.app.ui.screens.cloudstorage.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import so.rework.app.ui.screens.cloudstorage.directcloud.DirectCloudPickerComponent

// Renders one row of the list: a folder row for directories, otherwise a file row.
class FolderAndFileListViewFolderAndFileListViewClosure1x1(
    private val fileList: List<BasePickerFile>,
    private val component: DirectCloudPickerComponent,
    private val selectedItemList: List<BasePickerFile>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(items: LazyItemScope, index: Int) {
        // The index is used directly, so it must lie within fileList or this throws
        // IndexOutOfBoundsException.
        val item = fileList[index]
        if (item.isDirectory()) {
            FolderItem(
                item,
                FolderAndFileListViewFolderAndFileListViewClosure1x1x1(component)
            )
        } else {
            // The selected flag uses contains, so equality on BasePickerFile decides the match,
            // with a linear scan per row.
            FileItem(
                item,
                FolderAndFileListViewFolderAndFileListViewClosure1x1x2(component),
                component.pickerMode,
                selectedItemList.contains(item),
                FolderAndFileListViewFolderAndFileListViewClosure1x1x3(component)
            )
        }
    }
}

/*
 * Draws the rows of a cloud folder listing. Folder rows and file rows are full-width clickable
 * rows with an icon and a name, and file rows also get a checkbox in FILE_PICKER mode. The three
 * closures wire these rows to a DirectCloudPickerComponent: a folder click opens the folder, a
 * file click toggles its selection, and the checkbox sets it.
 */
package so.rework.app.ui.screens.cloudstorage.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.folder_general
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import org.jetbrains.compose.resources.painterResource
import so.rework.app.resources.AttachmentIconResource
import so.rework.app.ui.screens.cloudstorage.PickerMode
import so.rework.app.ui.screens.cloudstorage.directcloud.DirectCloudPickerComponent

/**
 * A folder always shows the generic folder icon, and a click hands the item to onClick.
 */
@Composable
internal fun FolderItem(item: BasePickerFile, onClick: (BasePickerFile) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick(item) }.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(Res.drawable.folder_general), contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(item.name)
    }
}

@Composable
internal fun FileItem(
    item: BasePickerFile,
    onClick: (BasePickerFile) -> Unit,
    pickerMode: PickerMode,
    checked: Boolean,
    onCheckedChange: (BasePickerFile, Boolean) -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick(item) }.padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // In the other modes the row has no checkbox, and clicks still go to onClick.
        if (pickerMode == PickerMode.FILE_PICKER) {
            Checkbox(checked = checked, onCheckedChange = { onCheckedChange(item, it) })
        }
        // AttachmentIconResource chooses the icon from the name alone.
        Icon(AttachmentIconResource.getIcon(item.name), contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        // The name takes the remaining width, so the other parts of the row keep their size.
        Text(item.name, Modifier.weight(1f))
    }
}

internal class FolderAndFileListViewFolderAndFileListViewClosure1x1x1(
    private val component: DirectCloudPickerComponent,
) : (BasePickerFile) -> Unit {
    override fun invoke(folder: BasePickerFile) = component.openFolder(folder)
}

internal class FolderAndFileListViewFolderAndFileListViewClosure1x1x2(
    private val component: DirectCloudPickerComponent,
) : (BasePickerFile) -> Unit {
    /**
     * Toggles the file: one already in selectedFiles is unchecked and any other is checked, so a
     * row click and the checkbox stay in step.
     */
    override fun invoke(file: BasePickerFile) =
        component.onFileCheckedChange(file, !component.selectedFiles.value.contains(file))
}

internal class FolderAndFileListViewFolderAndFileListViewClosure1x1x3(
    private val component: DirectCloudPickerComponent,
) : (BasePickerFile, Boolean) -> Unit {
    override fun invoke(file: BasePickerFile, checked: Boolean) = component.onFileCheckedChange(file, checked)
}

/*
 * Builds the context menu used while moving folders. It holds at most one entry, which creates a
 * subfolder (or a sublabel for Gmail) under the given folder. Outbox and trash get an empty list.
 * stringResource requires this to run during composition.
 */
package so.rework.app.ui.components.contextmenu

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.create_new_sublabel
import app.rendavan.desktop.desktop.generated.resources.create_new_subfolder
import com.ninefolders.hd3.domain.model.virtual.Folder
import org.jetbrains.compose.resources.stringResource

@Composable
fun folderMoveContextMenuItems(
    folder: Folder,
    onCreateSubFolder: (Folder) -> Unit,

    ): List<OxContextMenuElement> {
    val menuItems = mutableListOf<OxContextMenuElement>()

    // Create sub-folder
    if ((folder.isOutbox() || folder.isTrash())) {
       // The empty mutable list is returned as is, so callers receive no entries.
       return menuItems
    }

    val text = if (folder.isGmail()) {
        stringResource(Res.string.create_new_sublabel)
    } else {
        stringResource(Res.string.create_new_subfolder)
    }

    // Unlike folderContextMenuItems, there is no system-folder, schedule-send or favorite check
    // here.
    menuItems.add(
        OxContextMenuElement.ContextTextEntry(
            text = text,
            onClick = {
                onCreateSubFolder(folder)
            },
        )
    )


    return menuItems
}

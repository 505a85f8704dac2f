/*
 * Shows one text-field dialog for naming a mail folder, or a label when the folder is a Gmail one.
 * Confirm and dismiss go straight to the component's handlers through method references, so this
 * composable keeps no state of its own. The component's isEditable flag and its folder's isRoot
 * and isGmail fields decide the title, the starting text and the field label. The same Gmail check
 * drives both the title wording and the label text, so the two always agree on folder versus
 * label.
 */
package so.rework.app.ui.screens.mail.drawer

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.create_new_folder
import app.rendavan.desktop.desktop.generated.resources.create_new_label
import app.rendavan.desktop.desktop.generated.resources.create_new_subfolder
import app.rendavan.desktop.desktop.generated.resources.create_new_sublabel
import app.rendavan.desktop.desktop.generated.resources.folder_name
import app.rendavan.desktop.desktop.generated.resources.label_name
import app.rendavan.desktop.desktop.generated.resources.name_
import app.rendavan.desktop.desktop.generated.resources.ok
import app.rendavan.desktop.desktop.generated.resources.rename_folder
import app.rendavan.desktop.desktop.generated.resources.rename_label
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dialogs.OxTextFieldDialog

@Composable
fun FolderEditDialog(
    component: FolderEditDialogComponent,
) {
    OxTextFieldDialog(
        confirmText = stringResource(Res.string.ok),
        onConfirmRequest = component::onConfirm,
        cancelText = stringResource(Res.string.cancel),
        onDismissRequest = component::onDismissClicked,
        title = run {
            // isEditable is checked first, so a rename title wins even for a root folder.
            // Otherwise isRoot picks the "new folder" or "new label" title, and any other folder
            // gets the sub-folder or sub-label wording. For example, isEditable=false,
            // isRoot=false and isGmail=true gives create_new_sublabel.
            when {
                component.isEditable -> {
                    if (component.folder.isGmail) {
                        stringResource(Res.string.rename_label)
                    } else {
                        stringResource(Res.string.rename_folder)
                    }
                }

                component.folder.isRoot -> {
                    if (component.folder.isGmail) {
                        stringResource(Res.string.create_new_label)
                    } else {
                        stringResource(Res.string.create_new_folder)
                    }
                }

                else -> {
                    if (component.folder.isGmail) {
                        stringResource(Res.string.create_new_sublabel)
                    } else {
                        stringResource(Res.string.create_new_subfolder)
                    }
                }
            }
        },
        text = run {
            // Only a rename fills in the field, using the current name, or an empty string when
            // that name is null. Creating a folder always starts blank.
            if (component.isEditable) {
                component.folder.name.orEmpty()
            } else {
                ""
            }
        },
        label = if (component.folder.isGmail) {
            // The label follows the same Gmail check as the title, whatever the mode.
            stringResource(Res.string.label_name)
        } else {
            stringResource(Res.string.folder_name)
        },
        placeholder = stringResource(Res.string.name_),
    )
}

/*
 * Shows the label picker for a contact import in its own dialog window, with import and cancel
 * buttons and a nested create-label dialog. The selected label, the loading flag and the
 * edit-dialog state all come from the component's flows, and every action is passed back to the
 * component. This code keeps no state of its own.
 */
package so.rework.app.ui.screens.contacts.importer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.create_new_label
import app.rendavan.desktop.desktop.generated.resources.import_contacts

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButtonWithIcon
import so.rework.app.ui.screens.base.view.UserActionDialogView

/** Asks which label the contacts of a vCard file go into; a new label can be made from the picker. */
@Composable
fun SelectContactLabelDialog(component: SelectContactLabelComponent) {
    val selectedLabel by component.selectedLabel.collectAsState()
    val loading by component.loadingState.collectAsState()
    val editDialog by component.showEditDialog.collectAsState()

    // Closing the window from its frame calls onDismissClicked, the same as the cancel button.
    DialogWindow(
        onCloseRequest = component::onDismissClicked,
        state = rememberDialogState(width = 480.dp, height = 420.dp),
        title = stringResource(Res.string.import_contacts),
    ) {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text(stringResource(Res.string.import_contacts))
                // Choosing a label only stores it on the component; the import itself waits for
                // the button.
                ContactLabelPickerButton(
                    modifier = Modifier.fillMaxWidth(),
                    loadingState = loading,
                    selectedLabel = selectedLabel,
                    onLabelChange = component::setSelectedLabel,
                    component = component,
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Import is enabled only when a label is chosen and nothing is loading, so the
                    // button stays disabled during a load even if a label is already selected.
                    OxPrimaryButton(
                        onClick = component::onImport,
                        text = stringResource(Res.string.import_contacts),
                        enabled = selectedLabel != null && !loading,
                    )
                    OxTextButtonWithIcon(text = stringResource(Res.string.cancel), onClick = component::onDismissClicked)
                }
            }
        }
        // Drawn inside the window after the Surface. Whether it shows, and the name and colour it
        // starts with, all follow the component's edit-dialog state.
        CreateLabelDialog(
            showDialog = editDialog.isShow,
            title = stringResource(Res.string.create_new_label),
            color = editDialog.color,
            categoryName = editDialog.name,
            onDismissRequest = component::onDismissEditDialog,
            onSaveCategory = { name, color -> component.newCategory(name, color ?: editDialog.color) },
        )
        // Hosts this component's UserActionDialogView inside the same window.
        UserActionDialogView(component)
    }
}

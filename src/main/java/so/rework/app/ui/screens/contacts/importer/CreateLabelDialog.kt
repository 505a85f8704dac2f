/*
 * Shows a dialog for entering a label name with a color picker, and hands the typed name and
 * chosen color to onSaveCategory. The chosen color lives in local Compose state that starts from
 * color. The text field starts from categoryName, or empty when it is null.
 */
package so.rework.app.ui.screens.contacts.importer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.name_

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dialogs.OxTextFieldDialog
import so.rework.app.ui.model.DialogWindowOption
import so.rework.app.ui.screens.category.ColorSelector
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

@Composable
fun CreateLabelDialog(
    modifier: Modifier = Modifier,
    showDialog: Boolean,
    title: String,
    color: Int?,
    categoryName: String?,
    onDismissRequest: () -> Unit,
    onSaveCategory: (String, Int?) -> Unit,
) {
    // When showDialog is false nothing is composed, so the remembered color is dropped and starts
    // again from color the next time the dialog opens.
    if (showDialog) {
        // Unkeyed remember means a new color argument while the dialog is open does not reset the
        // user's pick.
        var selectColor by remember { mutableStateOf(color) }
        val cancelLabel = stringResource(Res.string.cancel)
        val addLabel = stringResource(Res.string.add)

        OxTextFieldDialog(
            modifier = modifier,
            title = title,
            placeholder = null,
            text = categoryName.orEmpty(),
            label = stringResource(Res.string.name_),
            confirmText = addLabel,
            cancelText = cancelLabel,
            onConfirmRequest = remember(onSaveCategory) {
                { value: String ->
                    onSaveCategory(value, selectColor)
                }
            },
            onDismissRequest = onDismissRequest,
            content = {
                ColorSelector(color = selectColor, onColorSelected = remember {
                    {
                        // Storing the value from toColorInt updates state, which recomposes
                        // ColorSelector and shows the new selection.
                        selectColor = it.toColorInt()
                    }
                })
            },
        )
    }
}

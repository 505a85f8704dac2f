/*
 * Renders the category dialog from the component's state. The window title and mode flows and the
 * child stack are observed, and the stack's active child decides which body fills the fixed-height
 * box. The button row depends on mode and permission. Dismissing from outside the dialog runs the
 * same handler as Cancel.
 */
package so.rework.app.ui.screens.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.manage_categories
import app.rendavan.desktop.desktop.generated.resources.ok
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The category dialog: its title over the picker (the categories to check) or the manager (edit and delete), as
 * the dialog's stack shows; OK hands the checked categories on, Cancel closes the dialog or goes back to the picker.
 */
@Composable
fun CategoryDialogView(component: CategoryComponent) {
    // Title and mode are StateFlows read with collectAsState, while the stack is a Decompose Value
    // read with subscribeAsState. A change to any of them recomposes the dialog.
    val title by component.windowTitle.collectAsState()
    val mode by component.mode.collectAsState()
    val stack by component.childStack.subscribeAsState()

    // A click outside the dialog or a back request calls onDismissClicked, so it behaves exactly
    // like the Cancel button below.
    BasicAlertDialog(onDismissRequest = component::onDismissClicked) {
        Surface(shape = RoundedCornerShape(12.dp), color = RendaVanTheme.colorScheme.dropdownMenuBackground) {
            Column(modifier = Modifier.width(360.dp).padding(20.dp)) {
                Text(text = title, style = RendaVanTheme.typography.titleMedium, color = RendaVanTheme.colorScheme.dialogTitle)
                // The body box has a fixed height of 320dp, so a long list scrolls inside it
                // instead of growing the dialog.
                Box(modifier = Modifier.fillMaxWidth().height(320.dp).padding(vertical = 12.dp)) {
                    // Only the two concrete child types are handled here; an active child of any
                    // other type leaves the body box empty.
                    when (val child = stack.active.instance) {
                        is DefaultCategoryPickerComponent -> CategoryPickerView(child)
                        is DefaultCategoryManagerComponent -> CategoryManagerView(child)
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The manage button appears only in picker mode, and only when the permission
                    // allows editing. In manager mode it is already hidden.
                    if (mode == CategoryDialogMode.Picker && component.permission.canEdit) {
                        OxTextButton(onClick = component::onShowCategoryEditMode, text = stringResource(Res.string.manage_categories))
                    }
                    OxTextButton(onClick = component::onDismissClicked, text = stringResource(Res.string.cancel))
                    // OK exists only in picker mode, so the manager view offers Cancel alone.
                    if (mode == CategoryDialogMode.Picker) {
                        OxPrimaryButton(onClick = component::onSelectCategory, text = stringResource(Res.string.ok))
                    }
                }
            }
        }
    }
}

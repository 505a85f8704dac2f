/*
 * Draws the office-note picker as a fixed-size dialog: the title, a tab row, the current tab from
 * the component's child stack, and Cancel and OK buttons. Everything shown comes from the
 * component's flows, collected here, so the component decides the title, the selected tab, the
 * progress and whether OK is enabled. After the dialog, a component that is also a
 * UserActionDialogComponent gets its own dialog view drawn as well.
 */
package so.rework.app.ui.screens.officenote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.ok
import com.arkivanov.decompose.extensions.compose.stack.Children
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.buttons.OxPrimaryButton
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.components.tabs.OxTabRow
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.theme.RendaVanTheme

/** Picks office-note documents to share into the message: one tab per list, OK shares the ticked ones. */
@Composable
fun OfficeNotePickerDialog(component: OfficeNotePickerComponent) {
    val windowTitle by component.windowTitle.collectAsState()
    // Kept as State objects rather than delegated values, since they are passed on as they are to
    // the tab-row and Children content.
    val selectedIdx = component.selectedTabIdx.collectAsState()
    val isShowProgress = component.showProgress.collectAsState()
    val selectedItemExist by component.selectedItemExist.collectAsState()

    // Cancel and the dialog's dismiss request both go to onDismissClicked; clicking outside is
    // ignored.
    Dialog(
        onDismissRequest = component::onDismissClicked,
        properties = DialogProperties(dismissOnClickOutside = false),
    ) {
        Surface(
            modifier = Modifier.size(width = 640.dp, height = 560.dp),
            shape = RoundedCornerShape(12.dp),
            color = RendaVanTheme.colorScheme.dropdownMenuBackground,
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(windowTitle, style = RendaVanTheme.typography.titleMedium)
                // The highlighted tab follows selectedTabIdx; the tab items are built with the
                // component and that same State.
                OxTabRow(
                    fixedSize = false,
                    selectedPos = selectedIdx.value,
                    tabItem = OfficeNotePickerDialogOfficeNotePickerDialogClosure5x2x1x1(component, selectedIdx),
                )
                // weight(1f) gives the tab content all the height left between the tab row and the
                // 48dp button row, which keeps the buttons at the bottom.
                Children(
                    stack = component.childStack,
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    content = OfficeNotePickerDialogOfficeNotePickerDialogClosure5x2x2x1(isShowProgress),
                )
                Row(
                    modifier = Modifier.fillMaxWidth().height(48.dp).padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.End),
                ) {
                    OxTextButton(onClick = component::onDismissClicked, text = stringResource(Res.string.cancel))
                    // OK is enabled only while selectedItemExist is true, and then calls
                    // onAddItem.
                    OxPrimaryButton(onClick = component::onAddItem, text = stringResource(Res.string.ok), enabled = selectedItemExist)
                }
            }
        }
    }
    (component as? UserActionDialogComponent)?.let { UserActionDialogView(it) }
}

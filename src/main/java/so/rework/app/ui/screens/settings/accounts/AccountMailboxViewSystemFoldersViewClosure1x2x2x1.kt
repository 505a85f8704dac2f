/*
 * Supplies a two-entry menu for one system folder: one entry calls clearFolder on the given
 * SystemFolder, and the other asks the component to show a folder picker titled dialogTitle for
 * that same folder. In both handlers the component call runs first and only then dismisses the
 * menu.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.clear
import app.rendavan.desktop.desktop.generated.resources.set_archive_folder

import com.ninefolders.hd3.domain.model.virtual.SystemFolder

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class AccountMailboxViewSystemFoldersViewClosure1x2x2x1(
    private val component: AccountMailboxComponent,
    private val systemFolder: SystemFolder,
    private val dialogTitle: String
) : @Composable (ColumnScope, () -> Unit) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope, dismiss: () -> Unit) {
        OxDropdownMenuItem(
            text = stringResource(Res.string.clear),
            onClick = {
                component.clearFolder(systemFolder)
                dismiss()
            }
        )

        // The title is fixed when this object is constructed, so the picker opens with whatever
        // dialogTitle the caller passed when building the menu.
        OxDropdownMenuItem(
            text = stringResource(Res.string.set_archive_folder),
            onClick = {
                component.showFolderPicker(dialogTitle, systemFolder)
                dismiss()
            }
        )
    }
}

/*
 * Supplies the two entries of the profile photo dropdown as a composable over ColumnScope, with
 * labels taken from string resources. Each entry first collapses the menu through
 * profileMenuExpand. One entry then opens the file picker, and the other clears the photo by
 * passing null to the component's setProfilePhotoField.
 */
package so.rework.app.ui.screens.contacts.editor.section

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.change_profile
import app.rendavan.desktop.desktop.generated.resources.delete_profile

import io.github.vinceglb.filekit.compose.PickerResultLauncher

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.contacts.editor.ContactEditComponent

internal class HeaderSectionPhotoSectionViewClosure1x3x2x4(
    private val filePicker: PickerResultLauncher,
    private val profileMenuExpand: MutableState<Boolean>,
    private val component: ContactEditComponent,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // launch only opens the picker; this item does not receive or handle the chosen file.
        OxDropdownMenuItem(
            text = stringResource(Res.string.change_profile),
            onClick = {
                profileMenuExpand.value = false
                filePicker.launch()
            },
        )
        // Null is passed as the new photo value, which removes the photo rather than replacing it.
        OxDropdownMenuItem(
            text = stringResource(Res.string.delete_profile),
            onClick = {
                profileMenuExpand.value = false
                component.setProfilePhotoField(null)
            },
        )
    }
}

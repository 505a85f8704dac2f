/*
 * Maps the attachment dialog slot to a composable: the picker draws its own dialog, while a
 * wrapped child is placed in a fixed-width rounded surface inside a Dialog that dismisses through
 * the wrapper.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import so.rework.app.ui.screens.cloudstorage.CloudStoragePickerComponent
import so.rework.app.ui.screens.cloudstorage.CloudStoragePickerDialog
import so.rework.app.ui.screens.settings.services.directcloud.CloudStorageLoginComponent
import so.rework.app.ui.screens.settings.services.directcloud.CloudStorageLoginView
import so.rework.app.ui.screens.settings.services.directcloud.LinkShareOptionsComponent
import so.rework.app.ui.screens.settings.services.directcloud.LinkShareOptionsView
import so.rework.app.ui.theme.RendaVanTheme

/** The dialog the attachments' slot holds: the cloud-storage picker, the cloud sign-in or the link-sharing options. */
@Composable
fun AttachmentDialogSlotView(component: AttachmentComponent) {
    // Subscribing recomposes this view each time the slot opens, closes or swaps its child.
    val slot by component.attachmentDialogSlot.subscribeAsState()
    // An empty slot or an unknown child type draws nothing.
    when (val dialog = slot.child?.instance) {
        is CloudStoragePickerComponent -> CloudStoragePickerDialog(dialog)
        is AttachmentDialogChild<*> -> Dialog(onDismissRequest = dialog::onDismissClicked) {
            Surface(
                modifier = Modifier.width(480.dp),
                shape = RoundedCornerShape(12.dp),
                color = RendaVanTheme.colorScheme.dropdownMenuBackground,
            ) {
                // A wrapped instance of another type leaves the surface empty.
                when (val child = dialog.instance) {
                    is CloudStorageLoginComponent -> CloudStorageLoginView(child)
                    is LinkShareOptionsComponent -> LinkShareOptionsView(child)
                    else -> Unit
                }
            }
        }
        else -> Unit
    }
}

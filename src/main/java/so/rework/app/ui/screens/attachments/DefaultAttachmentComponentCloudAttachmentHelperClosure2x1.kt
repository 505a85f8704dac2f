/*
 * Maps each cloud file helper callback onto the attachment component. Attachments, copies and
 * share links go to the component's add and attach methods, and messages go to its toast
 * component. Login prompts, the picker file menu and the loading dialog go to its state. Link
 * insertion, resource lookup and the link failure handling are launched on the component's
 * coroutine scope, so those callbacks return at once.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.screens.cloudstorage.CloudType

// The attachment component's answers to the cloud file helper.
internal class DefaultAttachmentComponentCloudAttachmentHelperClosure2x1(
    private val component: DefaultAttachmentComponent,
) : AttachCloudFileListener {

    /**
     * The hasImage flag is not read; the attachments are added directly.
     */
    override fun showAddAttachmentMenu(hasImage: Boolean, attachments: List<Attachment>) {
        component.addAttachments(attachments)
    }

    override fun onFailCreateLinks(msg: String?) {
        // The failure message, which may be null, is handed to a separate suspend block that runs
        // on the component's scope.
        component.coroutineScope.launch(block = DefaultAttachmentComponentCloudAttachmentHelperOnFailCreateLinksClosure2x1x1(msg, component))
    }

    override fun onAttachAsCopy(fileUriList: List<Uri>) {
        // Each URI is turned into its string form before it is attached or linked.
        component.attachOrGenerateLink(AttachmentSource.Strings(fileUriList.map { it.toString() }))
    }

    override fun onInsertLinks(linkList: List<CloudShareLink>, update: Boolean) {
        component.coroutineScope.launch {
            component.addLink(linkList, update)
        }
    }

    override fun toastMessage(msg: String?, isError: Boolean) {
        // A null or empty message shows no toast. This also covers a string resource that resolves
        // to an empty string.
        if (msg.isNullOrEmpty()) return
        component.toastComponent.updateToastBarState(
            ToastBarState(type = ToastBarType.Compose, isError = isError, text = msg)
        )
    }

    override fun toastMessage(msg: StringResource?, isError: Boolean) {
        if (msg == null) return
        // getString suspends, so the lookup is launched and the result goes to the String overload
        // above.
        component.coroutineScope.launch {
            toastMessage(getString(msg), isError)
        }
    }

    override fun onNeedLogin(cloudType: CloudType) {
        // The empty lambda means nothing is done after the login.
        component.showCloudLogin(cloudType) {}
    }

    override fun showCloudStorageFileAttachMenu(pickerFileList: List<BasePickerFile>) {
        component._showCloudStorageFileAttachMenu.value = pickerFileList
    }

    override fun onShowLoading(isShow: Boolean) {
        if (isShow) {
            // Shows the shared loading dialog info while the helper works.
            component._uploadingProgressDialogState.showDialog(DialogInfo.loading)
        } else {
            component._uploadingProgressDialogState.hideDialog()
        }
    }

    override fun onUploadAttachmentToCloudStorage(cloudType: CloudType, attachment: Attachment) {
        // Wraps the single attachment in a list and passes an empty completion callback.
        component.addCloudStorageLink(cloudType, listOf(attachment)) {}
    }
}

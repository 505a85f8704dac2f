/*
 * Adapters for the viewer's message detail. One sends menu actions to the viewer's toolbar
 * component. The other is a cloud-file listener that ignores most events and only logs failed
 * links and text toasts.
 */
package so.rework.app.ui.screens.mail.viwer

import android.net.Uri
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.screens.attachments.AttachCloudFileListener
import so.rework.app.ui.screens.cloudstorage.CloudType

/** A menu action of the viewer's message goes to the viewer's toolbar. */
internal class DefaultMailViewerComponentDetailSlotClosure1x5(
    private val component: DefaultMailViewerComponent,
) : suspend (EmailToolbarAction, ConversationItemId?) -> Boolean {
    /**
     * Returns false when no toolbar component has been set.
     */
    override suspend fun invoke(action: EmailToolbarAction, id: ConversationItemId?): Boolean =
        component.toolbarMenuComponent?.onMenuAction(action, id) ?: false
}

/** The viewer attaches nothing to cloud storage: what it is told is only logged. */
internal class MailViewerCloudFileListener : AttachCloudFileListener {
    /**
     * No attachment menu is shown from the viewer.
     */
    override fun showAddAttachmentMenu(hasImage: Boolean, attachments: List<Attachment>) {}
    override fun onFailCreateLinks(msg: String?) {
        // The message may be null and is logged as given.
        LogTimber.w("create links failed: %s", msg)
    }
    override fun onAttachAsCopy(fileUriList: List<Uri>) {}
    override fun onInsertLinks(linkList: List<CloudShareLink>, update: Boolean) {}
    /**
     * isError is ignored; errors and plain messages alike are logged at info level.
     */
    override fun toastMessage(msg: String?, isError: Boolean) {
        LogTimber.i("%s", msg)
    }
    /**
     * Toasts given as string resources are dropped.
     */
    override fun toastMessage(msg: StringResource?, isError: Boolean) {}
    override fun onNeedLogin(cloudType: CloudType) {}
    override fun showCloudStorageFileAttachMenu(pickerFileList: List<BasePickerFile>) {}
    override fun onShowLoading(isShow: Boolean) {}
    override fun onUploadAttachmentToCloudStorage(cloudType: CloudType, attachment: Attachment) {}
}

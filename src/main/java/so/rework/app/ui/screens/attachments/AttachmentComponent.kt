/*
 * Defines the state and commands behind a compose screen's attachment area, covering local
 * attachments, cloud share links, upload progress and the dialogs, menus and toasts around them.
 * Observable state is exposed as StateFlows and a Decompose dialog slot, and the commands add,
 * remove or convert items between attached copies and share links. Cloud work goes through a
 * picker or a login step for a given CloudType. Uploads can be cancelled, and a caller can first
 * ask shouldCreateAttachmentLink whether a set of new attachments should become links instead.
 */
package so.rework.app.ui.screens.attachments

import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.StorageType
import com.ninefolders.hd3.domain.model.virtual.Attachment
import java.nio.file.Path
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.model.DialogState
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.screens.base.component.DialogComponent
import so.rework.app.ui.screens.base.component.ToastComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.screens.cloudstorage.CloudShareLinkOrAttachCopyMenu
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.cloudstorage.model.PickerSelectedFile

interface AttachmentComponent {
    val attachmentDialogSlot: Value<ChildSlot<*, DialogComponent>>
    val uploadingProgressDialogState: StateFlow<DialogState<ProgressDialogState>>
    val toastComponent: ToastComponent
    val userActionDialogComponent: UserActionDialogComponent

    /**
     * A nullable menu state that dismissChoiceCloudShareLinkOrAttachCopyMenu clears.
     */
    val showChoiceCloudShareLinkOrAttachCopyMenu: StateFlow<CloudShareLinkOrAttachCopyMenu?>
    val attachments: StateFlow<List<Attachment>>
    val linkAttachments: StateFlow<List<CloudShareLink>>

    /**
     * 실제 업로드 상태 추적
     */
    val isUploading: StateFlow<Boolean>
    /**
     * This is a plain Long, not a flow, so readers get the value at the moment of access and are
     * not notified when it changes.
     */
    val totalAttachmentsSize: Long

    /**
     * The size defaults to 0, so calling this with no argument checks the current attachments
     * without adding any extra bytes.
     */
    fun canAddAttachment(size: Long = 0): Boolean

    /**
     * This is cleared by dismissCloudStorageFileAttachMenu.
     */
    val showCloudStorageFileAttachMenu: StateFlow<List<BasePickerFile>?>

    fun addAttachments(attachments: List<Attachment>)
    fun removeAttachment(attachment: Attachment)
    fun getShareLinkHtmlTemplate(noImageTemplate: Boolean): String?
    suspend fun supportStorageType(): StorageType
    fun updateStorageShareLinkOptions(options: AttachmentLinkShareOptions)
    fun onOpenLink(it: CloudShareLink)
    fun onDownloadLink(it: CloudShareLink)
    fun onRemoveLink(shareLink: CloudShareLink)
    fun removeAllLinks()
    fun onCancelLink(shareLink: CloudShareLink)
    fun onAttachAsCopy(shareLink: CloudShareLink)
    fun onAttachAsLink(attachment: Attachment)
    fun addFilesOnCloudStorage(paths: List<Path>)
    /**
     * This suspend overload takes picker selections for a cloud type, and isLinkfile chooses
     * between inserting the files as links or as files.
     */
    suspend fun addAttachments(
        cloudType: CloudType,
        isLinkfile: Boolean,
        pickerFileList: List<PickerSelectedFile>
    )

    fun showCloudPicker(directCloud: CloudType)
    /**
     * onLoginSuccess defaults to a no-op, so a caller that only needs the login step can leave it
     * out.
     */
    fun showCloudLogin(
        directCloud: CloudType,
        onLoginSuccess: () -> Unit = {}
    )

    suspend fun showSendAsLinkDialog(): Boolean
    /**
     * This accepts any AttachmentSource variant, which toAttachments turns into Attachment models.
     */
    fun attachOrGenerateLink(source: AttachmentSource)
    fun dismissCloudStorageFileAttachMenu()
    fun dismissChoiceCloudShareLinkOrAttachCopyMenu()
    fun isDirectCloudUsable(): Boolean
    fun insertCloudFileLinks(cloudType: CloudType, pickerFileList: List<BasePickerFile>)
    fun attachAsCopy(attachFileList: List<BasePickerFile>)

    fun onShareLinkOptions()
    /**
     * Completion is reported through onComplete instead of by suspending, so the caller continues
     * without waiting.
     */
    fun addCloudStorageLink(
        cloudType: CloudType,
        attachments: List<Attachment>,
        onComplete: () -> Unit
    )
    fun cancelUpload()
    fun shouldCreateAttachmentLink(addAttachment: List<Attachment>): Boolean
}

/*
 * Callbacks an attachment picker reports to its host: menus to show, links created or failed,
 * files attached as copies, login needed, loading state, uploads and toast messages, which count
 * as errors unless isError is false.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Attachment
import org.jetbrains.compose.resources.StringResource
import so.rework.app.ui.screens.cloudstorage.CloudType

interface AttachCloudFileListener {
    fun showAddAttachmentMenu(hasImage: Boolean, attachments: List<Attachment>)
    fun onFailCreateLinks(msg: String?)
    fun onAttachAsCopy(fileUriList: List<Uri>)
    fun onInsertLinks(linkList: List<CloudShareLink>, update: Boolean)
    fun toastMessage(msg: String?, isError: Boolean = true)
    fun toastMessage(msg: StringResource?, isError: Boolean = true)
    fun onNeedLogin(cloudType: CloudType)
    fun showCloudStorageFileAttachMenu(pickerFileList: List<BasePickerFile>)
    fun onShowLoading(isShow: Boolean)
    fun onUploadAttachmentToCloudStorage(cloudType: CloudType, attachment: Attachment)
}

/**
 * Carries the same two values that showAddAttachmentMenu takes.
 */
data class AttachmentBackData(
    val hasImage: Boolean,
    val attachments: List<Attachment>,
)

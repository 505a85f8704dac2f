/*
 * Declares the actions a screen can take on a single attachment: download it, save it locally or
 * to a cloud target, open or preview it, and reveal the download folder. It also covers bulk
 * download of one message's attachments and calendar-event attachments, which take the event id.
 * Suspend methods report their outcome as a File, Uri or Boolean, while the cloud and store
 * actions return nothing.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri
import com.ninefolders.hd3.domain.model.virtual.Attachment
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface AttachmentActionComponent {
    suspend fun onAttachmentDownload(attachment: Attachment): File?
    suspend fun onAttachmentSaveAs(attachment: Attachment): Uri?
    fun onAttachmentSaveAsDirectCloud(attachment: Attachment)
    fun onAttachmentSaveAsGoogleDrive(attachment: Attachment)
    fun onAttachmentUploadToGoogleDrive(attachment: Attachment)
    fun onGoAppStore()
    suspend fun onAttachmentOpen(attachment: Attachment): Boolean
    suspend fun onAttachmentPreview(attachment: Attachment)
    suspend fun onAttachmentOpenPreview(attachment: Attachment): Boolean
    suspend fun onAttachmentDownloadAll(messageId: Long, userAction: Boolean)
    suspend fun onEventAttachmentOpen(attachment: Attachment, eventId: Long, userAction: Boolean): Boolean
    suspend fun onEventAttachmentDownload(attachment: Attachment, eventId: Long)
    suspend fun onEventAttachmentSaveAs(attachment: Attachment, eventId: Long, onSaveAs: (String) -> Unit)
    suspend fun onOpen(file: File): Boolean
    suspend fun onShowInFolder()
    fun setAccountId(accountId: Long)
    fun getDownloadFolder(): String
    fun getDownloadPath(): String

    /**
     * The default getter builds a new MutableStateFlow(false) on every read, so an implementation
     * that doesn't override it always reports false and can never update the value.
     */
    val supportShareLink: StateFlow<Boolean> get() = MutableStateFlow(false)

    companion object {
        // 5 × 1024³ = 5,368,709,120 bytes, which is beyond the Int range, so the first factor must
        // be a Long literal.
        const val DEFAULT_ASK_LINK_SIZE = 5L * 1024 * 1024 * 1024  // 5GB
        // 25 × 1024 × 1024 = 26,214,400 bytes, which fits in an Int.
        const val DEFAULT_MAX_ATTACHMENT_SIZE = 25 * 1024 * 1024 // 25 MB
    }
}

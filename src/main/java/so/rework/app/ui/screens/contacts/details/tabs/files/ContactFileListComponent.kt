package so.rework.app.ui.screens.contacts.details.tabs.files

import com.ninefolders.hd3.domain.model.AttachmentUiData
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.flow.StateFlow

interface ContactFileListComponent {
    val account: Account
    val viewData: StateFlow<List<AttachmentUiData>>
    val isLoading: StateFlow<Boolean>

    fun onItemClick(attachment: AttachmentUiData)
    fun onDownLoadClick(attachment: AttachmentUiData)
    fun onDownloadAttachment(attachmentData: AttachmentUiData)
    fun onOpenEmail(attachment: AttachmentUiData)
}

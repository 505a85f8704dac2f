/*
 * Reads the link share options common to the cloud type, then uploads the files to the given
 * storage with those options; the options are fetched first because the upload takes them as an
 * argument.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.drive.DriveUploadFile
import com.ninefolders.hd3.domain.model.drive.StorageType
import so.rework.app.ui.screens.cloudstorage.CloudType
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAddCloudStorageLinkClosure3x1(
    private val component: DefaultAttachmentComponent,
    private val storageType: StorageType,
    private val uploadFiles: List<DriveUploadFile>,
    private val cloudType: CloudType,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val shareOptions = component.cloudAttachmentHelper.getCommonLinkShareOptions(cloudType)
        component.uploadWithAttachment(storageType, uploadFiles, shareOptions)
    }
}

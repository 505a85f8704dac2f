// Stand-in for the maker's core library (com.ninefolders.service.cloudstorage.CloudStorageUploaderManagerImpl): uploads attachments to a cloud drive; with no drive server here each upload ends in an error.
package com.ninefolders.service.cloudstorage

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.CloudStorageUploaderManager
import com.ninefolders.hd3.domain.manager.DirectCloudManager
import com.ninefolders.hd3.domain.manager.GigapodManager
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import com.ninefolders.hd3.domain.model.drive.CloudStorageShareLink
import com.ninefolders.hd3.domain.model.drive.DriveUploadFile
import com.ninefolders.hd3.domain.model.drive.StorageType
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

class CloudStorageUploaderManagerImpl(
    private val factory: DomainFactory,
    private val directCloudManager: DirectCloudManager,
    private val gigapodManager: GigapodManager,
    private val nfalManager: NFALManager,
) : CloudStorageUploaderManager {

    private val uploads = CopyOnWriteArrayList<CloudShareLink>()

    override fun canUpload(contentUri: String?): Boolean {
        if (contentUri.isNullOrBlank()) return false
        val path = if (contentUri.startsWith("file:")) android.net.Uri.parse(contentUri).path else contentUri
        return path != null && File(path).isFile
    }

    override suspend fun uploadFiles(
        type: StorageType,
        files: List<DriveUploadFile>,
        shareLinkOptions: AttachmentLinkShareOptions,
        onProgressListener: (DriveUploadFile, CloudShareLinkState) -> Unit,
        onSuccessListener: (CloudShareLink) -> Unit,
    ): List<CloudShareLink> = files.map { upload ->
        val error = CloudShareLinkState.Error(IOException("No ${type.name} server is available to upload ${upload.name}"))
        val link = CloudStorageShareLink("", upload.name, upload.file.length(), type, upload.file.contentUri, upload.file, error)
        uploads.add(link)
        onProgressListener(upload, error)
        link
    }

    override suspend fun cancelUpload(type: StorageType, link: CloudShareLink) {
        uploads.remove(link)
    }

    override suspend fun clearUploads() {
        uploads.clear()
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.CloudStorageUploaderManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import com.ninefolders.hd3.domain.model.drive.DriveUploadFile
import com.ninefolders.hd3.domain.model.drive.StorageType

interface CloudStorageUploaderManager {
    fun canUpload(contentUri: String?): Boolean
    suspend fun uploadFiles(
        type: StorageType,
        files: List<DriveUploadFile>,
        shareLinkOptions: AttachmentLinkShareOptions,
        onProgressListener: (DriveUploadFile, CloudShareLinkState) -> Unit,
        onSuccessListener: (CloudShareLink) -> Unit,
    ): List<CloudShareLink>
    suspend fun cancelUpload(type: StorageType, link: CloudShareLink)
    suspend fun clearUploads()
}

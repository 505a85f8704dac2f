// Stand-in for the maker's core library (com.ninefolders.service.cloudstorage.picker.DirectCloudPickerAPI): the DirectCloud file picker; with no DirectCloud server nothing is uploaded, linked or downloaded.
package com.ninefolders.service.cloudstorage.picker

import android.content.Context
import android.net.Uri
import com.ninefolders.hd3.domain.manager.DirectCloudManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.CloudStoragePickerAPI
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.CreatedFileLink
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.UploadedFile
import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile
import com.ninefolders.hd3.domain.repository.PreferenceRepository

class DirectCloudPickerAPI(
    private val context: Context,
    private val directCloudManager: DirectCloudManager,
    private val fileManager: FileManager,
    private val preferenceRepository: PreferenceRepository,
) : CloudStoragePickerAPI {

    val isSignedIn: Boolean get() = preferenceRepository.directToken != null

    override suspend fun uploadFile(folderNode: String, name: String, file: UriIFile): UploadedFile? = null

    override suspend fun createFileLink(
        name: String,
        fileId: String,
        folderNode: String?,
        linkId: String?,
        options: AttachmentLinkShareOptions,
    ): CreatedFileLink? = null

    override suspend fun downloadFile(pickerFile: BasePickerFile): Uri? = null
}

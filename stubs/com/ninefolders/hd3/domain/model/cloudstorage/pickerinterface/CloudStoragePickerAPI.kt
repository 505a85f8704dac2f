// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface

import android.net.Uri
import com.ninefolders.hd3.domain.model.cloudstorage.AttachmentLinkShareOptions
import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile

interface CloudStoragePickerAPI {
    suspend fun uploadFile(folderNode: String, name: String, file: UriIFile): UploadedFile?

    suspend fun createFileLink(
        name: String,
        fileId: String,
        folderNode: String?,
        linkId: String?,
        options: AttachmentLinkShareOptions,
    ): CreatedFileLink?

    suspend fun downloadFile(pickerFile: BasePickerFile): Uri?
}

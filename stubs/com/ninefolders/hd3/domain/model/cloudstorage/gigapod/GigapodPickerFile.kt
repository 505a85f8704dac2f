// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.gigapod): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.gigapod

import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.PickerCloudFile

data class GigapodPickerFile(
    val folderId: String,
    override val name: String,
    val folder: Boolean,
    val file: GigapodFileInfo? = null,
) : BasePickerFile {
    override val cloudFile: PickerCloudFile?
        get() = if (folder) {
            PickerCloudFile(fileId = folderId, fileName = name, folderNode = folderId)
        } else {
            file?.let { PickerCloudFile(fileId = it.fileId, fileName = it.name, fileSize = it.size, folderNode = folderId) }
        }

    override fun isDirectory(): Boolean = folder
}

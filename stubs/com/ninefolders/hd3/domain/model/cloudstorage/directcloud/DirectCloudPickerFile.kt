// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.directcloud): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.directcloud

import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.BasePickerFile
import com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface.PickerCloudFile

data class DirectCloudPickerFile(
    val node: String,
    override val name: String,
    val folder: Boolean,
    val file: DirectCloudFileInfo? = null,
) : BasePickerFile {
    override val cloudFile: PickerCloudFile?
        get() = if (folder) {
            PickerCloudFile(fileId = node, fileName = name, folderNode = node)
        } else {
            file?.let { PickerCloudFile(fileId = it.fileSeq, fileName = it.name, fileSize = it.size, folderNode = node) }
        }

    override fun isDirectory(): Boolean = folder
}

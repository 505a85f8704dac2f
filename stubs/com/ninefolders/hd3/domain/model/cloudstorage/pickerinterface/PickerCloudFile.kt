// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface

data class PickerCloudFile(
    val fileId: String,
    val fileName: String,
    val fileSize: Long? = null,
    val folderNode: String? = null,
    val contentType: String? = null,
)

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface

interface BasePickerFile {
    val name: String

    val cloudFile: PickerCloudFile?

    fun isDirectory(): Boolean
}

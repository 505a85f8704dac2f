// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage.pickerinterface

data class CreatedFileLink(
    val url: String,
    val linkId: String? = null,
)

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

import com.ninefolders.hd3.domain.platform.cypher.file.UriIFile

data class DriveUploadFile(
    val name: String,
    val file: UriIFile,
)

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.PreviewFile): the preview image made for a file, and its size.
package com.ninefolders.hd3.domain.manager

import android.net.Uri
import android.util.Size
import com.ninefolders.hd3.domain.platform.cypher.file.IFile

data class PreviewFile(
    val file: IFile?,
    val uri: Uri?,
    val size: Size?,
)

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform.cypher.file): an IFile named by a file Uri.
package com.ninefolders.hd3.domain.platform.cypher.file

import android.net.Uri
import com.ninefolders.hd3.domain.manager.FileManager

class UriIFile(
    val fileManager: FileManager,
    val fileName: String?,
    val uri: Uri,
) : IFile(uri.path ?: "") {
    override val contentUri: String get() = uri.toString()

    override fun getName(): String = fileName ?: super.getName()

    val contentType: String? get() = java.net.URLConnection.guessContentTypeFromName(getName())
}

// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.FileExtUtils).
package com.ninefolders.hd3.domain.utils

object FileExtUtils {
    fun getFilenameExtension(fileName: String?): String? {
        if (fileName.isNullOrEmpty()) return null
        val name = fileName.substringAfterLast('/').substringAfterLast('\\')
        val dot = name.lastIndexOf('.')
        return if (dot in 0 until name.length - 1) name.substring(dot + 1).lowercase() else null
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.extension): a plain file as an IFile, and id lists written for a job's data.
package com.ninefolders.hd3.data.extension

import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.ninefolders.hd3.domain.platform.cypher.file.ProxyIFile
import java.io.File

fun File.toIFile(): IFile = this as? IFile ?: ProxyIFile(this)

fun List<Long>.toSerialize(): String = joinToString(",", "[", "]")

fun String.toLongList(): List<Long> =
    trim().removePrefix("[").removeSuffix("]").split(',').mapNotNull { it.trim().toLongOrNull() }

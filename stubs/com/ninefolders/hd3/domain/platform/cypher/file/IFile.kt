// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform.cypher.file): a file the app reads through its own streams.
package com.ninefolders.hd3.domain.platform.cypher.file

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File

abstract class IFile(path: String) : File(path) {
    open val contentUri: String get() = toURI().toString()

    open fun newBufferedInputStream(): BufferedInputStream = inputStream().buffered()

    open fun newBufferedOutputStream(): BufferedOutputStream = outputStream().buffered()
}

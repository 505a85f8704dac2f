/*
 * Small file helpers that create or reuse a subdirectory, turn a URI string into a Path, and read
 * a file's size without throwing.
 */
package so.rework.app.extension

import android.net.Uri

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

fun File.openDirectory(dirName: String): File {
    val newDir = File(this, dirName)
    if (!newDir.exists() || !newDir.isDirectory) {
        newDir.mkdirs()
    }
    return newDir
}

fun String?.toPath(): Path? {
    if (this.isNullOrEmpty()) return null
    val path = Uri.parse(this).path ?: return null
    return Path.of(path)
}

fun Path.fileSizeOrNull(): Long? {
    // Any IOException, such as one for a missing file, becomes null instead of propagating.
    return try {
        Files.size(this)
    } catch (e: IOException) {
        null
    }
}

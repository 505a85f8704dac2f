// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): backs up and restores the app's data folder as a zip.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.manager.AppBackupManager
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class AppBackupManagerImpl(private val context: Context) : AppBackupManager {

    fun backup(target: File): Boolean {
        val root = context.getFilesDir()
        if (!root.isDirectory) return false
        target.parentFile?.mkdirs()
        ZipOutputStream(target.outputStream().buffered()).use { zip ->
            root.walkTopDown().filter { it.isFile && it != target }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.relativeTo(root).invariantSeparatorsPath))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return true
    }

    fun restore(source: File): Boolean {
        if (!source.isFile) return false
        val root = context.getFilesDir().canonicalFile
        ZipInputStream(source.inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path)) return false
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
        return true
    }
}

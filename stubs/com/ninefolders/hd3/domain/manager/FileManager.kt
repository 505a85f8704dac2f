// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.FileManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import android.net.Uri
import com.ninefolders.hd3.domain.model.FileMeta
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import java.io.File
import java.io.InputStream
import java.nio.file.Path

interface FileManager {
    val cacheDir: File
    val cacheFiles: ChatCacheFiles

    fun getFilesDir(): File
    fun getMediaScratchFile(prefix: String): File
    fun getMediaScratchFilePath(extension: String): String
    fun getAttachmentFilename(accountId: Long, attachmentId: Long): File
    fun normalizeName(name: String?): String
    fun isNotExist(contentUri: String?): Boolean
    fun deleteFile(contentUri: String?)
    fun deleteTempFiles(accountId: Long)
    fun openInputStream(path: String): InputStream?
    fun openInputStream(uri: Uri): InputStream?
    fun fileToCache(file: File): Path?
    fun attachmentToCache(attachment: Attachment, maxSize: Long, suffix: String): String?
    fun copyToCache(attachment: Attachment, path: Path): Path
    fun copyToDownloadFolder(attachment: Attachment, path: Path): File?
    fun copyToDownloadFolder(fileName: String, sourcePath: Path): File?
    fun createChatCacheFile(name: String): File
    fun createChatFile(roomId: Long, fileKey: String?): File
    fun createChatFilePreview(roomId: Long, fileKey: String?): IFile
    fun makeZip(name: String, files: List<Pair<String?, File>>): File?
    fun createZipFile(files: List<FileMeta>, zipPath: String): Boolean
    fun reportExportFile(reportData: String?, path: String)
}

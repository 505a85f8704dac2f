// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the app's files over the data folder's files and cache folders.
package com.ninefolders.hd3.data.manager

import android.content.Context
import android.net.Uri
import com.ninefolders.hd3.data.attachment.AttachmentUtilities
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.ChatCacheFiles
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.FileMeta
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.ninefolders.hd3.domain.platform.cypher.file.ProxyIFile
import java.io.File
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileManagerImpl(
    private val context: Context,
    private val factory: DomainFactory,
    private val attachmentUtilities: AttachmentUtilities,
) : FileManager {

    override val cacheDir: File get() = context.getCacheDir().also { it.mkdirs() }

    override val cacheFiles: ChatCacheFiles get() = ChatCacheFiles(File(cacheDir, "chat").also { it.mkdirs() })

    override fun getFilesDir(): File = context.getFilesDir().also { it.mkdirs() }

    private fun dir(parent: File, name: String): File = File(parent, name).also { it.mkdirs() }

    private fun toFile(contentUri: String?): File? {
        if (contentUri.isNullOrBlank()) return null
        return if (contentUri.startsWith("file:")) {
            Uri.parse(contentUri).path?.let { File(it) }
        } else if (contentUri.contains("://")) {
            null
        } else {
            File(contentUri)
        }
    }

    override fun getMediaScratchFile(prefix: String): File =
        File(dir(cacheDir, "scratch"), prefix + System.currentTimeMillis() + "-" + UUID.randomUUID().toString().take(8))

    override fun getMediaScratchFilePath(extension: String): String {
        val ext = extension.trimStart('.')
        return File(dir(cacheDir, "scratch"), UUID.randomUUID().toString() + if (ext.isEmpty()) "" else ".$ext").absolutePath
    }

    override fun getAttachmentFilename(accountId: Long, attachmentId: Long): File =
        File(dir(dir(getFilesDir(), "attachments"), accountId.toString()), attachmentId.toString())

    override fun normalizeName(name: String?): String {
        val cleaned = name.orEmpty().replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().trim('.')
        return cleaned.ifEmpty { "unnamed" }.take(200)
    }

    override fun isNotExist(contentUri: String?): Boolean {
        val file = toFile(contentUri) ?: return contentUri.isNullOrBlank()
        return !file.exists()
    }

    override fun deleteFile(contentUri: String?) {
        toFile(contentUri)?.takeIf { it.isFile }?.delete()
    }

    override fun deleteTempFiles(accountId: Long) {
        File(cacheDir, "temp/$accountId").deleteRecursively()
    }

    override fun openInputStream(path: String): InputStream? {
        val file = toFile(path) ?: return null
        return if (file.isFile) file.inputStream() else null
    }

    override fun openInputStream(uri: Uri): InputStream? = openInputStream(uri.toString())

    override fun fileToCache(file: File): Path? {
        if (!file.isFile) return null
        val target = File(dir(dir(cacheDir, "files"), UUID.randomUUID().toString()), normalizeName(file.name))
        return Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
    }

    override fun attachmentToCache(attachment: Attachment, maxSize: Long, suffix: String): String? {
        val source = toFile(attachment.contentUri) ?: return null
        if (!source.isFile) return null
        if (maxSize > 0 && source.length() > maxSize) return null
        val target = File(dir(cacheDir, "attachments"), "${attachment.id}-${normalizeName(attachment.name)}$suffix")
        source.copyTo(target, overwrite = true)
        return target.absolutePath
    }

    override fun copyToCache(attachment: Attachment, path: Path): Path {
        val source = toFile(attachment.contentUri)?.takeIf { it.isFile }
            ?: throw java.io.FileNotFoundException(attachment.contentUri ?: attachment.fileName)
        path.parent?.let { Files.createDirectories(it) }
        return Files.copy(source.toPath(), path, StandardCopyOption.REPLACE_EXISTING)
    }

    private fun downloadFolder(): File {
        val custom = runCatching { factory.preferenceRepository.userDownloadPath }.getOrNull()
        val folder = if (!custom.isNullOrBlank()) File(custom) else context.getExternalDownloadDir()
        return folder.also { it.mkdirs() }
    }

    private fun uniqueFile(folder: File, name: String): File {
        val clean = normalizeName(name)
        var candidate = File(folder, clean)
        val base = clean.substringBeforeLast('.')
        val ext = clean.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        var n = 1
        while (candidate.exists()) {
            candidate = File(folder, "$base ($n)$ext")
            n++
        }
        return candidate
    }

    override fun copyToDownloadFolder(attachment: Attachment, path: Path): File? {
        if (!Files.isRegularFile(path)) return null
        val target = uniqueFile(downloadFolder(), attachment.name ?: path.fileName.toString())
        Files.copy(path, target.toPath())
        return target
    }

    override fun copyToDownloadFolder(fileName: String, sourcePath: Path): File? {
        if (!Files.isRegularFile(sourcePath)) return null
        val target = uniqueFile(downloadFolder(), fileName)
        Files.copy(sourcePath, target.toPath())
        return target
    }

    override fun createChatCacheFile(name: String): File = File(dir(cacheDir, "chat"), normalizeName(name))

    override fun createChatFile(roomId: Long, fileKey: String?): File =
        File(dir(dir(getFilesDir(), "chat"), roomId.toString()), normalizeName(fileKey ?: UUID.randomUUID().toString()))

    override fun createChatFilePreview(roomId: Long, fileKey: String?): IFile =
        ProxyIFile(File(dir(dir(cacheDir, "chat-preview"), roomId.toString()), normalizeName(fileKey ?: UUID.randomUUID().toString())))

    override fun makeZip(name: String, files: List<Pair<String?, File>>): File? {
        val existing = files.filter { it.second.isFile }
        if (existing.isEmpty()) return null
        val zipName = normalizeName(name).let { if (it.endsWith(".zip", ignoreCase = true)) it else "$it.zip" }
        val target = File(dir(cacheDir, "zip"), zipName)
        val used = HashSet<String>()
        ZipOutputStream(target.outputStream().buffered()).use { zip ->
            existing.forEach { (entryName, file) ->
                var entry = normalizeName(entryName ?: file.name)
                var n = 1
                while (!used.add(entry)) entry = "${n++}_" + normalizeName(entryName ?: file.name)
                zip.putNextEntry(ZipEntry(entry))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        return target
    }

    override fun createZipFile(files: List<FileMeta>, zipPath: String): Boolean {
        val list = files.map { File(it.path) }.filter { it.isFile }
        if (list.isEmpty()) return false
        val target = File(zipPath)
        target.parentFile?.mkdirs()
        return runCatching {
            ZipOutputStream(target.outputStream().buffered()).use { zip ->
                files.forEach { meta ->
                    val file = File(meta.path)
                    if (!file.isFile) return@forEach
                    zip.putNextEntry(ZipEntry(normalizeName(meta.name)))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            true
        }.getOrDefault(false)
    }

    override fun reportExportFile(reportData: String?, path: String) {
        val target = File(path)
        target.parentFile?.mkdirs()
        target.writeText(reportData.orEmpty())
    }
}

// Stand-in for the maker's core library (com.ninefolders.hd3.data.attachment): where attachment files are kept in the app's data folder.
package com.ninefolders.hd3.data.attachment

import android.content.Context
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AttachmentEntity
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import java.io.File
import java.net.URI

class AttachmentUtilities(
    private val context: Context,
    private val appChangeNotifier: AppChangeNotifier,
    private val factory: DomainFactory,
) {
    fun getAttachmentDirectory(accountId: Long): File = attachmentDirectory(context, accountId)

    fun getAttachmentFile(attachment: AttachmentEntity): File =
        attachmentFile(context, attachment.accountKey, attachment.id, attachment.fileName ?: "attachment")

    /** Copies [bytes] into the attachment's file and marks it saved. */
    fun saveAttachment(attachment: AttachmentEntity, bytes: ByteArray): AttachmentEntity {
        val file = getAttachmentFile(attachment)
        file.parentFile?.mkdirs()
        file.writeBytes(bytes)
        attachment.contentUri = file.toURI().toString()
        attachment.size = bytes.size.toLong()
        attachment.uiDownloadedSize = attachment.size
        attachment.uiState = AttachmentEntity.STATE_SAVED
        return attachment
    }

    fun deleteAllAccountAttachmentFiles(accountId: Long) {
        getAttachmentDirectory(accountId).deleteRecursively()
    }

    fun deleteAttachmentFiles(messageId: Long) {
        MailStore.attachmentsOf(messageId).forEach { att -> att.contentUri?.let { fileOf(it)?.delete() } }
    }

    companion object {
        fun attachmentDirectory(context: Context, accountId: Long): File =
            File(File(context.getFilesDir(), "attachments"), accountId.toString())

        fun attachmentFile(context: Context, accountId: Long, attachmentId: Long, name: String): File {
            val safe = name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").take(120).ifEmpty { "attachment" }
            return File(File(attachmentDirectory(context, accountId), attachmentId.toString()), safe)
        }

        fun fileOf(uri: String): File? = runCatching {
            if (uri.startsWith("file:")) File(URI(uri)) else File(uri)
        }.getOrNull()
    }
}

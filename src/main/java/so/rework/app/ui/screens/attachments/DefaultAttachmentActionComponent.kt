/*
 * Carries out attachment actions for a desktop UI: downloading, opening, previewing, saving,
 * zipping every attachment of a message, and showing files through java.awt.Desktop. The
 * repositories and managers come from ServiceLocator when the component is built, and accountId
 * can be replaced later through setAccountId. Most suspend actions move to Dispatchers.IO and hand
 * their work to a closure object built from the attachment and this component, which can reach its
 * internal members. The Google Drive, direct cloud and app store actions do nothing.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.saved

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.manager.AttachmentDownloadManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Attachment
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.status.ui.AttachmentSource

import java.awt.Desktop
import java.io.File
import java.nio.file.Path

import kotlin.io.path.extension

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.EmlViewerWindowArg

/**
 * accountId is a var because setAccountId can replace it after construction; openFile reads the
 * current value when it opens the EML viewer.
 */
class DefaultAttachmentActionComponent(
    internal var accountId: Long,
    internal val appRouter: AppRouter,
    internal val screenType: ScreenType?,
) : AttachmentActionComponent {
    internal val attachmentRepository: AttachmentRepository = ServiceLocator.attachmentRepository
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val messageRepository: MessageRepository = ServiceLocator.messageRepository
    internal val downloader: AttachmentDownloadManager = ServiceLocator.attachmentDownloadManager
    internal val fileManager: FileManager = ServiceLocator.fileManager

    /**
     * Returns true only when the attachment was passed to the downloader; attachments whose source
     * is AttachmentSource.User are skipped and give false.
     */
    internal fun downloadAttachment(attachment: Attachment): Boolean {
        return if (attachment.attachmentSource != AttachmentSource.User) {
            downloader.attachmentChanged(attachment.id, attachment.flags)
            true
        } else {
            false
        }
    }

    override fun setAccountId(accountId: Long) {
        this.accountId = accountId
    }

    /**
     * The closure is built with this component as well as the attachment, so the work it runs on
     * Dispatchers.IO can use the component's internal members.
     */
    override suspend fun onAttachmentSaveAs(attachment: Attachment): Uri? =
        withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnAttachmentSaveAsClosure2(attachment, this))

    override suspend fun onAttachmentOpen(attachment: Attachment): Boolean =
        withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnAttachmentOpenClosure2(attachment, this))

    override fun onGoAppStore() {
        // no-op
    }

    override suspend fun onEventAttachmentOpen(
        attachment: Attachment,
        eventId: Long,
        userAction: Boolean,
    ): Boolean = withContext(
        Dispatchers.IO,
        DefaultAttachmentActionComponentOnEventAttachmentOpenClosure2(attachment, this, userAction, eventId)
    )

    override suspend fun onEventAttachmentDownload(attachment: Attachment, eventId: Long) {
        withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnEventAttachmentDownloadClosure2(attachment, this))
    }

    override suspend fun onEventAttachmentSaveAs(
        attachment: Attachment,
        eventId: Long,
        onSaveAs: (String) -> Unit,
    ) {
        withContext(
            Dispatchers.IO,
            DefaultAttachmentActionComponentOnEventAttachmentSaveAsClosure2(attachment, this, eventId, onSaveAs)
        )
    }

    /**
     * A download path the user has set wins; when the preference is null, the path of the
     * context's external download directory is returned.
     */
    override fun getDownloadPath(): String {
        return preferenceRepository.userDownloadPath ?: ServiceLocator.context.externalDownloadDir.path
    }

    /**
     * Returns the same value as getDownloadPath.
     */
    override fun getDownloadFolder(): String {
        return preferenceRepository.userDownloadPath ?: ServiceLocator.context.externalDownloadDir.path
    }

    override suspend fun onAttachmentDownload(attachment: Attachment): File? =
        withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnAttachmentDownloadClosure2(attachment, this))

    override fun onAttachmentSaveAsGoogleDrive(attachment: Attachment) {
        // no-op
    }

    /**
     * Preview is handled as a plain open, and the Boolean result of onAttachmentOpen is dropped.
     */
    override suspend fun onAttachmentPreview(attachment: Attachment) {
        onAttachmentOpen(attachment)
    }

    override suspend fun onAttachmentOpenPreview(attachment: Attachment): Boolean =
        withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnAttachmentOpenPreviewClosure2(attachment, this))

    override fun onAttachmentUploadToGoogleDrive(attachment: Attachment) {
        // no-op
    }

    override fun onAttachmentSaveAsDirectCloud(attachment: Attachment) {
        // no-op
    }

    override suspend fun onAttachmentDownloadAll(messageId: Long, userAction: Boolean) {
        // The whole sequence runs on Dispatchers.IO, and each early return leaves only this block.
        withContext(Dispatchers.IO) {
            val attachments = attachmentRepository.getAttachmentList(messageId).toMutableList()
            if (attachments.isEmpty()) {
                return@withContext
            }
            // A list with a single element is already in order, so sorting is skipped.
            if (attachments.size > 1) {
                attachments.sortWith(DefaultAttachmentActionComponentOnAttachmentDownloadAllInvokeSuspendInlinedSortByClosure2x1())
            }

            for (attachment in attachments) {
                val contentUri = attachment.contentUri
                // Only attachments whose content is not on disk are queued for download, so
                // repeated calls skip files that already exist.
                if (fileManager.isNotExist(contentUri)) {
                    attachmentRepository.updateUiState(attachment, 2)
                    downloader.attachmentChanged(attachment.id, attachment.flags)
                }
            }

            // Calls that are not user actions stop here, after queuing downloads and before the
            // wait and the zip.
            if (userAction.not()) {
                return@withContext
            }

            // When waitingDownloadAll returns false, no zip is made and no toast is shown.
            if (downloader.waitingDownloadAll(attachments).not()) {
                return@withContext
            }

            val message = messageRepository.getMessage(messageId) ?: return@withContext
            // The list is read again after the wait so that the zip is built from the repository's
            // current records, not the first snapshot.
            val newAttachments = attachmentRepository.getAttachmentList(messageId)
            // Each pair holds the display file name and the stored file; pairs whose file does not
            // exist are dropped, so with three attachments and one failed download the zip holds
            // two entries.
            val pairs = newAttachments
                .map { Pair(it.fileName, fileManager.getAttachmentFilename(it.accountKey, it.id)) }
                .filter { it.second.exists() }

            // The zip is named after the message subject, or "unknown" when the subject is null.
            val subject = message.subject ?: "unknown"
            val zipFile = fileManager.makeZip(subject, pairs)
            // The isActive check stops the toast when the coroutine was cancelled during zipping;
            // a null zip also shows nothing.
            if (isActive && zipFile != null) {
                val size = ServiceLocator.stringManager.formatSize(zipFile.length())
                GlobalBroker.publish(
                    EventNotification.ShowToastMessage(
                        String.format(
                            getString(Res.string.saved),
                            size
                        ), screenType
                    )
                )
            }
        }
    }

    /**
     * When Desktop is not supported, the failure is logged and the call returns without switching
     * threads.
     */
    override suspend fun onShowInFolder() {
        if (Desktop.isDesktopSupported().not()) {
            LogTimber.wtf("Desktop is not supported")
            return
        }
        val desktop = Desktop.getDesktop()

        withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnShowInFolderClosure2(desktop))
    }

    /**
     * Returns false without touching the file when Desktop is not supported.
     */
    override suspend fun onOpen(file: File): Boolean {
        if (Desktop.isDesktopSupported().not()) {
            LogTimber.wtf("Desktop is not supported")
            return false
        }
        val desktop = Desktop.getDesktop()

        return withContext(Dispatchers.IO, DefaultAttachmentActionComponentOnOpenClosure2(file, desktop))
    }

    // EML files open in the built-in viewer; anything else is copied to the cache and opened by the desktop.
    internal suspend fun openFile(attachment: Attachment, path: Path): Boolean {
        // The extension check ignores case, so "note.eml" and "NOTE.EML" both go to the EML viewer
        // even when isEml is false.
        if (attachment.isEml || path.extension.uppercase() == "EML") {
            // The viewer branch always leads to true, whether or not the window opens.
            appRouter.showEmlViewer(EmlViewerWindowArg(accountId, path.toUri().toString()))
        } else {
            if (Desktop.isDesktopSupported().not()) {
                LogTimber.wtf("Desktop is not supported")
                return false
            }
            // The desktop opens the copy in the cache, not the original path; copying runs on
            // Dispatchers.IO.
            val cachedPath = withContext(Dispatchers.IO) {
                fileManager.copyToCache(attachment, path)
            }

            val desktop = Desktop.getDesktop()

            // Only this branch returns the closure's Boolean result.
            return withContext(Dispatchers.IO, DefaultAttachmentActionComponentOpenFileClosure2(cachedPath.toFile(), desktop))
        }
        return true
    }

}

/*
 * Holds the handlers behind the attachment and share-link tile menus as small function objects
 * that capture what they need when created. Most launch a coroutine in the captured view scope and
 * call the component, or a caller callback, from there. The direct-cloud and Google Drive handlers
 * call the component straight away instead. Share-link handlers, except attach as copy, capture a
 * position rather than a link. They look the link up in the component's current list when clicked
 * and do nothing if that position no longer exists.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.virtual.Attachment
import io.github.vinceglb.filekit.compose.SaverResultLauncher
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils
import so.rework.app.data.ServiceLocator

/**
 * Open: a false result from onAttachmentOpen sets the shared flag, which raises the error dialog
 * in the attachments view.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x1(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentActionComponent,
    private val attachment: Attachment,
    private val errorOpenFile: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            if (!component.onAttachmentOpen(attachment)) errorOpenFile.value = true
        }
    }
}

internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x2(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentActionComponent,
    private val attachment: Attachment,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { component.onAttachmentPreview(attachment) }
    }
}

/**
 * Save as: fetch a local copy, read it, then hand the bytes to the save-as picker.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x3(
    private val coroutineScope: CoroutineScope,
    private val attachment: Attachment,
    private val saveAsPicker: SaverResultLauncher,
    private val component: AttachmentActionComponent,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // A null result from the component ends the handler without any message.
            val saveAs = component.onAttachmentSaveAs(attachment) ?: return@launch
            val path = saveAs.path
            // An empty or missing path also stops here, before the picker opens.
            if (path.isNullOrEmpty()) return@launch
            // A missing attachment name becomes "unknown" before the file manager normalizes it.
            val normalizeName = ServiceLocator.fileManager.normalizeName(attachment.name ?: "unknown")
            // The whole file is read into memory on the IO dispatcher, which keeps the read off
            // the UI thread.
            val content = withContext(Dispatchers.IO) { File(path).readBytes() }
            // FilenameUtils splits a normalized name such as report.final.pdf into the base
            // report.final and the extension pdf; the component's download path is given as the
            // folder the picker starts in.
            saveAsPicker.launch(content, FilenameUtils.getBaseName(normalizeName), FilenameUtils.getExtension(normalizeName), component.getDownloadPath())
        }
    }
}

/**
 * Runs the component call directly on the click, with no coroutine.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x4(
    private val component: AttachmentActionComponent,
    private val attachment: Attachment,
) : () -> Unit {
    override fun invoke() = component.onAttachmentSaveAsDirectCloud(attachment)
}

/**
 * Like the direct-cloud handler, this calls the component directly on the click.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x5(
    private val component: AttachmentActionComponent,
    private val attachment: Attachment,
) : () -> Unit {
    override fun invoke() = component.onAttachmentSaveAsGoogleDrive(attachment)
}

/**
 * Download: the component call suspends inside the view scope.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x6(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentActionComponent,
    private val attachment: Attachment,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { component.onAttachmentDownload(attachment) }
    }
}

/**
 * The callback is a plain function, but it is called from a launched coroutine, so it runs after
 * the click handler returns.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x7(
    private val coroutineScope: CoroutineScope,
    private val attachAsLink: (Attachment) -> Unit,
    private val attachment: Attachment,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { attachAsLink(attachment) }
    }
}

/**
 * Remove goes through the view scope in the same way, so it runs after the click.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x8(
    private val coroutineScope: CoroutineScope,
    private val remove: (Attachment) -> Unit,
    private val attachment: Attachment,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { remove(attachment) }
    }
}

/**
 * Passes along the display type the menu chose.
 */
internal class AttachmentsViewAttachmentsViewClosure4x1x3x1x9(
    private val coroutineScope: CoroutineScope,
    private val moveImageToMessageBody: (Attachment, ImageDisplayType) -> Unit,
    private val attachment: Attachment,
) : (ImageDisplayType) -> Unit {
    override fun invoke(type: ImageDisplayType) {
        coroutineScope.launch { moveImageToMessageBody(attachment, type) }
    }
}

/**
 * Returns the link at that position in the component's current list, or null when out of range:
 * index 5 of a 3-link list gives null.
 */
private fun AttachmentComponent.linkAt(index: Int): CloudShareLink? = linkAttachments.value.getOrNull(index)

/**
 * Open a share link, looked up by position at click time.
 */
internal class AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x1(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentComponent,
    private val index: Int,
    private val onShareLinkFileOpen: (CloudShareLink) -> Unit,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { component.linkAt(index)?.let(onShareLinkFileOpen) }
    }
}

/**
 * Download works the same way, through the caller's callback.
 */
internal class AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x2(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentComponent,
    private val index: Int,
    private val onShareLinkFileDownload: (CloudShareLink) -> Unit,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { component.linkAt(index)?.let(onShareLinkFileDownload) }
    }
}

/**
 * Cancel goes straight to the component rather than to a caller callback.
 */
internal class AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x3(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentComponent,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { component.linkAt(index)?.let { component.onCancelLink(it) } }
    }
}

/**
 * Remove goes through the caller's callback, found by position like the others.
 */
internal class AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x4(
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentComponent,
    private val index: Int,
    private val remove: (CloudShareLink) -> Unit,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { component.linkAt(index)?.let(remove) }
    }
}

/**
 * Unlike the other link handlers, this reads the list it captured, not the component's current
 * one.
 */
internal class AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x5(
    private val coroutineScope: CoroutineScope,
    private val attachments: List<Any>,
    private val index: Int,
    private val component: AttachmentComponent,
) : () -> Unit {
    override fun invoke() {
        // An item that is not a CloudShareLink, or a position past the end, does nothing.
        coroutineScope.launch { (attachments.getOrNull(index) as? CloudShareLink)?.let { component.onAttachAsCopy(it) } }
    }
}

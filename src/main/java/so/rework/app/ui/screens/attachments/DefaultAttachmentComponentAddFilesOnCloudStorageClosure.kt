/*
 * Turns picked file paths into attachments and hands them to the cloud-share-or-attach-copy menu.
 * Each path's size is read once. Paths with no size are named together in one error toast. The
 * rest become attachments built from a file URI, name, size and content type. When no path has a
 * size, the toast may still appear but the menu is not opened.
 */
package so.rework.app.ui.screens.attachments

import android.net.Uri

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attachment_not_file

import com.ninefolders.hd3.domain.extension.toContentType
import com.ninefolders.hd3.domain.model.ToastBarState
import com.ninefolders.hd3.domain.model.ToastBarType
import com.ninefolders.hd3.domain.model.virtual.Attachment

import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

import so.rework.app.extension.fileSizeOrNull

internal class DefaultAttachmentComponentAddFilesOnCloudStorageClosure(
    private val paths: List<Path>,
    private val component: DefaultAttachmentComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filesWithSize = paths.map { file ->
            file to file.fileSizeOrNull()
        }

        // A null size excludes the path. Those file names are joined with commas, so two rejected
        // paths give a text such as "a, b".
        val invalidFiles = filesWithSize.filter { (_, size) -> size == null }
        val invalidFileNames = invalidFiles.joinToString(", ") { (file, _) -> file.fileName.toString() }
        // No toast is shown when the joined names are empty, which is the case when every path had
        // a size.
        if (invalidFileNames.isNotEmpty()) {
            component.toastComponent.updateToastBarState(
                ToastBarState(
                    type = ToastBarType.Compose,
                    text = getString(Res.string.attachment_not_file, invalidFileNames),
                    isError = true
                )
            )
        }

        val files = filesWithSize.mapNotNull { (file, size) ->
            if (size != null) {
                val fileName = file.fileName.toString()

                Attachment(
                    contentUri = Uri.fromFile(file.toFile()).toString(),
                    name = fileName,
                    size = size,
                    type = toContentType(file),
                )
            } else {
                null
            }
        }

        // Nothing is offered when every path was rejected or the input list was empty.
        if (files.isEmpty()) {
            return
        }

        component.showChoiceCloudShareLinkOrAttachCopyMenu(
            attachments = files,
            useCopyMenu = false,
        )
    }
}

/*
 * Builds attachments from file paths and appends them to the component's attachment flow, run as a
 * suspend block that takes a coroutine scope.
 */
package so.rework.app.ui.screens.calendar.editor

import android.net.Uri

import com.ninefolders.hd3.domain.extension.toContentType
import com.ninefolders.hd3.domain.model.virtual.Attachment

import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

internal class DefaultEventEditComponentAddFilesClosure(
    private val paths: List<Path>,
    private val component: DefaultEventEditComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every path is read before anything is emitted, so if Files.size throws for one path, the
        // attachment list stays unchanged.
        val newAttachments = paths.map { path ->
            Attachment(
                name = path.fileName.toString(),
                size = Files.size(path),
                contentType = path.toContentType(),
                contentUri = Uri.fromFile(path.toFile()).toString(),
            )
        }

        // Files whose content URI is already attached are skipped
        component._attachments.tryEmit(component._attachments.value.toMutableList().apply {
            // any checks the copied list before addAll runs, so two equal paths given in one call
            // are both added.
            addAll(newAttachments.filterNot { newAttachment ->
                any { it.contentUri == newAttachment.contentUri }
            })
        })
    }
}

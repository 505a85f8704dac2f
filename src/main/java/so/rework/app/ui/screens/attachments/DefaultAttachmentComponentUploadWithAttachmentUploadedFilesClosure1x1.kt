/*
 * Forwards the link state of one upload to the attachment component, keyed by the content URI of
 * the uploaded file. An uploading state updates its progress, and an error records the exception.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import com.ninefolders.hd3.domain.model.drive.DriveUploadFile
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentUploadWithAttachmentUploadedFilesClosure1x1(
    private val state: CloudShareLinkState,
    private val component: DefaultAttachmentComponent,
    private val file: DriveUploadFile,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other state, including a finished link, is ignored here.
        when (state) {
            is CloudShareLinkState.Uploading -> component.updateLinkAttachmentProgressState(file.file.contentUri, state.progress)
            is CloudShareLinkState.Error -> component.updateLinkAttachmentErrorState(file.file.contentUri, state.exception)
            else -> Unit
        }
    }
}

package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment
import kotlinx.coroutines.CoroutineScope

internal class DefaultAttachmentComponentAddCloudStorageLinkClosure1x1(
    private val component: DefaultAttachmentComponent,
    private val attachments: List<Attachment>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Show the files as links right away; the upload fills in their state.
        component.addLinkAttachments(attachments)
    }
}

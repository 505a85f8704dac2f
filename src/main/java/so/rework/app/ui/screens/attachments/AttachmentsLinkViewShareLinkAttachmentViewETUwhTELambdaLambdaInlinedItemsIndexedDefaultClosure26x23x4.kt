/*
 * Renders one share-link cell of a lazy grid, given its index. It looks up the item, casts it to
 * CloudShareLink and hands it to AttachmentShareLinkItemView with five callback objects. Each
 * callback captures the same coroutine scope and component, plus this index, so every action
 * applies to the cell it was built for.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import kotlinx.coroutines.CoroutineScope

class AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x4(
    private val items: List<Any?>,
    private val component: AttachmentComponent,
    private val viewType: AttachmentsViewType,
    private val coroutineScope: CoroutineScope,
    private val onShareLinkFileOpen: (CloudShareLink) -> Unit,
    private val onShareLinkFileDownload: (CloudShareLink) -> Unit,
    private val remove: (CloudShareLink) -> Unit,
    private val attachments: List<Any>

) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // Only items is indexed here. The separate attachments list is passed whole to the fifth
        // callback.
        val item = items[index]
        // with(scope) makes the grid item scope an implicit receiver for the item view call.
        with(scope) {
            // The cast throws ClassCastException if items holds anything other than a
            // CloudShareLink at this index.
            AttachmentShareLinkItemView(
                component,
                viewType,
                item as CloudShareLink,
                AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x1(coroutineScope, component, index, onShareLinkFileOpen),
                AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x2(coroutineScope, component, index, onShareLinkFileDownload),
                AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x3(coroutineScope, component, index),
                AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x4(coroutineScope, component, index, remove),
                AttachmentsLinkViewShareLinkAttachmentViewClosure3x3x1x5(coroutineScope, attachments, index, component)
            )
        }
    }
}

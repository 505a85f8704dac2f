/*
 * Draws one cell of the attachments grid by taking the attachment at the given index and passing
 * it to AttachmentItemView, along with the view type, the current share-link flag and nine action
 * callbacks. Each callback is a small object bound to this attachment and to some of the shared
 * state: the coroutine scope, the action component, the error flag, the save picker, or the
 * caller's attach-as-link, remove and move-to-body functions. Because of this binding, each
 * callback acts only on its own cell's attachment.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.virtual.Attachment

import io.github.vinceglb.filekit.compose.SaverResultLauncher

import kotlinx.coroutines.CoroutineScope

class AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x4(
    private val items: List<Attachment>,
    private val viewType: AttachmentsViewType,
    private val supportShareLink: State<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val component: AttachmentActionComponent,
    private val errorOpenFile: MutableState<Boolean>,
    private val saveAsPicker: SaverResultLauncher,
    private val attachAsLink: (Attachment) -> Unit,
    private val remove: (Attachment) -> Unit,
    private val moveImageToMessageBody: (Attachment, ImageDisplayType) -> Unit
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index past the end of items throws here, before anything is drawn.
        val attachment = items[index]
        // supportShareLink.value is read during composition, so a change to it recomposes this
        // cell. All nine callback objects are built anew on every invocation.
        AttachmentItemView(
            viewType,
            attachment,
            supportShareLink.value,
            AttachmentsViewAttachmentsViewClosure4x1x3x1x1(coroutineScope, component, attachment, errorOpenFile),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x2(coroutineScope, component, attachment),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x3(coroutineScope, attachment, saveAsPicker, component),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x4(component, attachment),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x5(component, attachment),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x6(coroutineScope, component, attachment),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x7(coroutineScope, attachAsLink, attachment),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x8(coroutineScope, remove, attachment),
            AttachmentsViewAttachmentsViewClosure4x1x3x1x9(coroutineScope, moveImageToMessageBody, attachment),
        )
    }

}

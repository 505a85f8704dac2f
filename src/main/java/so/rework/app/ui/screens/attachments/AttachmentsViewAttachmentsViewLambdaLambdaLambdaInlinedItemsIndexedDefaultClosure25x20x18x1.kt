/*
 * Wraps a key function that needs both index and attachment so it can be called with an index
 * alone, looking the attachment up in items.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment

class AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x1(
    private val key: (index: Int, item: Attachment) -> Any,
    private val items: List<Attachment>
): (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}

/*
 * Returns null for every index, but only after reading items at that index, so an out-of-range
 * index still throws.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.virtual.Attachment

class AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x3(
    private val items: List<Attachment>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}

/*
 * Wraps a span function that needs the attachment into one taking only the grid scope and index,
 * fetching the attachment from items at that index.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ninefolders.hd3.domain.model.virtual.Attachment

class AttachmentsViewAttachmentsViewLambdaLambdaLambdaInlinedItemsIndexedDefaultClosure25x20x18x2(
    private val span: (LazyGridItemSpanScope, Int, Attachment) -> GridItemSpan,
    private val items: List<Attachment>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * An index outside the list makes the items lookup throw before span is called.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, index, items[index])
}

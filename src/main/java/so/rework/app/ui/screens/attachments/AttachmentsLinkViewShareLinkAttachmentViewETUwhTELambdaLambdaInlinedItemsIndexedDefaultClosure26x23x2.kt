/*
 * Adapts a per-item span function to the index-only shape a lazy grid calls, by looking up the
 * item in the captured list.
 */
package so.rework.app.ui.screens.attachments

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Span of a share link grid item, resolved from its index.
class AttachmentsLinkViewShareLinkAttachmentViewETUwhTELambdaLambdaInlinedItemsIndexedDefaultClosure26x23x2(
    private val span: ((LazyGridItemSpanScope, index: Int, Any?) -> GridItemSpan),
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * items[index] throws for an out-of-range index, so items must match the item count given to
     * the grid.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span.invoke(scope, index, items[index])
}

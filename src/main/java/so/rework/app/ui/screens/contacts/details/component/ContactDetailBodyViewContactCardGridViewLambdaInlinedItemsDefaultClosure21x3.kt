package so.rework.app.ui.screens.contacts.details.component

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

/**
 * Maps a grid index to its StaggeredGridItemSpan through the span function.
 */
class ContactDetailBodyViewContactCardGridViewLambdaInlinedItemsDefaultClosure21x3(
    private val span: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan {
        // Throws ClassCastException if span returns anything other than a StaggeredGridItemSpan.
        return span(items[index]) as StaggeredGridItemSpan
    }
}

package so.rework.app.ui.screens.contacts.details.component

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import so.rework.app.ui.screens.contacts.details.SectionEntryItem

/**
 * Draws one contact section card in the staggered grid by passing the item at the given index to
 * ContactSectionGridItemView with wrap-content height and the three click callbacks.
 */
class ContactDetailBodyViewContactCardGridViewLambdaInlinedItemsDefaultClosure21x4(
    private val items: List<Any?>,
    private val onOpenCompose: (String) -> Unit,
    private val onOpenLink: (String) -> Unit,
    private val onCopyClick: (String?) -> Unit
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
        index: Int,
    ) {
        // Each element that reaches this closure must be a SectionEntryItem, or the cast throws
        // ClassCastException.
        val mimeTypeEntries = items[index] as SectionEntryItem
        // Each wrapper is remembered with its callback as the key, so the same lambda is reused
        // across recompositions until that callback changes.
        val openCompose = remember(onOpenCompose) { { it: String -> onOpenCompose(it) } }
        val openLink = remember(onOpenLink) { { it: String -> onOpenLink(it) } }
        val copyClick = remember(onCopyClick) { { it: String? -> onCopyClick(it) } }
        ContactSectionGridItemView(
            modifier = Modifier.wrapContentHeight(),
            item = mimeTypeEntries,
            onOpenCompose = openCompose,
            onOpenLink = openLink,
            onOpenCopy = copyClick
        )
    }
}

/*
 * Wraps the note entries in a composable grid-item lambda that draws ContactNotesItemView for
 * them.
 */
package so.rework.app.ui.screens.contacts.details.component

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

import so.rework.app.ui.screens.contacts.details.NoteViewEntry

// Full-line notes card of the contact card grid.
internal class ContactDetailBodyViewContactCardGridViewClosure2x4(
    private val noteEntries: List<NoteViewEntry>
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
    ) {
        // The grid item scope is ignored, so the stored list alone decides the content.
        ContactNotesItemView(noteEntries)
    }
}
